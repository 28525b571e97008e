/*
 * Tests of the session ping the app sends when it starts. pings keeps only the backend's recorded
 * pings whose udid is this test's device id, so pings from other tests are ignored. sessionFiles
 * counts the files starting with session_ in the app's files directory. A ping that succeeds
 * leaves no session file. A ping refused with 404 keeps its file, and the next start sends it
 * along with its own.
 */
package com.cyvotia.app428557;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.cyvotia.backend.StubBackend.SessionPing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionPingTest {
	private static final String UDID = "356938035643809";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setDevice() {
		// Set before the app starts; pings then carry it as their udid parameter.
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setDeviceId(UDID);
	}

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void startSendsPingAndDropsTheSession() throws Exception {
		final int before = pings().size();
		AppTestSupport.startApp();
		AppTestSupport.waitFor("the ping", 10000, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Done only when the ping has arrived and its session file is removed.
				return pings().size() == before + 1 && sessionFiles() == 0;
			}
		});
		SessionPing ping = pings().get(before);
		assertTrue(ping.keyValid);
		assertEquals("428557", ping.params.get("app"));
		assertEquals("3071", ping.params.get("build"));
	}

	@Test
	public void refusedSessionStaysAndGoesAtNextStart() throws Exception {
		final int before = pings().size();
		// The host is pointed at a path the backend does not serve, so the session api answers
		// 404.
		AppTestSupport.cacheConfig("\"cyvotia_host\": \"http://localhost:18428\"", "\"cyvotia_host\": \"http://localhost:18428/gone\"");
		AppTestSupport.backend();
		ComponentManager.getInstance().start(app);
		AppTestSupport.waitFor("the refused ping", 10000, new Callable<Boolean>() {
			public Boolean call() {
				// The 404 is seen only in the ClientLog entries, and the session file must then
				// remain.
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ClientLog")) {
					if (item.msg.startsWith("Session api responded with [404]")) return true;
				}
				return false;
			}
		});
		assertEquals(1, sessionFiles());

		AppTestSupport.stopApp();
		// Removing config.json means the next start no longer uses the host set above.
		app.deleteFile("config.json");
		ComponentManager.getInstance().start(app);
		AppTestSupport.waitFor("both sessions sent", 10000, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return pings().size() == before + 2 && sessionFiles() == 0;
			}
		});
		// The kept session and the new one are both sent, each with a valid key.
		assertTrue(pings().get(before).keyValid && pings().get(before + 1).keyValid);
	}

	private static List<SessionPing> pings() throws Exception {
		List<SessionPing> ours = new ArrayList<SessionPing>();
		for (SessionPing ping : AppTestSupport.backend().getSessionPings()) {
			if (UDID.equals(ping.params.get("udid"))) ours.add(ping);
		}
		return ours;
	}

	private int sessionFiles() {
		return app.getFilesDir().list((d, name) -> name.startsWith("session_")).length;
	}
}
