package com.cyvotia.app428557;

import com.cyvotia.app428557.error.ErrorReporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void noSessionWhileFlurryIsOff() throws Exception {
		AppTestSupport.startApp().pause().stop();
		ErrorReporter.report(new IllegalStateException("boom"));
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ClientLog")) {
			logged.add(item.msg);
		}
		assertTrue(logged.contains("boom"));
		assertFalse(logged.contains("Flurry start session"));
		assertFalse(logged.contains("Flurry end session"));
	}
}
