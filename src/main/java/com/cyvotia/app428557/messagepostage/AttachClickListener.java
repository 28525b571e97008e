/*
 * Tapping the attach button shows dialog 2, which the activity's onCreateDialog builds as the
 * gallery-or-camera choice.
 */
package com.cyvotia.app428557.messagepostage;

import android.view.View;

final class AttachClickListener implements View.OnClickListener {

	private MessagePostageActivity activity;

	AttachClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.showDialog(2);
	}
}
