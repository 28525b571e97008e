/*
 * Keeps the submit button enabled only while both the username and password fields hold
 * non-whitespace text; one instance is attached to both fields, so every edit re-checks both.
 */
package com.cyvotia.app428557.login;

import android.text.Editable;
import android.text.TextWatcher;

final class CredentialsWatcher implements TextWatcher {
	
	private LoginActivity activity;
	
	CredentialsWatcher(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Do nothing here. 
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Do nothing here. 
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		String username = this.activity.usernameField.getText().toString();
		String password = this.activity.passwordField.getText().toString();
		// Whitespace-only input counts as empty, so a username of three spaces keeps the button
		// disabled.
		if (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
			this.activity.submitButton.setEnabled(false);
		} else {
			this.activity.submitButton.setEnabled(true);
		}
	}
}
