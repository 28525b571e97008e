/*
 * Receives a MessageSubmitTask's outcome on the UI thread and updates the activity. Success
 * replaces the progress dialog with dialog 4 and clears the text, attachment and indicator.
 * Failure stores the error code for dialog 5 and shows it.
 */
package com.cyvotia.app428557.messagepostage;

import android.view.View;

import com.cyvotia.app428557.Callbacks;

final class SubmitResultHandler implements Callbacks {

	private SubmitClickListener submitListener;

	SubmitResultHandler(SubmitClickListener submitListener) {
		super();
		this.submitListener = submitListener;
	}

	@Override
	public final void onAction() {
		submitListener.activity.removeDialog(3);
		submitListener.activity.showDialog(4);
		submitListener.activity.messageEditor.setText("");
		submitListener.activity.attachmentFile = null;
		submitListener.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void onActionWithCode(int errorCode) {
		submitListener.activity.errorCode = errorCode;
		submitListener.activity.removeDialog(3);
		// built anew, so that it shows this error's message
		submitListener.activity.removeDialog(5);
		submitListener.activity.showDialog(5);
	}
}
