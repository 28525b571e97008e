package com.cyvotia.app428557;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.activity.SplashActivity;
import com.cyvotia.backend.StubBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stub back end the shipped config points at, and a wait that runs the main looper
 * while the app's own threads work.
 */
public final class AppTestSupport {
	private static StubBackend backend;

	private AppTestSupport() {
	}

	public static synchronized StubBackend backend() throws java.io.IOException {
		if (backend == null) {
			backend = StubBackend.start(StubBackend.DEFAULT_PORT);
		}
		return backend;
	}

	/** Runs the main looper until the condition holds; fails after the timeout. */
	public static void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Starts SplashActivity as the launcher does and follows it to the main screen. */
	public static ActivityController<MainActivity> startApp() throws Exception {
		ShadowLog.stream = System.getProperty("app.log") != null ? System.out : null;
		backend();
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor("the splash to open the main screen", 15000, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(splash).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	/** Stops the modules, as the app's last screen does, so that the next test starts them afresh. */
	public static void stopApp() {
		try {
			ComponentManager.getInstance().getDatabaseModule().stop(RuntimeEnvironment.getApplication());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		ComponentManager.getInstance().stop(RuntimeEnvironment.getApplication());
	}

	public static void waitForFeedRows(final MainActivity main) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.feedview);
		waitFor("the feed rows", 15000, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
	}

	/** Stores the bundled config, with each (from, to) pair replaced, as the app's fresh live-config copy. */
	public static void cacheConfig(String... fromTo) throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		String json = com.cyvotia.app428557.util.StreamUtil.readText(app.getAssets().open("config.json"), "UTF-8");
		for (int i = 0; i < fromTo.length; i += 2) {
			if (!json.contains(fromTo[i])) {
				throw new IllegalArgumentException(fromTo[i]);
			}
			json = json.replace(fromTo[i], fromTo[i + 1]);
		}
		java.io.OutputStream out = app.openFileOutput("config.json", 0);
		out.write(json.getBytes("UTF-8"));
		out.close();
	}
}
