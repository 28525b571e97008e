package com.cyvotia.app428557.activity;

import com.cyvotia.app428557.ComponentManager;

final class SplashTimeoutThread extends Thread {
	private SplashActivity activity;
	private int timeout;
	private SplashCallback callback;

	public SplashTimeoutThread(SplashActivity activity, int timeout, SplashCallback callback) {
		this.activity = activity;
		this.timeout = timeout;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Example: with a timeout of 3000 and the splash started 1000 ms ago, the loop sleeps
		// about 20 times of 100 ms before the deadline passes.
		long currentTimeMillis = System.currentTimeMillis();
		// wait until the timeout has passed or the splash has finished on its own
		while (currentTimeMillis - activity.startTime < timeout && !activity.minTimeElapsed) {
			try {
				Thread.sleep(100L);
				currentTimeMillis = System.currentTimeMillis();
			} catch (InterruptedException e) {
			}
		}
		// If the splash finished on its own, the thread simply ends and leaves navigation to that
		// path.
		if (!activity.minTimeElapsed) {
			ComponentManager.getInstance().getFeedModule().getFeedRepository().clearCache();
			callback.cancelled = true;
			// goToMain starts and finishes activities: run it on the UI thread
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.goToMain();
				}
			});
		}
	}
}
