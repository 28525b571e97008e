package com.cyvotia.app428557.login;

import android.content.DialogInterface;

/**
 * Closes the error dialog and leaves the login screen open for another try.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	
	private LoginActivity activity;
	
	DismissClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Removed rather than dismissed, so the next failure builds it with its own message.
		activity.removeDialog(LoginActivity.DIALOG_ID_ERROR);
	}
}
