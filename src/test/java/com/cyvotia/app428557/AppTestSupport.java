/*
 * Shared helpers the Robolectric tests use to drive the app. They start one stub back end per JVM,
 * walk from the splash to the main screen, tap rows, links and sections, wait for asynchronous
 * results and rewrite the cached config. Most waits go through waitFor, which alternates running
 * the main looper with short sleeps, so work on the app's own threads can post results back. The
 * back-end helpers keep static state, so backendDataCopy must be paired with restoreBackend, and
 * the next backend() call undoes stopBackend.
 */
package com.cyvotia.app428557;

import android.app.Activity;
import android.content.ComponentName;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.activity.SplashActivity;
import com.cyvotia.app428557.activity.WebViewActivity;
import com.cyvotia.app428557.config.ModuleInfo;
import com.cyvotia.backend.StubBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stub back end the shipped config points at, and a wait that runs the main looper
 * while the app's own threads work.
 */
public final class AppTestSupport {
	/**
	 * Created lazily by backend() and shared by every test in the JVM until it is stopped or
	 * restarted.
	 */
	private static StubBackend backend;

	private AppTestSupport() {
	}

	public static synchronized StubBackend backend() throws IOException {
		if (backend == null) {
			backend = StubBackend.start(StubBackend.DEFAULT_PORT);
		}
		return backend;
	}

