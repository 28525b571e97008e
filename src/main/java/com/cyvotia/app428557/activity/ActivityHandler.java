/*
 * Forwards every message posted to this Handler to the BaseActivity's handleMessage, so each
 * activity handles its messages by overriding that one method.
 */
package com.cyvotia.app428557.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
	
	private BaseActivity activity;
	
	ActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		activity.handleMessage(message);			
	}
}
