/*
 * A screen for writing a text message, optionally attaching a gallery or camera picture, and
 * posting both to a URL given by the launching Intent. onCreate reads the URL and any restored
 * attachment, chooses the camera output file and wires the editor and buttons to the listener
 * classes, which reach back into the package-visible fields. Dialogs are addressed by integer ids:
 * 2 is the attachment choice, 3 progress, 4 success and 5 error, and 5 reads errorCode set by the
 * result handler.
 */
package com.cyvotia.app428557.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.storage.ExternalFilesSupport;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {

	/**
	 * This bundle key is written only when an attachment exists, so a missing key on restore means
	 * there is none.
	 */
	private static final String ATTACHMENT_PICTURE_FILE_PATH = "attachment_picture_file_path";

	EditText messageEditor;
	Button submitButton;
	ImageView attachmentIndicator;
	
	String url;
	File cameraFile;
	File attachmentFile;
	boolean useCustomHttpClient;
	
	/**
	 * SubmitResultHandler sets this before showing dialog 5; values 1 to 4 choose specific
	 * messages and anything else the general one.
	 */
	int errorCode;

	private Button attachmentButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On a fresh start the URL comes from the Intent, and a missing extra fails at once. A
		// recreated screen takes the URL from the bundle written in onSaveInstanceState instead.
		if(savedInstanceState == null) {
			Intent sender = getIntent();
			if (!sender.hasExtra("com.cyvotia.app428557.UiExtra.URL")){
				throw new InvalidParameterException();
			}
			url = sender.getStringExtra("com.cyvotia.app428557.UiExtra.URL");
		} else {
			url = savedInstanceState.getString("com.cyvotia.app428557.UiExtra.URL");
			String path = savedInstanceState.getString(ATTACHMENT_PICTURE_FILE_PATH);
			if(path != null) attachmentFile = new File(path);	
		}
		
		// Catches a null or blank URL from either source, for example an extra holding only
		// spaces.
		if(url == null || url.trim().length() == 0) throw new InvalidParameterException();

		useCustomHttpClient = ComponentManager.getInstance().getConfigLoader().getConfig().getAllowUntrustedSsl();
		
		// Both branches end in camera_picture.jpg under app storage, so each capture overwrites
		// the previous one.
		if(ExternalFilesSupport.isSupported()) {
			cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
		} else {
			cameraFile = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
		}
		
		setContentView(R.layout.message_postage_activity);

		messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
		submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
		
		// After each edit, submit is enabled only for non-blank text, because MessageSubmitTask
		// throws on a blank message.
		messageEditor.addTextChangedListener(new MessageTextWatcher(this));
		attachmentButton.setOnClickListener(new AttachClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("com.cyvotia.app428557.UiExtra.URL", url);
		if(attachmentFile != null) outState.putString(ATTACHMENT_PICTURE_FILE_PATH, attachmentFile.getPath());
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 2:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String galleryItem = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
			final CharSequence[] items = {
					galleryItem,
					getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)
				};

			builder.setCancelable(true)
				.setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
				.setItems(items, new AttachmentChoiceListener(this, items, galleryItem));
			dialog = builder.create();
			break;
		case 3:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
			((ProgressDialog) dialog).setCancelable(false);
			((ProgressDialog) dialog).setIndeterminate(true);
			break;
		case 4:
			dialog = createNotificationDialog(getString(R.string.message_postage_activity_success_notification));
			break;
		case 5: {
			String notification;
			// For example, errorCode 2 from an SSLException selects the secure-connection message.
			switch (errorCode) {
			case 1:
				notification = getString(R.string.message_postage_activity_server_error_notification);
				break;
			case 2:
				notification = getString(R.string.message_postage_activity_secure_connection_error_notification);
				break;
			case 3:
				notification = getString(R.string.message_postage_activity_network_error_notification);
				break;
			case 4:
				notification = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
				break;
			default:
				notification = getString(R.string.message_postage_activity_general_error_notification);
			}
			dialog = createNotificationDialog(notification);
			break;
		}
		default:
			dialog = null;
		}
		return dialog;
	}

	private AlertDialog createNotificationDialog(String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so only the neutral button, wired to
		// DismissDialogListener, closes it.
		builder.setCancelable(false)
			.setMessage(message)
			.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));
		return builder.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves attachmentFile and the indicator unchanged.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 0:
				// The camera wrote to cameraFile through EXTRA_OUTPUT, so no data Intent is read
				// here.
				attachmentFile = cameraFile;
				break;
			case 1:
				Uri uri = data.getData();
				String[] projection = { MediaStore.Images.Media.DATA };
				// Resolves the picked content URI to a file path through the DATA column of the
				// first row; managedQuery leaves the cursor's lifecycle to the activity.
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				cursor.moveToFirst();
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				attachmentFile = new File(path);
				break;
			}
			// The indicator is shown for either source; SubmitResultHandler hides it again after a
			// successful post.
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// A screen destroyed only to be recreated, as on rotation, keeps the picture it restores.
		if (isFinishing()) cameraFile.delete();
		super.onDestroy();
	}
}