	/** Runs the main looper until the condition holds; fails after the timeout. */
	public static void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
		// The deadline is fixed once: with a 15000 ms timeout started at time t, the wait gives up
		// at the first check after t + 15000.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Idling first runs every task already posted to the main looper, so results posted by
			// the app's threads are applied before the condition is tested.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The condition is tested before the deadline, so a result that arrives just in time
			// still counts.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// The pause gives background threads time to work instead of spinning.
			Thread.sleep(20);
		}
	}

	/** Starts SplashActivity as the launcher does and follows it to the main screen. */
	public static ActivityController<MainActivity> startApp() throws Exception {
		return Robolectric.buildActivity(MainActivity.class, openFromSplash()).setup();
	}

	/** Stops the modules, as the app's last screen does, so that the next test starts them afresh. */
	public static void stopApp() {
		try {
			// The database module is stopped separately before the rest of the modules. Its
			// IOException is rethrown unchecked, so After methods need no throws clause.
			ComponentManager.getInstance().getDatabaseModule().stop(RuntimeEnvironment.getApplication());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ComponentManager.getInstance().stop(RuntimeEnvironment.getApplication());
	}

	public static void waitForFeedRows(final MainActivity main) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.feedview);
		waitFor("the feed rows", 15000, new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may still be null before the first load sets it, which counts as not
				// ready.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
	}

	/** Waits until the activity starts another one and returns that intent. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		waitFor("a started activity", 15000, new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued, so the getNextStartedActivity below still returns
				// and consumes it.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Installs an app on the device that views http links, as a browser does. */
	public static void installViewer(String pkg) throws Exception {
		// The activity name is the package plus ".View", so "com.example" gives
		// "com.example.View".
		ComponentName app = new ComponentName(pkg, pkg + ".View");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(app);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Only http links match; https and other schemes do not resolve to this app.
		filter.addDataScheme("http");
		pm.addIntentFilterForActivity(app, filter);
	}

	/** Clicks the feed row at position on the main screen and builds the entry page it starts. */
	public static ActivityController<WebViewActivity> openEntry(MainActivity main, int position) throws Exception {
		waitForFeedRows(main);
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// A real row view built for that position is passed, not null.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** Taps the link with the given id on the entry page: the WebView hands its href to the page's client. */
	public static void tapLink(WebViewActivity page, String id) {
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		// The pattern needs a single-quoted href followed directly by id='<id>'. The id is not
		// escaped, so it is used as regex text.
		Matcher m = Pattern.compile("href='([^']*)' id='" + id + "'").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
		if (!m.find()) {
			throw new AssertionError("no link " + id + " on the page");
		}
		// The link is handed to the page's WebViewClient the way a WebView does on a tap, and the
		// return value is ignored.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
	}

	/** Starts SplashActivity as the launcher does and returns the intent of the screen it opens. */
	public static Intent openFromSplash() throws Exception {
		// With the system property app.log set, Robolectric's log goes to standard out; otherwise
		// it is not streamed.
		ShadowLog.stream = System.getProperty("app.log") != null ? System.out : null;
		backend();
		return nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	/** Taps the named section in the drawer and returns the intent of the screen it opens. */
	public static Intent openSection(Activity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.section_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ModuleInfo) list.getAdapter().getItem(i)).getName().equals(name)) {
				// The loop does not stop at the first match, so every row with that name is
				// clicked. When nothing matches, nothing is started by this call and the result is
				// null unless an earlier start was still queued.
				list.performItemClick(null, i, i);
			}
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for an alert other than a progress dialog to show and returns its message. */
	public static String waitForAlert() throws Exception {
		waitFor("an alert", 15000, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog extends AlertDialog, so it is excluded in order to wait for a real
			// alert, which must also be showing.
			return d != null && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** An https URL whose server answers one connection in plain text, as a server without TLS does. */
	public static String plainTextHttpsUrl(String path) throws IOException {
		// Port 0 picks any free port, the backlog is 1, and the socket listens on loopback only.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			// The try-with-resources accepts a single client and then closes both sockets, so a
			// later connection is refused.
			try (ServerSocket s = server; Socket c = s.accept()) {
				// A plain-text HTTP reply goes to a client that expects a TLS handshake.
				c.getOutputStream().write("HTTP/1.1 400 Bad Request\r\n\r\n".getBytes("US-ASCII"));
			} catch (IOException e) {
				// the client has gone
			}
		});
		// As a daemon, the thread cannot keep the JVM alive if no client ever connects.
		t.setDaemon(true);
		t.start();
		return "https://localhost:" + server.getLocalPort() + path;
	}

	/** Taps the album section (Gallery) in the drawer and waits until its grid shows all 5 thumbnails. */
	public static android.widget.GridView openAlbum(MainActivity main) throws Exception {
		waitForFeedRows(main);
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
		final android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.albumview);
		waitFor("the album thumbnails", 15000, new Callable<Boolean>() {
			public Boolean call() {
				// Ready only when the adapter holds exactly 5 cells and every one of them is
				// visible.
				if (grid.getAdapter() == null || grid.getAdapter().getCount() != 5) return false;
				for (int i = 0; i < 5; i++) {
					if (grid.getAdapter().getView(i, null, grid).getVisibility() != android.view.View.VISIBLE) return false;
				}
				return true;
			}
		});
		return grid;
	}

	/**
	 * The backend.data value from before the switch to a copy, null when it was not set. onCopy
	 * says that a copy is in use.
	 */
	private static String savedData;
	private static boolean onCopy;

	/** Restarts the back end on a temp copy of its data, which the test may change; undo with restoreBackend(). */
	public static synchronized File backendDataCopy() throws IOException {
		savedData = System.getProperty("backend.data");
		// Without the property, the default directory stubs/backend-data is copied.
		final Path from = Paths.get(savedData != null ? savedData : "stubs/backend-data");
		final Path to = Files.createTempDirectory("backend-data");
		// Files.walk lists a directory before its contents, so each directory is copied, as an
		// empty one, before the files in it. The root is skipped because createTempDirectory
		// already made it.
		for (Path p : (Iterable<Path>) Files.walk(from)::iterator) {
			if (!p.equals(from)) Files.copy(p, to.resolve(from.relativize(p).toString()));
		}
		restartBackend(to.toString());
		// onCopy is set only after the restart succeeds, so if copying or restarting throws,
		// restoreBackend does nothing.
		onCopy = true;
		return to.toFile();
	}

	/** Stops the back end, as a server that is down; backend() starts it again. */
	public static synchronized void stopBackend() {
		if (backend != null) backend.stop();
		backend = null;
	}

	public static synchronized void restoreBackend() throws IOException {
		if (onCopy) {
			onCopy = false;
			// Restarts on the saved value, which clears the property when it was null.
			restartBackend(savedData);
		}
	}

	private static void restartBackend(String dataDir) throws IOException {
		if (backend != null) backend.stop();
		backend = null;
		// A null directory clears the property, so the restarted back end sees the same property
		// state as before the copy.
		if (dataDir == null) System.clearProperty("backend.data");
		else System.setProperty("backend.data", dataDir);
		backend();
	}

	/** Stores the bundled config, with each (from, to) pair replaced, as the app's fresh live-config copy. */
	public static void cacheConfig(String... fromTo) throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		String json = com.cyvotia.app428557.util.StreamUtil.readText(app.getAssets().open("config.json"), "UTF-8");
		// Arguments are read as pairs, and an odd count throws ArrayIndexOutOfBoundsException on
		// the last one. For example, cacheConfig(DEBUG, "\"ad_type\": null") makes one
		// replacement.
		for (int i = 0; i < fromTo.length; i += 2) {
			// A from text that is absent from the config throws at once, so a test cannot silently
			// run with the unchanged config.
			if (!json.contains(fromTo[i])) {
				throw new IllegalArgumentException(fromTo[i]);
			}
			// replace changes every occurrence, not only the first.
			json = json.replace(fromTo[i], fromTo[i + 1]);
		}
		// Mode 0 is private mode, which replaces any earlier cached copy.
		java.io.OutputStream out = app.openFileOutput("config.json", 0);
		out.write(json.getBytes("UTF-8"));
		out.close();
	}
}
