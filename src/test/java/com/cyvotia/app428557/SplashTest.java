/*
 * Tests of how long the splash screen stays and where it goes next. splashTime builds
 * SplashActivity, polls until it finishes and returns the elapsed wall-clock time. With the feed
 * served, the second splash must last from 500 up to 3000 ms, and offline it must last from 3000
 * up to 6000 ms. With splash_url null, MainActivity starts at once, and an EmptyActivity test
 * checks its layout's text.
 */
package com.cyvotia.app428557;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app428557.activity.EmptyActivity;
import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.activity.SplashActivity;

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
public class SplashTest {

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void splashStaysAtLeastMinWhileFeedLoads() throws Exception {
		// The first run's time is discarded; only the run after stopApp is checked.
		splashTime();
		AppTestSupport.stopApp();
		long again = splashTime();
		assertTrue("shown " + again, again >= 500 && again < 3000);
	}

	@Test
	public void offlineSplashGivesUpAfterMax() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the splash can only end by its upper limit, so the time falls in
		// the later window.
		shadowOf(cm).setActiveNetworkInfo(null);
		long shown = splashTime();
		assertTrue("shown " + shown, shown >= 3000 && shown < 6000);
	}

	@Test
	public void withoutSplashUrlGoesStraightOn() throws Exception {
		// The cached config is edited so splash_url is null.
		AppTestSupport.cacheConfig("\"splash_url\": \"http://localhost:18428/images/splash.png\"", "\"splash_url\": null");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void emptyActivityShowsItsLayout() {
		Activity empty = Robolectric.buildActivity(EmptyActivity.class).setup().get();
		// The content frame's first child is the layout root, and the root's first child is the
		// TextView.
		ViewGroup root = (ViewGroup) ((ViewGroup) empty.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(empty.getString(R.string.for_tests_only), ((TextView) root.getChildAt(0)).getText().toString());
	}

	private static long splashTime() throws Exception {
		// The backend is started before timing begins, so its startup does not count.
		AppTestSupport.backend();
		long start = System.currentTimeMillis();
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Polls up to 10000 ms for the splash to finish.
		AppTestSupport.waitFor("the main screen", 10000, () -> splash.isFinishing());
		return System.currentTimeMillis() - start;
	}
}
