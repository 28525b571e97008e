/*
 * Hosts the login screen. It takes the server URL from its launching intent or saved state, wires
 * a CredentialsWatcher and a SubmitClickListener to the form, and builds the progress and error
 * dialogs on demand. The listeners read and write the package-private fields directly.
 * LoginOutcomeListener sets failureReason just before showing the error dialog, and onCreateDialog
 * turns that code into a message.
 */
package com.cyvotia.app428557.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {
	
	static final int DIALOG_ID_PROGRESS = 0;
	static final int DIALOG_ID_ERROR = 1;
	private static final String UI_EXTRA_URL = "com.cyvotia.app428557.UiExtra.URL";
	
	/**
	 * Login endpoint, kept across recreation through onSaveInstanceState.
	 */
	String url;
	/**
	 * Copied from the config's getAllowUntrustedSsl value; when true, SubmitClickListener swaps in
	 * the client from AirplaneModeUtil.createHttpClient.
	 */
	boolean useCustomHttpClient;
	EditText usernameField;
	EditText passwordField;
	Button submitButton;
	/**
	 * Code from LoginTask: 1 is invalid credentials, 2 server, 3 secure connection and 4 network;
	 * any other value shows the general error.
	 */
	int failureReason;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On first launch the URL extra is required; after recreation the saved value is used
		// instead of the intent.
		if (savedInstanceState == null) {
			Intent launchingIntent = getIntent();
			if (launchingIntent.hasExtra(UI_EXTRA_URL)) {
				url = launchingIntent.getStringExtra(UI_EXTRA_URL);
			} else {
				// A URL to connect to is required
				throw new InvalidParameterException();
			}
		} else {
			url = savedInstanceState.getString(UI_EXTRA_URL);
		}
		
		// An extra that is present but blank also aborts creation.
		if (url == null || url.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		useCustomHttpClient = ComponentManager.getInstance().getConfigLoader().getConfig().getAllowUntrustedSsl();
		
		setContentView(R.layout.login_activity);
		
		usernameField = (EditText)findViewById(R.id.login_activity_username_field);
		passwordField = (EditText)findViewById(R.id.login_activity_password_field);
		submitButton = (Button)findViewById(R.id.login_activity_submission_button);
		
		CredentialsWatcher watcher = new CredentialsWatcher(this);
		usernameField.addTextChangedListener(watcher);
		passwordField.addTextChangedListener(watcher);
		
		SubmitClickListener listener = new SubmitClickListener(this);
		submitButton.setOnClickListener(listener);
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putString(UI_EXTRA_URL, url);
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ID_PROGRESS:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
			// Not cancelable, so the spinner stays until LoginOutcomeListener removes it.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			dialog = progressDialog;
			break;
			
		case DIALOG_ID_ERROR:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The only way out is the neutral button, whose listener removes the dialog so the
			// next failure rebuilds it with the current message.
			builder = builder.setCancelable(false);
			
			String message;
			switch (this.failureReason) {
				case 1:
					message = getString(R.string.login_activity_invalid_credentials_error_notification);
					break;
					
				case 2:
					message = getString(R.string.login_activity_server_error_notification);
					break;
					
				case 3:
					message = getString(R.string.login_activity_secure_connection_error_notification);
					break;
					
				case 4:
					message = getString(R.string.login_activity_network_error_notification);
					break;
				
				default:
					message = getString(R.string.login_activity_general_error_notification);
					break;
			}
			
			builder.setMessage(message)
					.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissClickListener(this));
			
			dialog = builder.create();
			break;
		}
		
		return dialog;
	}
}
