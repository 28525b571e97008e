/*
 * Enables the activity's submit button only while the editor holds non-blank text, checked again
 * after every edit. For example, typing three spaces leaves it disabled, since trim reduces them
 * to length zero.
 */
package com.cyvotia.app428557.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

	private MessagePostageActivity activity;

	MessageTextWatcher(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable text) {
		String content = text.toString();
		if(content == null || content.trim().length() == 0) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
		// Nothing to do here
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		// Nothing to do here
	}
}
