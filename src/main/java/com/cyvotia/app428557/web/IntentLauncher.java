/*
 * Opens a URL in whichever installed app handles ACTION_VIEW for it, returning false instead of
 * failing when none can.
 */
package com.cyvotia.app428557.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {
	
	public static boolean openUrl(Context context, String url) {
		boolean success = false;
		
		Intent intent = resolveViewIntent(context, url);
		if (intent != null) {
			context.startActivity(intent);
			success = true;
		}
		
		return success;
	}
	
	public static Intent resolveViewIntent(Context context, String url) {
		Uri webAddress = Uri.parse(url);
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(webAddress);
		
		// resolveActivity asks the package manager first, so openUrl only calls startActivity when
		// a handler exists.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			// If an appropriate intent cannot be resolved, return null
			intent = null;
		}
		
		return intent;
	}


}
