package com.cyvotia.app428557.activity;

import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.task.TaskListener;

final class SplashCallback implements TaskListener {
	private SplashActivity activity;
	// set once the splash timeout has already moved on
	boolean cancelled;

	SplashCallback(SplashActivity activity) {
		this.activity = activity;
		cancelled = false;
	}

	@Override
	public final void onComplete(Object result, Integer id) {
		if (!cancelled) {
			activity.getHandler().sendEmptyMessage(10001);
		}
	}

	@Override
	public final void onUpdate(Object result, Integer id) {
	}

	@Override
	public final void onStatus(String message) {
	}

	@Override
	public final void onError(Exception e, Integer id) {
		ErrorReporter.report(e);
	}
}
