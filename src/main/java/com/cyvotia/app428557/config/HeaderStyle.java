/*
 * Holds the colors and header-image flag parsed from the configuration object, and applies the
 * header to an activity's title views. ConfigLoader fills it through the setters. Only the row
 * colors and the color string have getters, and headerBg is the only color that applyHeader uses.
 */
package com.cyvotia.app428557.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app428557.R;

public final class HeaderStyle {
	/**
	 * Opaque white until the config sets a color.
	 */
	private int headerBg = Color.WHITE;
	private int sectionHeaderBg = Color.WHITE;
	private int headerTitleBg = Color.BLACK;
	private int rowDesc = Color.BLACK;
	private int rowTitle = Color.BLACK;
	/**
	 * After loading, this holds the rgb(r,g,b) form built by ConfigLoader, so its format differs
	 * from this default.
	 */
	private String colorString = "#000000";
	/**
	 * When hasHeaderImage is set, applyHeader shows the bundled R.drawable.header resource, not
	 * this value.
	 */
	private String headerImage;
	private boolean hasHeaderImage = false;
	
	public final void setHeaderBg(int headerBg) {
		this.headerBg = headerBg;
	}
	public final void setSectionHeaderBg(int sectionHeaderBg) {
		this.sectionHeaderBg = sectionHeaderBg;
	}
	public final void setHeaderTitleBg(int headerTitleBg) {
		this.headerTitleBg = headerTitleBg;
	}
	public final int getRowDesc() {
		return rowDesc;
	}
	public final void setRowDesc(int rowDesc) {
		this.rowDesc = rowDesc;
	}
	public final int getRowTitle() {
		return rowTitle;
	}
	public final void setRowTitle(int rowTitle) {
		this.rowTitle = rowTitle;
	}
	public final String getColorString(){
		return colorString;
	}
	public final void setColorString(String colorString){
		this.colorString = colorString;
	}
	public final void setHasHeaderImage(boolean hasHeaderImage) {
		this.hasHeaderImage = hasHeaderImage;
	}
	public final void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}

	/**
	 * Shows the header title or header image; in landscape both are hidden
	 * and the window goes fullscreen.
	 * @param activity Activity to set the header on
	 * @param header Title of the header
	 */
	public final void applyHeader(Activity activity, String header) {
		// Both views must exist in the activity's layout; otherwise findViewById returns null and
		// the visibility calls below throw.
		final TextView titleText = (TextView)activity.findViewById(R.id.titletext);
		final ImageView titleImage = (ImageView)activity.findViewById(R.id.titleimage);
		
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleImage.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			// Calls made in portrait do not clear this flag, so it stays set on this window once
			// applied.
			activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN
			);
		}
		else {
			// The image replaces the title text, so the header string and headerBg are not used in
			// this branch.
			if (hasHeaderImage) {
				titleText.setVisibility(View.GONE);
				titleImage.setImageResource(R.drawable.header);
				titleImage.setVisibility(View.VISIBLE);
			}
			else {
				titleImage.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(header);
				titleText.setBackgroundColor(headerBg);
			}				
		}
	}
}
