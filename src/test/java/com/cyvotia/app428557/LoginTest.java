/*
 * Covers the login flow. A cached app config with login turned on routes the splash screen to
 * LoginActivity, whose submit button and alerts are checked against the local backend. LoginTask
 * is also driven directly to see how it maps each kind of server answer onto its callbacks. The
 * login helper blocks until either callback fires and returns a marker string for success or the
 * integer code.
 */
package com.cyvotia.app428557;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.login.LoginActivity;
import com.cyvotia.app428557.login.LoginTask;
import com.cyvotia.app428557.util.AirplaneModeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void loginConfigLeadsThroughLoginScreenToMainScreen() throws Exception {
		// Login and the untrusted-certificate setting are switched on in the cached config before
		// the splash screen reads it.
		AppTestSupport.cacheConfig("\"login\": false", "\"login\": true", "\"allow_untrusted_ssl_certificates\": false", "\"allow_untrusted_ssl_certificates\": true");
		Intent next = AppTestSupport.openFromSplash();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		EditText user = (EditText) login.findViewById(R.id.login_activity_username_field);
		EditText password = (EditText) login.findViewById(R.id.login_activity_password_field);
		Button submit = (Button) login.findViewById(R.id.login_activity_submission_button);
		// Submit stays disabled until both fields have text.
		assertFalse(submit.isEnabled());
		user.setText("editor");
		assertFalse(submit.isEnabled());
		password.setText("letmein");
		assertTrue(submit.isEnabled());
		submit.performClick();
		assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), AppTestSupport.waitForAlert());
		// A rejected login clears the password field, so the password must be typed again before
		// each later attempt.
		assertEquals("", password.getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// With the backend stopped, the same attempt gives the network error; backend() is called
		// again before the final attempt.
		AppTestSupport.stopBackend();
		password.setText("letmein");
		submit.performClick();
		assertEquals(login.getString(R.string.login_activity_network_error_notification), AppTestSupport.waitForAlert());
		AppTestSupport.backend();

		password.setText("press2025");
		submit.performClick();
		// A successful login starts MainActivity asynchronously, hence the wait before reading it.
		AppTestSupport.waitFor("the main screen", 15000, () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginTaskMapsEachAnswer() throws Exception {
		String base = AppTestSupport.backend().getBaseUrl();
		// Accepted credentials call onAction. A wrong password gives 1, a URL that isn't the login
		// endpoint gives 2, the plain-text HTTPS endpoint through the custom client gives 3, and
		// an unreachable port gives 4.
		assertEquals("signed in", login(base + "/accounts/login/", "letmein", false));
		assertEquals(1, login(base + "/accounts/login/", "press2025", false));
		assertEquals(2, login(base + "/feeds/news.rss", "letmein", false));
		assertEquals(2, login(base + "/app_manager/edit_app/mashup/get_app_config/?build=3071", "letmein", false));
		assertEquals(3, login(AppTestSupport.plainTextHttpsUrl("/accounts/login/"), "letmein", true));
		assertEquals(4, login("http://localhost:1/accounts/login/", "letmein", false));
	}

	private static Object login(String url, String password, boolean customClient) throws Exception {
		// A one-slot array shared with the callbacks; it stays null until one of them fires, which
		// is what the wait polls.
		final Object[] outcome = new Object[1];
		LoginTask task = new LoginTask(url, "reader", password, new Callbacks() {
			public void onAction() {
				outcome[0] = "signed in";
			}

			public void onActionWithCode(int code) {
				outcome[0] = code;
			}
		});
		// Only the HTTPS case swaps in the client from AirplaneModeUtil; the other cases use the
		// task's default client.
		if (customClient) {
			task.setHttpClient(AirplaneModeUtil.createHttpClient());
		}
		task.execute();
		AppTestSupport.waitFor("the login answer", 15000, () -> outcome[0] != null);
		return outcome[0];
	}
}
