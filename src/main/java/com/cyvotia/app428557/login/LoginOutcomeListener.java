/*
 * Receives a LoginTask result on the UI thread and acts on the LoginActivity reached through the
 * submit listener: success opens MainActivity, and failure replaces the progress dialog with the
 * error dialog.
 */
package com.cyvotia.app428557.login;

import android.content.Intent;

import com.cyvotia.app428557.Callbacks;
import com.cyvotia.app428557.activity.MainActivity;

final class LoginOutcomeListener implements Callbacks {
	
	private SubmitClickListener submitListener;
	
	LoginOutcomeListener(SubmitClickListener submitListener) {
		this.submitListener = submitListener;
	}
	
	@Override
	public final void onAction() {
		Intent nextStageIntent = new Intent(this.submitListener.activity, MainActivity.class);
		nextStageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.submitListener.activity.startActivity(nextStageIntent);
		this.submitListener.activity.finish();
		this.submitListener.activity.overridePendingTransition(0, 0);
	}
	
	@Override
	public final void onActionWithCode(int code) {
		// Invalid credentials clear the password field
		if (code == 1) {  
			// Clearing the password also fires the CredentialsWatcher, which disables the submit
			// button until a new password is typed.
			this.submitListener.activity.passwordField.setText("");
		}
		
		// Set before showDialog, because onCreateDialog reads it to pick the message.
		this.submitListener.activity.failureReason = code;
		this.submitListener.activity.removeDialog(LoginActivity.DIALOG_ID_PROGRESS);
		this.submitListener.activity.showDialog(LoginActivity.DIALOG_ID_ERROR);
	}
}
