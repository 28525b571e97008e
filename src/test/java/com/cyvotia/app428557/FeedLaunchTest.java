/*
 * Checks FeedLaunchActivity, which takes a feed url and an entry to open, loads the feed, then
 * hands off to WebViewActivity and finishes itself. The launch helper builds the starting intent
 * with only the extras it is given, so a test can leave out entry_url or id.
 */
package com.cyvotia.app428557;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cyvotia.app428557.activity.FeedLaunchActivity;
import com.cyvotia.app428557.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedLaunchTest {

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	/**
	 * A null argument leaves that extra out entirely rather than storing a null string.
	 */
	private static Activity launch(String entryUrl, String id) throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class)
				.putExtra("url", AppTestSupport.backend().getBaseUrl() + "/feeds/news.rss");
		if (entryUrl != null) {
			start.putExtra("entry_url", entryUrl);
		}
		if (id != null) {
			start.putExtra("id", id);
		}
		return Robolectric.buildActivity(FeedLaunchActivity.class, start).setup().get();
	}

	@Test
	public void launchLoadsFeedAndOpensTheEntryPage() throws Exception {
		String story = AppTestSupport.backend().getBaseUrl() + "/pages/story-2.html";
		Activity launch = launch(story, null);
		// The page intent is taken from the launcher, which must finish once it has started the
		// page.
		Intent next = AppTestSupport.nextStarted(launch);
		assertTrue(launch.isFinishing());
		Activity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		WebView view = (WebView) web.findViewById(R.id.feed_entry_webview);
		String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<p id='cyvotia-header-title'>New library wing opens to readers</p>"));
		// The inline b tag survives, so the entry's HTML reaches the page unescaped.
		assertTrue(html.contains("The new wing adds <b>two floors</b> of reading rooms."));
	}

	@Test
	public void idStandsForEntryUrlOnlyWhenItIsMissing() throws Exception {
		String base = AppTestSupport.backend().getBaseUrl();
		// Given only id, the launcher passes it on as entry_url and keeps the feed url; given
		// both, entry_url wins.
		Intent next = AppTestSupport.nextStarted(launch(null, base + "/pages/story-2.html"));
		assertEquals(base + "/pages/story-2.html", next.getStringExtra("entry_url"));
		assertEquals(base + "/feeds/news.rss", next.getStringExtra("url"));
		next = AppTestSupport.nextStarted(launch(base + "/pages/story-1.html", base + "/pages/story-2.html"));
		assertEquals(base + "/pages/story-1.html", next.getStringExtra("entry_url"));
	}
}
