/*
 * Captures the default display's metrics and the context's Resources once, at initialize, and
 * hands them out. The getters return null before initialize runs, and the values are not refreshed
 * later.
 */
package com.cyvotia.app428557.module;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/* acts as a wrapper for DisplayMetrics and Resources data */
public final class DisplayInfo extends BaseModule {
	private DisplayMetrics metrics;
	private Resources resources;
	
	@Override
	protected final boolean initialize(final Context context) {
		this.metrics = new DisplayMetrics();
		
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		display.getMetrics(this.metrics);
		
		this.resources = context.getResources();
		
		return true;
	}

	public final DisplayMetrics getDisplayMetrics() {
		return this.metrics;
	}
	
	public final Resources getResources() {
		return this.resources;
	}
}
