/*
 * Drives the entry page, WebViewActivity, from the two ways it is reached: tapping a row of
 * MainActivity's feed list, or launching FeedLaunchActivity with a feed url and an entry_url.
 * Robolectric shadows read back the HTML given to loadDataWithBaseURL, the started intents and the
 * latest alert dialog. With these the tests check the rendered page, the share and link menu
 * items, back navigation and how the WebViewClient routes link clicks by scheme. AppTestSupport
 * supplies the local backend whose feeds and pages the assertions quote. Without installViewer,
 * outside links show an error instead of starting an activity.
 */
package com.cyvotia.app428557;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.cyvotia.app428557.activity.FeedLaunchActivity;
import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.activity.MapViewActivity;
import com.cyvotia.app428557.activity.VideoViewActivityNew;
import com.cyvotia.app428557.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryPageTest {
	/**
	 * Started on the first openFromList call and reused by later calls in the same test, so one
	 * test can open several rows without restarting the app.
	 */
	private MainActivity main;

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	/**
	 * The position is passed as both position and row id. The intent the click starts is taken
	 * from the main activity's shadow and used to build the page.
	 */
	private WebViewActivity openFromList(int position) throws Exception {
		if (main == null) {
			main = AppTestSupport.startApp().get();
			AppTestSupport.waitForFeedRows(main);
		}
		((ListView) main.findViewById(R.id.feedview)).performItemClick(null, position, position);
		// getNextStartedActivity removes the intent it returns, so each call consumes exactly one
		// start.
		return Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Reaches the page through FeedLaunchActivity with the more.rss feed, then builds the page
	 * from the intent the launcher started.
	 */
	private static WebViewActivity openFromMoreFeed(String entryUrl) throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class)
				.putExtra("url", AppTestSupport.backend().getBaseUrl() + "/feeds/more.rss").putExtra("entry_url", entryUrl);
		Activity launch = Robolectric.buildActivity(FeedLaunchActivity.class, start).setup().get();
		return Robolectric.buildActivity(WebViewActivity.class, AppTestSupport.nextStarted(launch)).setup().get();
	}

	private static WebView webView(Activity web) {
		return (WebView) web.findViewById(R.id.feed_entry_webview);
	}

	private static String page(Activity web) {
		// Null when the page never called loadDataWithBaseURL, which the YouTube and map cases
		// rely on.
		ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView(web)).getLastLoadDataWithBaseURL();
		return data == null ? null : data.data;
	}

	private static RoboMenu menu(Activity web) {
		RoboMenu menu = new RoboMenu(web);
		// A fresh RoboMenu on each call shows the enabled state the activity sets while it creates
		// the menu.
		web.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void listEntryOpensStyledPageThatSharesOpensLinkAndGoesBack() throws Exception {
		WebViewActivity web = openFromList(0);
		String base = AppTestSupport.backend().getBaseUrl();
		// The base URL is the entry's directory, so relative links in the content resolve against
		// the backend's pages path.
		assertEquals(base + "/pages/", shadowOf(webView(web)).getLastLoadDataWithBaseURL().baseUrl);
		String html = page(web);
		assertTrue(html.startsWith("<style>body {"));
		assertTrue(html.contains(".UIButton-geo span:before"));
		assertTrue(html.contains("</style><style>p{line-height:1.4em}</style>"));
		assertTrue(html.contains(">Harbour bridge reopens after repairs</p><p id='cyvotia-header-author'>Ana Ruiz</p>"));
		// The date check accepts the 14th or the 15th, so it doesn't depend on which day the
		// rendered timestamp lands on.
		assertTrue(html.matches("(?s).*<p id='cyvotia-header-date'>1[45] Dec 2025 .*"));
		assertTrue(html.contains("Engineers replaced the joints"));
		assertTrue(html.contains("<a href=\"" + base + "/pages/story-1.html\">Read the full story</a>"));
		// This entry carries no media, so the page has no media buttons.
		assertFalse(html.contains("cyvotia-media-"));

		ShadowActivity shadow = shadowOf(web);
		// Both items start enabled because this entry has a link; the note entry in more.rss,
		// which has none, disables them.
		assertTrue(menu(web).findItem(R.id.mnu_share).isEnabled() && menu(web).findItem(R.id.mnu_link).isEnabled());
		shadow.clickMenuItem(R.id.mnu_share);
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share text is title, link and a fixed suffix, carried inside the intent wrapped by
		// the chooser.
		assertEquals("Harbour bridge reopens after repairs " + base + "/pages/story-1.html (shared from Cyvotia News Live)",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// Without a viewer installed, the link item would show an error dialog instead of starting
		// an activity.
		AppTestSupport.installViewer("com.example.browser");
		shadow.clickMenuItem(R.id.mnu_link);
		assertEquals(base + "/pages/story-1.html", shadow.getNextStartedActivity().getDataString());

		// Back does not just finish the page: it also starts MainActivity.
		web.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(web.isFinishing());
	}

	@Test
	public void pageHasButtonsOnlyForWhatTheEntryHas() throws Exception {
		// Rows 1 to 4 each carry at most one kind of media; each row must show exactly the
		// matching button, and the none row must show none of the three.
		String[] has = {"audio", "video", "geo", "none"};
		for (int i = 0; i < has.length; i++) {
			String html = page(openFromList(i + 1));
			for (String kind : new String[] {"audio", "video", "geo"}) {
				assertEquals(has[i] + " entry, " + kind + " button", kind.equals(has[i]),
						html.contains("id='cyvotia-media-" + kind + "'"));
			}
		}
	}

	@Test
	public void pageLinksOpenOutsideByKindOrShowTheError() throws Exception {
		String base = AppTestSupport.backend().getBaseUrl();
		WebViewActivity web = openFromList(3);
		ShadowActivity shadow = shadowOf(web);
		WebView view = webView(web);
		WebViewClient client = view.getWebViewClient();
		String error = web.getString(R.string.url_link_error_message);

		// With no viewer available the link is still consumed, returning true, but shows the error
		// dialog; the menu's link item adds the entry URL to the same message.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://www.example.com/a"));
		assertEquals(error, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		shadow.clickMenuItem(R.id.mnu_link);
		assertEquals(error + ": " + base + "/pages/festival.html",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadow.getNextStartedActivity());

		AppTestSupport.installViewer("com.example.browser");
		assertTrue(client.shouldOverrideUrlLoading(view, "http://www.example.com/a"));
		Intent link = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.com/a", link.getDataString());

		// The text after the custom scheme is ignored; the map takes its coordinates from the
		// entry, not from the link.
		assertTrue(client.shouldOverrideUrlLoading(view, "ShowMap://this-does-not-matter"));
		Intent map = shadow.getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("52.3676", map.getStringExtra("lat"));
		assertEquals("4.9041", map.getStringExtra("long"));

		// Row 2 is the video entry, so playvideo starts the player with the entry's clip URL.
		web = openFromList(2);
		view = webView(web);
		view.getWebViewClient().shouldOverrideUrlLoading(view, "playvideo://this-does-not-matter");
		Intent video = shadowOf(web).getNextStartedActivity();
		assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
		assertEquals(base + "/media/clip.mp4", video.getStringExtra("url"));
	}

	@Test
	public void entryWithoutLinkDisablesMenuAndLinkifiesContent() throws Exception {
		// This entry has no link, so share and link are both disabled.
		WebViewActivity web = openFromMoreFeed("note-1");
		RoboMenu menu = menu(web);
		assertFalse(menu.findItem(R.id.mnu_share).isEnabled());
		assertFalse(menu.findItem(R.id.mnu_link).isEnabled());
		String html = page(web);
		// Bare e-mail addresses and URLs in the content are turned into anchors, using mailto for
		// the address.
		assertTrue(html.contains("<a href=\"mailto:desk@cyvotia.example\">desk@cyvotia.example</a>"));
		assertTrue(html.contains("<a href=\"http://www.example.com/notes\">http://www.example.com/notes</a>"));
	}

	@Test
	public void entryWithoutDescriptionOpensPageWithItsTitle() throws Exception {
		// With no description the page is still built, and its header shows the entry title.
		String html = page(openFromMoreFeed(AppTestSupport.backend().getBaseUrl() + "/pages/closure.html"));
		assertTrue(html.contains(">Road closed tonight</p>"));
	}

	@Test
	public void youtubeEntryOpensThatAppAndMapEntryWithoutContentOpensMap() throws Exception {
		AppTestSupport.installViewer("com.google.android.youtube");
		WebViewActivity web = openFromMoreFeed("http://www.youtube.com/watch?v=cyvotia1");
		// With the YouTube app present, the entry is handed to it through startActivityForResult
		// and no page is loaded; the returned result finishes the page.
		ShadowActivity.IntentForResult yt = shadowOf(web).getNextStartedActivityForResult();
		assertEquals("http://www.youtube.com/watch?v=cyvotia1", yt.intent.getDataString());
		assertNull(page(web));
		shadowOf(web).receiveResult(yt.intent, Activity.RESULT_OK, null);
		assertTrue(web.isFinishing());

		web = openFromMoreFeed(AppTestSupport.backend().getBaseUrl() + "/pages/meeting.html");
		// This entry has a geo point but no content, so the page goes straight to the map with the
		// point and a caption and loads nothing.
		Intent map = shadowOf(web).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("52.37", map.getStringExtra("lat"));
		assertEquals("4.89", map.getStringExtra("long"));
		assertEquals("Meeting point", map.getStringExtra("caption"));
		assertNull(page(web));
	}
}
