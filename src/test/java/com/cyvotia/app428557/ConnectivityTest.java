/*
 * Checks that the connectivity module follows airplane-mode broadcasts and that the image cache's
 * load status changes with it. Each test starts the app through AppTestSupport and the @After hook
 * stops it, so ComponentManager's modules are only used while the app is running. The load helper
 * turns the callback-based loadData into a blocking call by waiting until onStart has stored a
 * status.
 */
package com.cyvotia.app428557;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.module.NetworkState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void airplaneBroadcastStopsLoadsUntilItEnds() throws Exception {
		AppTestSupport.startApp();
		String url = AppTestSupport.backend().getBaseUrl() + "/images/photo5.png";

		airplane(1);
		assertEquals(NetworkState.AIRPLANE_MODE, ComponentManager.getInstance().getConnectivityModule().getState());
		// While airplane mode is on, the load must report exactly this status at start.
		assertEquals(268439824, load(url));

		airplane(0);
		assertEquals(NetworkState.CONNECTED, ComponentManager.getInstance().getConnectivityModule().getState());
		// Only the bits under the mask are compared, so the rest of the status may vary once the
		// network is back.
		assertEquals(16777216, load(url) & 0x11000000);
	}

	/**
	 * Writes the global setting before sending the broadcast, so whatever handles the broadcast
	 * already sees the new value.
	 */
	private void airplane(int on) throws Exception {
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		AppTestSupport.waitFor("the broadcast", 1000, () -> true);
	}

	private static int load(String url) throws Exception {
		// A one-element array lets the anonymous callback store a value the enclosing method can
		// read; null means no status yet. Only onStart records anything, so the helper returns as
		// soon as the load begins and never waits for success or failure.
		final Integer[] result = {null};
		ComponentManager.getInstance().getImageManager().getImageCache().loadData(url, new ResultCallback() {
			public void onStart(Object loadable, Integer status) {
				result[0] = status;
			}

			public void onSuccess(Object loadable, Integer status) {
			}

			public void onFailure(Exception e, Integer status) {
			}

			public void onMessage(String message) {
			}
		});
		AppTestSupport.waitFor("the load", 10000, () -> result[0] != null);
		return result[0];
	}
}
