/*
 * Tests of the news list, its error view, the downloaders' status codes and ResultMessages. The
 * static helpers row, text and shown are also used by RefreshTest. row asks the adapter for a
 * fresh view, and the other two read a child's text or visibility. fetch runs a downloader on a
 * daemon thread with a bounded join, so a hung fetch fails the test instead of blocking it.
 * tearDown stops the app and restores the backend data that tests delete from.
 */
package com.cyvotia.app428557;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.activity.WebViewActivity;
import com.cyvotia.app428557.cache.ResultMessages;
import com.cyvotia.app428557.download.DownloadResult;
import com.cyvotia.app428557.download.HttpDownloader;
import com.cyvotia.app428557.download.UrlDownloader;
import com.cyvotia.app428557.util.DateFormats;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RssSectionTest {

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stopApp();
		AppTestSupport.restoreBackend();
	}

	static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row from the current data instead of
		// reusing one.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int shown(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	@Test
	public void newsRowsShowEntryDetailsAndTapOpensEntry() throws Exception {
		MainActivity main = AppTestSupport.startApp().get();
		AppTestSupport.waitForFeedRows(main);
		final ListView list = (ListView) main.findViewById(R.id.feedview);
		assertEquals(5, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Harbour bridge reopens after repairs", text(first, R.id.entryTitle));
		assertEquals("The harbour bridge is open to traffic again after six weeks of repairs.", text(first, R.id.entryDescription));
		assertEquals("Ana Ruiz", text(first, R.id.authorName));
		// The expected text uses the app's own shortDateTimeFormat, so it follows the test JVM's
		// locale and time zone.
		assertEquals(DateFormats.shortDateTimeFormat.format(new Date(1765785600000L)), text(first, R.id.pubDate));
		assertEquals(View.GONE, shown(first, R.id.entryAudioIcon));
		View podcast = row(list, 1);
		assertEquals("newsdesk@cyvotia.example (News Desk)", text(podcast, R.id.authorName));
		assertEquals(View.VISIBLE, shown(podcast, R.id.entryAudioIcon));
		assertEquals(View.GONE, shown(podcast, R.id.entryMovieIcon));
		assertEquals(View.VISIBLE, shown(row(list, 2), R.id.entryMovieIcon));
		View festival = row(list, 3);
		assertEquals(View.VISIBLE, shown(festival, R.id.entryGeoIcon));
		// Row 3 has the geo icon but no author and no thumbnail.
		assertEquals(View.GONE, shown(festival, R.id.authorName));
		assertEquals(View.GONE, shown(festival, R.id.entryIcon));
		assertEquals("The new wing adds two floors of reading rooms.", text(row(list, 4), R.id.entryDescription));
		// Thumbnails load asynchronously, so this polls up to 10000 ms for row 0's icon.
		AppTestSupport.waitFor("the thumbnail", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return shown(row(list, 0), R.id.entryIcon) == View.VISIBLE;
			}
		});

		// Tapping row 1 starts WebViewActivity with both the feed url and the entry's page url.
		list.performItemClick(podcast, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		String base = AppTestSupport.backend().getBaseUrl();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(base + "/feeds/news.rss", intent.getStringExtra("url"));
		assertEquals(base + "/pages/podcast-12.html", intent.getStringExtra("entry_url"));
	}

	@Test
	public void unreachableFeedShowsErrorViewMessage() throws Exception {
		File data = AppTestSupport.backendDataCopy();
		// With the file gone, the backend cannot find the feed, and the error view shows the
		// not-found message.
		new File(data, "files/feeds/news.rss").delete();
		assertEquals("The requested content was not found", errorText(AppTestSupport.startApp().get()));
		// The app is stopped before the second start, so that start runs with the network removed.
		AppTestSupport.stopApp();

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("No Internet Connection", errorText(AppTestSupport.startApp().get()));
	}

	@Test
	public void failedFetchesEndCleanly() throws Exception {
		AppTestSupport.cacheConfig();
		final Context app = RuntimeEnvironment.getApplication();
		ComponentManager.getInstance().start(app);
		// answers that are not read must not keep the client's pooled connections
		final String base = AppTestSupport.backend().getBaseUrl();
		final HttpDownloader http = new HttpDownloader(app);
		http.attach(app);
		// ResultMessages maps 268435457 to not found and 16777217 to success. Three unread
		// not-found answers come first, then a good fetch must still complete. If those answers
		// held the client's connections, the last fetch would stall and fetch's 45 s wait would
		// fail.
		assertEquals(16777217, fetch(() -> {
			for (int i = 0; i < 3; i++) {
				assertEquals(268435457, http.fetch(base + "/feeds/missing.rss", null).status);
			}
			return http.fetch(base + "/feeds/news.rss", null);
		}).status);
		// a server that takes the connection and never answers
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			assertEquals(268435473, fetch(() -> new UrlDownloader(app).fetch("http://localhost:" + silent.getLocalPort() + "/feeds/news.rss", null)).status);
		}
	}

	/** Runs the fetch on a thread of its own, as the loaders do, and waits at most 45 s for its result. */
	private static DownloadResult fetch(final Callable<DownloadResult> fetch) throws Exception {
		// A one-element array lets the lambda hand back its result, because captured locals must
		// be effectively final.
		final DownloadResult[] result = new DownloadResult[1];
		Thread thread = new Thread(() -> {
			try {
				result[0] = fetch.call();
			} catch (Exception e) {
				// The exception is thrown on the worker thread, so result[0] stays null and the
				// assertion below fails.
				throw new IllegalStateException(e);
			}
		});
		// A daemon thread still stuck after the join cannot keep the JVM running.
		thread.setDaemon(true);
		thread.start();
		thread.join(45000);
		// Null here means the fetch either did not finish in 45 s or threw.
		assertNotNull("still fetching", result[0]);
		return result[0];
	}

	private static String errorText(MainActivity main) throws Exception {
		final ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		AppTestSupport.waitFor("the error view", 15000, new Callable<Boolean>() {
			public Boolean call() {
				// Polls up to 15000 ms until the flipper's current child is the error view.
				return flipper.getCurrentView().getId() == R.id.errorview;
			}
		});
		return ((TextView) main.findViewById(R.id.error_text)).getText().toString();
	}

	@Test
	public void resultMessagesMapStatusCodes() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("The requested content was not found", ResultMessages.getMessage(context, 268435457));
		assertEquals("The feed could not be read", ResultMessages.getMessage(context, 268435729));
		assertEquals("The content is too large to load", ResultMessages.getMessage(context, 268439568));
		assertEquals("No Internet Connection", ResultMessages.getMessage(context, 268439824));
		// A success code maps to its constant's name rather than to a user message.
		assertEquals("RESULT_SUCCESS", ResultMessages.getMessage(context, 16777217));
		assertEquals("RESULT_FAIL_IO_ERROR", ResultMessages.getMessageName(268435473));
		// A code with no mapping gives null.
		assertNull(ResultMessages.getMessage(context, 42));
	}
}
