/*
 * Starts a login on submit: it shows the progress dialog, then runs a LoginTask built from the
 * current field values and the activity's URL, with a LoginOutcomeListener as callback.
 */
package com.cyvotia.app428557.login;

import android.view.View;

import com.cyvotia.app428557.util.AirplaneModeUtil;

final class SubmitClickListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	SubmitClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		LoginOutcomeListener loginOutcomeListener = new LoginOutcomeListener(this);
		this.activity.showDialog(LoginActivity.DIALOG_ID_PROGRESS);

		String username = this.activity.usernameField.getText().toString();
		String password = this.activity.passwordField.getText().toString();
		
		LoginTask loginTask = new LoginTask(this.activity.url, username, password, loginOutcomeListener);

		// The client must be set before execute, because the task uses it on its worker thread.
		if (this.activity.useCustomHttpClient) {
			loginTask.setHttpClient(AirplaneModeUtil.createHttpClient());
		}
		
		loginTask.execute();
	}
}
