/*
 * Checks the About section, which MainActivity starts for a result as PhoneGapTabActivity. That
 * tab's current tab hosts a PhoneGapActivityGroup, whose PhoneGapActivity loads the bundled
 * www/index.html into a WebView with JavaScript on. Robolectric only records started activities,
 * so each step builds the next activity from the recorded intent and hands the tab's result back
 * to MainActivity with receiveResult. Every test here runs with ShadowSdkSandboxActivityAuthority
 * installed.
 */
package com.cyvotia.app428557;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.phonegap.PhoneGapActivity;
import com.cyvotia.app428557.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app428557.phonegap.PhoneGapTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class WebSectionTest {
	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void aboutSectionOpensTabWithBundledPageAndItsDrawerSwitchesSections() throws Exception {
		// the Gallery section becomes a second RSS section
		AppTestSupport.cacheConfig("\"type\": \"album\"", "\"type\": \"rss\"", "feeds/album.rss", "feeds/more.rss");
		MainActivity main = AppTestSupport.startApp().get();
		AppTestSupport.waitForFeedRows(main);
		ShadowActivity.IntentForResult opened = openAbout(main);
		PhoneGapTabActivity tabs = Robolectric.buildActivity(PhoneGapTabActivity.class, opened.intent).setup().get();
		assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());

		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		PhoneGapActivityGroup group = Robolectric.buildActivity(PhoneGapActivityGroup.class, tab).setup().get();
		// Looks the page up by the id PhoneGapActivity in the group's LocalActivityManager. The
		// WebView is taken to be the first child of the page's content frame.
		Activity page = group.getLocalActivityManager().getActivity("PhoneGapActivity");
		assertTrue(page instanceof PhoneGapActivity);
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		// Choosing Gallery from the tab's drawer must finish the tab. Its result is then delivered
		// to MainActivity by hand, which has to load that section's feed.
		AppTestSupport.openSection(tabs, "Gallery");
		assertTrue(tabs.isFinishing());
		shadowOf(main).receiveResult(opened.intent, shadowOf(tabs).getResultCode(), null);
		final ListView rows = (ListView) main.findViewById(R.id.feedview);
		// 15000 ms leaves time for the second section's feed to load. It has 4 rows, against the 5
		// of the first section.
		AppTestSupport.waitFor("the second section's rows", 15000, () -> rows.getAdapter().getCount() == 4);
	}

	@Test
	public void backFromTabLeavesMainScreenAsItWas() throws Exception {
		MainActivity main = AppTestSupport.startApp().get();
		AppTestSupport.waitForFeedRows(main);
		ShadowActivity.IntentForResult opened = openAbout(main);
		PhoneGapTabActivity tabs = Robolectric.buildActivity(PhoneGapTabActivity.class, opened.intent).setup().get();
		// Back must finish the tab. Once its result is delivered and the main looper idled,
		// MainActivity must still show the five News rows under the same title.
		tabs.onBackPressed();
		assertTrue(tabs.isFinishing());
		shadowOf(main).receiveResult(opened.intent, shadowOf(tabs).getResultCode(), null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(5, ((ListView) main.findViewById(R.id.feedview)).getAdapter().getCount());
		assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
	}

	/**
	 * Returns the recorded intent, so a test can build the tab activity from it and later pass it
	 * to receiveResult.
	 */
	private static ShadowActivity.IntentForResult openAbout(MainActivity main) {
		AppTestSupport.openSection(main, "About");
		ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PhoneGapTabActivity.class.getName(), opened.intent.getComponent().getClassName());
		return opened;
	}
}
