/*
 * Listens for the sliding drawer opening and then passes the drawer view and its rectangle to
 * MainActivity's static bounds update.
 */
package com.cyvotia.app428557.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app428557.ui.CustomImageView;

final class DrawerOpenHandler implements SlidingDrawer.OnDrawerOpenListener {
	private MainActivity mainActivity;
	private CustomImageView drawerView;
	private Rect drawerRect;
	
	DrawerOpenHandler(MainActivity mainActivity, CustomImageView drawerView, Rect drawerRect) {
		this.mainActivity = mainActivity;
		this.drawerView = drawerView;
		this.drawerRect = drawerRect;
	}
	
	@Override
	public final void onDrawerOpened() {
		// The update is static, so only drawerView and drawerRect feed it and the stored
		// mainActivity is not read here.
		MainActivity.updateRefreshBounds(drawerView,drawerRect);
	}
}
