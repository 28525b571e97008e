/*
 * Bridges download callbacks into a FeedLoadTask: messages go to the task's listener, and a
 * failure is stored on the task.
 */
package com.cyvotia.app428557.store;

import com.cyvotia.app428557.callback2.ResultCallback;

final class CallbackAdapter implements ResultCallback {
	private FeedLoadTask task;

	CallbackAdapter(FeedLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onMessage(String message) {
		task.listener.onMessage(message);		
	}
	
	@Override
	public final void onStart(Object callbackData, Integer status) {}

	@Override
	public final void onSuccess(Object callbackData, Integer status) {}

	@Override
	public final void onFailure(Exception error, Integer status) {
		// The task reads this field to choose which callback to make.
		task.error = error;
	}
}
