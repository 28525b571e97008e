/*
 * Starts the app once so the ORMLite database gets filled, then adds 103 extra Entity rows with
 * status 1 and stops the app. It restarts with no active network and checks two things: the main
 * list shows five stored rows with the expected first title, and the status-1 rows are cut down to
 * 100. The two starts share the database, so the second run sees what the first one left.
 */
package com.cyvotia.app428557;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.feed.components.Entity;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoredFeedTest {

	@After
	public void tearDown() {
		AppTestSupport.stopApp();
	}

	@Test
	public void secondStartShowsStoredFeedOfflineAndPurgesDroppedEntries() throws Exception {
		MainActivity main = AppTestSupport.startApp().get();
		AppTestSupport.waitForFeedRows(main);
		Dao entities = ComponentManager.getInstance().getDatabaseModule().getHelper().getDao(Entity.class);
		// 103 is three more than the 100 status-1 rows the restart is expected to keep, so the
		// purge has to delete exactly three of them.
		for (int i = 0; i < 103; i++) {
			Entity dropped = new Entity();
			dropped.setUrl("http://localhost/dropped-" + i);
			dropped.setStatus(1);
			entities.create(dropped);
		}
		AppTestSupport.stopApp();

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the five rows asserted below have to come from what the first
		// start stored.
		shadowOf(cm).setActiveNetworkInfo(null);
		main = AppTestSupport.startApp().get();
		AppTestSupport.waitForFeedRows(main);
		ListView list = (ListView) main.findViewById(R.id.feedview);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Harbour bridge reopens after repairs", RssSectionTest.text(RssSectionTest.row(list, 0), R.id.entryTitle));
		final Dao stored = ComponentManager.getInstance().getDatabaseModule().getHelper().getDao(Entity.class);
		// The purge may still be running when the rows appear, so this polls for up to 5000 ms
		// until exactly 100 rows with status 1 remain.
		AppTestSupport.waitFor("the purge", 5000, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return stored.queryForEq("status", 1).size() == 100;
			}
		});
		// 105 is the 100 status-1 rows kept plus five others, matching the five listed rows, so
		// only 3 of the 103 added rows were removed.
		assertEquals(105, stored.countOf());
	}
}
