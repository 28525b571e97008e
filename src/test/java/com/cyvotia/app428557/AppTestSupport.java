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

	private static String savedData;
	private static boolean onCopy;

	/** Restarts the back end on a temp copy of its data, which the test may change; undo with restoreBackend(). */
	public static synchronized java.io.File backendDataCopy() throws java.io.IOException {
		savedData = System.getProperty("backend.data");
		final java.nio.file.Path from = java.nio.file.Paths.get(savedData != null ? savedData : "stubs/backend-data");
		final java.nio.file.Path to = java.nio.file.Files.createTempDirectory("backend-data");
		for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) java.nio.file.Files.walk(from)::iterator) {
			if (!p.equals(from)) java.nio.file.Files.copy(p, to.resolve(from.relativize(p).toString()));
		}
		restartBackend(to.toString());
		onCopy = true;
		return to.toFile();
	}

	public static synchronized void restoreBackend() throws java.io.IOException {
		if (onCopy) {
			onCopy = false;
			restartBackend(savedData);
		}
	}

	private static void restartBackend(String dataDir) throws java.io.IOException {
		if (backend != null) backend.stop();
		backend = null;
		if (dataDir == null) System.clearProperty("backend.data");
		else System.setProperty("backend.data", dataDir);
		backend();
	}
}
