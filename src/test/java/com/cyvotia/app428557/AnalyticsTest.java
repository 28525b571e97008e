/*
 * Follows the analytics session through the main screen's lifecycle by reading the messages logged
 * under the ClientLog tag. A session starts when the screen is shown, ends on pause and starts
 * again on resume. An error reported after the screen stops is still logged.
 */
package com.cyvotia.app428557;

import com.cyvotia.app428557.error.ErrorReporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void sessionOpensWithMainScreenAndClosesWhenItStops() throws Exception {
		ActivityController<?> main = AppTestSupport.startApp();
		assertTrue(logged().contains("Flurry start session"));
		assertFalse(logged().contains("Flurry end session"));
		main.pause();
		assertTrue(logged().contains("Flurry end session"));
		main.resume();
		// Trace: a start on setup, an end on pause and a start on resume give two starts, and the
		// second pause brings the ends to two.
		assertEquals(2, Collections.frequency(logged(), "Flurry start session"));
		main.pause().stop();
		ErrorReporter.report(new IllegalStateException("boom"));
		assertEquals(2, Collections.frequency(logged(), "Flurry end session"));
		assertTrue(logged().contains("boom"));
	}

	/**
	 * Collects only the message text of each ClientLog entry, in logged order, so contains and
	 * frequency match whole messages.
	 */
	private static List<String> logged() {
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ClientLog")) {
			logged.add(item.msg);
		}
		return logged;
	}
}
