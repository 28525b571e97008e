/*
 * Tests of the message form: text entry enabling submit, attaching a gallery or camera picture,
 * posting to the StubBackend, and the alert that reports the outcome. setDeviceId fixes the
 * TelephonyManager id before each test, and the backend receives it as device_id. The camera test
 * writes the picture itself into the file the form asked for, then recreates the activity before
 * sending. failedPostShowsItsCause drives forms into server, network, secure-connection and
 * missing-picture failures. Each failure is read back as alert text through post and
 * AppTestSupport.waitForAlert.
 */
package com.cyvotia.app428557;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app428557.activity.MainActivity;
import com.cyvotia.app428557.messagepostage.MessagePostageActivity;
import com.cyvotia.backend.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagePostageTest {

	@Before
	public void setDeviceId() {
		// Checked later as the device_id field of the posted message.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
	}

	@After
	public void stopApp() {
		AppTestSupport.stopApp();
	}

	@Test
	public void messagesSectionSendsMessageWithGalleryPicture() throws Exception {
		MainActivity main = AppTestSupport.startApp().get();
		MessagePostageActivity form = Robolectric.buildActivity(MessagePostageActivity.class,
				AppTestSupport.openSection(main, "Messages")).setup().get();
		EditText text = (EditText) form.findViewById(R.id.message_postage_activity_text_editor);
		Button submit = (Button) form.findViewById(R.id.message_postage_activity_submission_button);
		View indicator = form.findViewById(R.id.message_postage_activity_attachment_indicator);
		// Submit stays disabled while the text is empty and turns on as soon as text is set.
		assertFalse(submit.isEnabled());
		text.setText("Ferry delayed at the north pier");
		assertTrue(submit.isEnabled());

		form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 picks from the gallery with ACTION_PICK, and item 1 uses the camera with an
		// EXTRA_OUTPUT file.
		assertEquals(2, shadowOf(choice).getItems().length);
		shadowOf(choice).clickOnItem(0);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		final File picture = new File("stubs/backend-data/files/images/photo1.png");
		// Serves the "media" authority, so the form's query on the picked gallery uri returns one
		// DATA row holding the png's path. The other methods only complete the ContentProvider
		// contract.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
				cursor.addRow(new Object[] {picture.getAbsolutePath()});
				return cursor;
			}

			public boolean onCreate() {
				return true;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String where, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String where, String[] args) {
				return 0;
			}
		});
		// Any id works here because the provider above ignores the uri it is queried with.
		Uri galleryItem = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryItem));
		// A resolved picture makes the attachment indicator visible.
		assertEquals(View.VISIBLE, indicator.getVisibility());

		submit.performClick();
		assertEquals(form.getString(R.string.message_postage_activity_success_notification), AppTestSupport.waitForAlert());
		List<StubBackend.PostedMessage> posted = AppTestSupport.backend().getMessages();
		// The last message is taken because the backend's list can hold messages from earlier
		// tests.
		StubBackend.PostedMessage message = posted.get(posted.size() - 1);
		assertEquals("358240051111110", message.fields.get("device_id"));
		assertEquals("428557", message.fields.get("application_id"));
		assertEquals("Cyvotia News Live", message.fields.get("application_name"));
		assertEquals("Ferry delayed at the north pier", message.fields.get("message"));
		// Byte equality shows that the file at the DATA path is what was uploaded.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), message.photo);
		// A successful post clears the text and hides the indicator again.
		assertEquals("", text.getText().toString());
		assertEquals(View.GONE, indicator.getVisibility());
	}

	@Test
	public void cameraPictureIsSentAfterTheScreenTurns() throws Exception {
		AppTestSupport.startApp();
		// The form is built directly with the URL extra, pointing at the backend's messages/post
		// path, instead of going through the Messages section.
		ActivityController<MessagePostageActivity> form = Robolectric.buildActivity(MessagePostageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class)
						.putExtra("com.cyvotia.app428557.UiExtra.URL", AppTestSupport.backend().getBaseUrl() + "/messages/post/")).setup();
		form.get().findViewById(R.id.message_postage_activity_attachment_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(form.get()).getNextStartedActivityForResult().intent;
		// The form names the output file in the camera intent. The test plays the camera by
		// writing photo2.png there, creating parent directories first.
		File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		byte[] photo = Files.readAllBytes(new File("stubs/backend-data/files/images/photo2.png").toPath());
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), photo);
		// The data is null because a camera result carries its picture in the output file, not in
		// the intent.
		shadowOf(form.get()).receiveResult(camera, Activity.RESULT_OK, null);

		// The activity is destroyed and rebuilt before sending. The upload matching photo2 shows
		// that the chosen picture survives the recreation.
		form.recreate();
		((EditText) form.get().findViewById(R.id.message_postage_activity_text_editor)).setText("Queue at the ferry");
		form.get().findViewById(R.id.message_postage_activity_submission_button).performClick();
		assertEquals(form.get().getString(R.string.message_postage_activity_success_notification), AppTestSupport.waitForAlert());
		List<StubBackend.PostedMessage> posted = AppTestSupport.backend().getMessages();
		assertArrayEquals(photo, posted.get(posted.size() - 1).photo);
	}

	@Test
	public void failedPostShowsItsCause() throws Exception {
		// the custom client: Robolectric's android-all shadows httpclient's SSLSocketFactory, so the default one fails on https
		AppTestSupport.cacheConfig("\"allow_untrusted_ssl_certificates\": false", "\"allow_untrusted_ssl_certificates\": true");
		AppTestSupport.startApp();
		String base = AppTestSupport.backend().getBaseUrl();
		Context app = RuntimeEnvironment.getApplication();
		// The feed path is not a message endpoint, so the backend's reply gives the server-error
		// text.
		assertEquals(app.getString(R.string.message_postage_activity_server_error_notification), post(base + "/feeds/news.rss", false));
		// a second failure on the same form shows its own cause
		Activity form = ShadowAlertDialog.getLatestAlertDialog().getOwnerActivity();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// With the backend stopped, the same form must report a network error rather than repeat
		// its earlier cause.
		AppTestSupport.stopBackend();
		form.findViewById(R.id.message_postage_activity_submission_button).performClick();
		assertEquals(app.getString(R.string.message_postage_activity_network_error_notification), AppTestSupport.waitForAlert());
		AppTestSupport.backend();
		assertEquals(app.getString(R.string.message_postage_activity_secure_connection_error_notification),
				post(AppTestSupport.plainTextHttpsUrl("/messages/post/"), false));
		assertEquals(app.getString(R.string.message_postage_activity_network_error_notification),
				post("http://localhost:1/messages/post/", false));
		assertEquals(app.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification),
				post(base + "/messages/post/", true));
	}

	/** Sends a message from the form for the url; with a camera that saved no picture when asked. */
	private static String post(String url, boolean unsavedCameraPicture) throws Exception {
		MessagePostageActivity form = Robolectric.buildActivity(MessagePostageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class)
						.putExtra("com.cyvotia.app428557.UiExtra.URL", url)).setup().get();
		((EditText) form.findViewById(R.id.message_postage_activity_text_editor)).setText("Hello");
		// Picks the camera item and returns RESULT_OK without writing the output file.
		if (unsavedCameraPicture) {
			form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		}
		form.findViewById(R.id.message_postage_activity_submission_button).performClick();
		// The alert text is returned for the caller to compare with a string resource.
		return AppTestSupport.waitForAlert();
	}
}
