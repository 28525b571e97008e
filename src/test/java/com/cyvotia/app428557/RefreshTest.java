/*
 * Tests refreshing the news feed. serveWithNewItem rewrites the backend's copied news.rss on disk,
 * and a refresh is then triggered from the menu or by touching the slider's refresh button.
 * waitForFirstTitle polls until the list's first row shows the new title. Refresh without a
 * network only shows a dialog and never shows progress. tearDown stops the app and restores the
 * backend data, so edits to the feed do not reach other tests.
 */
package com.cyvotia.app428557;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.app428557.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stopApp();
		AppTestSupport.restoreBackend();
	}

	/**
	 * When drop is not null, the first item containing drop is removed. The new item is then
	 * inserted before the first remaining item, so it becomes the feed's first entry. In the
	 * regex, (?s) lets the dot cross newlines, and (?:(?!</item>).)* keeps the match inside one
	 * item until drop. The lazy .*? then ends at that item's nearest </item>.
	 */
	private static void serveWithNewItem(File rss, String title, String drop) throws Exception {
		String feed = new String(Files.readAllBytes(rss.toPath()), "UTF-8");
		if (drop != null) {
			feed = feed.replaceFirst("(?s)<item>(?:(?!</item>).)*" + drop + ".*?</item>", "");
		}
		// Escaping the dollar makes replaceFirst insert a literal ${base} instead of reading a
		// group reference. title.hashCode gives each title its own page link.
		feed = feed.replaceFirst("<item>", "<item><title>" + title + "</title><link>\\${base}/pages/" + title.hashCode()
				+ ".html</link><pubDate>Tue, 16 Dec 2025 08:00:00 GMT</pubDate></item><item>");
		Files.write(rss.toPath(), feed.getBytes("UTF-8"));
	}

	private static void waitForFirstTitle(final ListView list, final String title) throws Exception {
		// The row is rebuilt on every poll because the adapter changes when the refresh lands;
		// polling lasts up to 15000 ms.
		AppTestSupport.waitFor("the redrawn list", 15000, new Callable<Boolean>() {
			public Boolean call() {
				return RssSectionTest.text(RssSectionTest.row(list, 0), R.id.entryTitle).equals(title);
			}
		});
	}

	@Test
	public void menuAndHandleRefreshMergeTheChangedFeed() throws Exception {
		File rss = new File(AppTestSupport.backendDataCopy(), "files/feeds/news.rss");
		MainActivity main = AppTestSupport.startApp().get();
		AppTestSupport.waitForFeedRows(main);
		ListView list = (ListView) main.findViewById(R.id.feedview);

		serveWithNewItem(rss, "Ferry timetable changes", "Market square festival");
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		waitForFirstTitle(list, "Ferry timetable changes");
		// One item is dropped and one is added, so the original five rows stay five.
		assertEquals(5, list.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			assertFalse(RssSectionTest.text(RssSectionTest.row(list, i), R.id.entryTitle).startsWith("Market square"));
		}
		// The dropped festival entry is still in the Entity table, now with status 1.
		Cursor status = ComponentManager.getInstance().getDatabaseModule().getHelper().getReadableDatabase()
				.rawQuery("SELECT status FROM Entity WHERE url LIKE '%festival.html'", null);
		status.moveToFirst();
		assertEquals(1, status.getInt(0));
		status.close();

		serveWithNewItem(rss, "Council approves budget", null);
		Rect bounds = new Rect();
		main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(bounds);
		// A single DOWN event at the centre of the refresh button's global rectangle, dispatched
		// to the slider, is what starts the refresh.
		main.findViewById(R.id.slider).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
		waitForFirstTitle(list, "Council approves budget");
		// Nothing is dropped this time, so five rows plus the new one give 6.
		assertEquals(6, list.getAdapter().getCount());
	}

	@Test
	public void refreshWithoutConnectionOnlyShowsDialog() throws Exception {
		MainActivity main = AppTestSupport.startApp().get();
		AppTestSupport.waitForFeedRows(main);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The progress view stays gone, so no fetch was started.
		assertEquals(View.GONE, main.findViewById(R.id.slider_progress).getVisibility());
	}
}
