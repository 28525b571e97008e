package com.cyvotia.app428557.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app428557.module.ConfigModule;

final class RefreshTouchListener implements View.OnTouchListener {
	private MainActivity activity;
	private Rect refreshRect;

	RefreshTouchListener(MainActivity activity, Rect refreshRect) {
		this.activity = activity;
		this.refreshRect = refreshRect;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (ConfigModule.getTracker().isVerbose()) {
				ConfigModule.getTracker()
						.debug("Slider touch at [" + (int) event.getRawX() + "," + (int) event.getRawY() + "]");
			}
			// Returning true consumes the press. Any other event, including a press outside the
			// Rect, returns false and passes on to the view.
			if (refreshRect.contains((int) event.getRawX(), (int) event.getRawY())) {
				if (ConfigModule.getTracker().isVerbose()) {
					ConfigModule.getTracker().debug("Refresh touched");
				}
				activity.refresh();
				return true;
			}
		}
		return false;
	}
}
