/*
 * Closes a notification dialog from its neutral button; the activity builds those dialogs as not
 * cancelable, so this button is how the user leaves them.
 */
package com.cyvotia.app428557.messagepostage;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	private MessagePostageActivity activity;
	
	DismissDialogListener(MessagePostageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
