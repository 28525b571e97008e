package com.cyvotia.app428557.messagepostage;

import android.view.View;

import com.cyvotia.app428557.Callbacks;

final class SubmitResultHandler implements Callbacks {

	private SubmitClickListener callbacks;

	SubmitResultHandler(SubmitClickListener callbacks) {
		super();
		this.callbacks = callbacks;
	}

	@Override
	public final void onAction() {
		callbacks.activity.removeDialog(3);
		callbacks.activity.showDialog(4);
		callbacks.activity.messageEditor.setText("");
		callbacks.activity.attachmentFile = null;
		callbacks.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void onActionWithCode(int errorCode) {
		callbacks.activity.errorCode = errorCode;
		callbacks.activity.removeDialog(3);
		// built anew, so that it shows this error's message
		callbacks.activity.removeDialog(5);
		callbacks.activity.showDialog(5);
	}
}
