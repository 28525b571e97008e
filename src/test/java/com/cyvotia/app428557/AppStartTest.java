/*
 * Starts the app the way the launcher does and checks two outcomes. The main screen lists the
 * default section's entries, and starting from a cached live config leaves that cache file
 * untouched.
 */
package com.cyvotia.app428557;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app428557.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void splashReachesMainScreenShowingDefaultSectionEntries() throws Exception {
		MainActivity main = AppTestSupport.startApp().get();
		AppTestSupport.waitForFeedRows(main);
		ListView list = (ListView) main.findViewById(R.id.feedview);
		assertEquals(5, list.getAdapter().getCount());
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.entryTitle);
		assertEquals("Harbour bridge reopens after repairs", title.getText().toString());
	}

	@Test
	public void liveConfigReadFromItsCacheKeepsTheCacheAge() throws Exception {
		AppTestSupport.cacheConfig();
		File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json");
		// Sets the file to 20 minutes ago, rounded down to whole seconds, so the value read back
		// can be compared exactly even on file systems that keep only seconds.
		assertTrue(cached.setLastModified((System.currentTimeMillis() / 1000 - 20 * 60) * 1000));
		long written = cached.lastModified();
		AppTestSupport.startApp();
		// An unchanged timestamp shows that start-up read the cache without rewriting it.
		assertEquals(written, cached.lastModified());
	}
}
