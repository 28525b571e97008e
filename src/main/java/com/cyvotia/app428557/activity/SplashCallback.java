package com.cyvotia.app428557.activity;

import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.callback2.ResultCallback;

final class SplashCallback implements ResultCallback {
	private SplashActivity activity;
	// set once the splash timeout has already moved on
	boolean cancelled;

	SplashCallback(SplashActivity activity) {
		this.activity = activity;
		cancelled = false;
	}

	@Override
	public final void onStart(Object result, Integer id) {
		// SplashTimeoutThread sets cancelled just before it moves to the main screen. This check
		// stops the message from reaching the activity after that point.
		if (!cancelled) {
			activity.getHandler().sendEmptyMessage(10001);
		}
	}

	@Override
	public final void onSuccess(Object result, Integer id) {
	}

	@Override
	public final void onMessage(String message) {
	}

	@Override
	public final void onFailure(Exception e, Integer id) {
		ErrorReporter.report(e);
	}
}
