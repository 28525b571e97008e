/*
 * Finishes the video activity whenever a dialog that uses this listener is cancelled, for example
 * by the back key.
 */
package com.cyvotia.app428557.activity;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
	private VideoViewActivityNew activity;
	
	CancelFinishListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
