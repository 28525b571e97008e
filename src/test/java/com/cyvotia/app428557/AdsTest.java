/*
 * Runs the app under Robolectric against the stub back end and checks how the configured ad_type
 * decides what sits in each ad marker view. Each test may rewrite the cached live config with
 * AppTestSupport.cacheConfig before starting the modules. It then either walks the screens from
 * the splash or builds a web tab directly. The After method stops the modules, so the next test
 * reads its own config. The provider test also drives the custom ad WebView's client by hand to
 * check page loads and link handling.
 */
package com.cyvotia.app428557;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.activity.WebViewActivity;
import com.cyvotia.app428557.ads.AdCallback;
import com.cyvotia.app428557.module.AdsModule;
import com.cyvotia.app428557.phonegap.PhoneGapTabActivity;
import com.millennialmedia.android.MMAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * The text the bundled config is expected to contain. cacheConfig swaps it for another ad_type
	 * and throws if it is missing, so a changed config fails at this point first.
	 */
	private static final String DEBUG = "\"ad_type\": \"debug\"";
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void bannerUnderMainScreenEntryPageAndWebTab() throws Exception {
		MainActivity main = AppTestSupport.startApp().get();
		assertBanner(main, R.id.ad_marker);
		AppTestSupport.waitForFeedRows(main);
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// Clicking position 0 with a null view starts the entry page. Its intent is taken from the
		// shadow and built into a real WebViewActivity.
		list.performItemClick(null, 0, 0);
		Intent entry = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), entry.getComponent().getClassName());
		assertBanner(Robolectric.buildActivity(WebViewActivity.class, entry).setup().get(), R.id.web_ad_marker);
		// The About section opens a PhoneGapTabActivity, whose banner sits under the same
		// ad_marker id as the main screen's.
		assertBanner(Robolectric.buildActivity(PhoneGapTabActivity.class, AppTestSupport.openSection(main, "About")).setup().get(), R.id.ad_marker);
	}

	@Test
	public void customAdScreensCloseBeforeItsPageLoads() throws Exception {
		AppTestSupport.cacheConfig(DEBUG, "\"ad_type\": \"custom\"");
		ActivityController<MainActivity> main = AppTestSupport.startApp();
		// With the custom type, neither the main screen nor the entry page gets a child in its
		// marker; the test only checks that they are empty.
		assertEquals(0, marker(main.get(), R.id.ad_marker).getChildCount());
		AppTestSupport.waitForFeedRows(main.get());
		((ListView) main.get().findViewById(R.id.feedview)).performItemClick(null, 0, 0);
		ActivityController<WebViewActivity> entry = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		assertEquals(0, marker(entry.get(), R.id.web_ad_marker).getChildCount());
		// The entry page is torn down before the main screen, the reverse of the order in which
		// they were opened.
		entry.pause().stop().destroy();
		main.pause().stop().destroy();
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void adTypeChoosesTheProvider() throws Exception {
		AppTestSupport.cacheConfig(DEBUG, "\"ad_type\": \"millennial\"");
		ComponentManager.getInstance().start(app);
		Activity tab = tab();
		View banner = marker(tab, R.id.ad_marker).getChildAt(0);
		assertTrue(banner instanceof MMAdView);
		// The Millennial view keeps its requested size in a private metaValues map, read here by
		// reflection. The width must match the screen's pixel width.
		Map<String, String> size = ReflectionHelpers.getField(banner, "metaValues");
		assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), size.get("width"));
		assertEquals("106", size.get("height"));

		// The modules are stopped and started again, so the second half reads the custom config
		// from the fresh cache file.
		AppTestSupport.stopApp();
		AppTestSupport.cacheConfig(DEBUG, "\"ad_type\": \"custom\"");
		ComponentManager.getInstance().start(app);
		AdsModule ads = ComponentManager.getInstance().getAdsModule();
		WebView web = (WebView) ads.createAdView(tab, marker(tab, R.id.ad_marker));
		// A one-element array lets the anonymous callback count calls while the local stays
		// effectively final.
		final int[] loaded = {0};
		ads.attachAd(web, new AdCallback() {
			public void onLoaded() {
				loaded[0]++;
			}
		});
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(0, loaded[0]);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		// The page-finished event is sent twice, yet the count stays 1, so the callback fires once
		// per attached ad.
		client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(1, loaded[0]);
		// Ordinary links are taken away from the WebView and handed to another app as an
		// ACTION_VIEW intent with the same URL.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://example.com/offer"));
		Intent opened = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://example.com/offer", opened.getDataString());
		// From here on, starting an activity that nothing resolves throws. The market link still
		// returns true, so such a failure does not escape the client.
		shadowOf(app).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.offer"));
	}

	@Test
	public void noAdWithoutTypeOrInAirplaneMode() throws Exception {
		AppTestSupport.cacheConfig(DEBUG, "\"ad_type\": null");
		ComponentManager.getInstance().start(app);
		assertEquals(0, marker(tab(), R.id.ad_marker).getChildCount());

		AppTestSupport.stopApp();
		// With no pairs, the bundled config is cached unchanged, so only airplane mode keeps the
		// ad away.
		AppTestSupport.cacheConfig();
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		ComponentManager.getInstance().start(app);
		assertEquals(0, marker(tab(), R.id.ad_marker).getChildCount());
	}

	private Activity tab() {
		// Builds the About web tab straight from an intent with the section extra, without going
		// through the drawer.
		Intent intent = new Intent(app, PhoneGapTabActivity.class).putExtra("section", "About");
		return Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup().get();
	}

	private static ViewGroup marker(Activity activity, int id) {
		return (ViewGroup) activity.findViewById(id);
	}

	/**
	 * A shown banner means the marker is visible and holds exactly one ImageView child.
	 */
	private static void assertBanner(Activity activity, int markerId) {
		ViewGroup marker = marker(activity, markerId);
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertEquals(1, marker.getChildCount());
		assertTrue(marker.getChildAt(0) instanceof ImageView);
	}
}
