/*
 * Switches the visible child of the activity's main ViewFlipper, with fade animations set at
 * initialize. Initialization succeeds only when the context is an Activity whose layout has the
 * flipper. showView looks the flipper up again if it was missing, attaches optional data as the
 * view's tag and displays the child with that id. A static table maps names to view ids.
 */
package com.cyvotia.app428557.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app428557.R;

import java.util.Map;
import java.util.TreeMap;

public final class ContentSwitcher extends BaseModule {
	private Activity activity;
	private ViewFlipper flipper;
	private static final Map viewIds = new TreeMap();
	
	@Override
	protected final boolean initialize(final Context context) {
		boolean found = false;
		if (context instanceof Activity) {
			activity = (Activity) context;
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			
			found = flipper != null;
		}
		
		return found;
	}

	public final View showView(final int viewId) {
		return this.showView(viewId, null);
	}

	/**
	 * The data array is stored as the view's tag. A null data argument, as the one-argument
	 * overload passes, leaves the existing tag in place.
	 */
	public final View showView(final int viewId, final Object... data) {
		ensureFlipper();
		
		View view = flipper.findViewById(viewId);
		if (data != null) {
			view.setTag(data);
		}
		
		int index = flipper.indexOfChild(view);
		ConfigModule.getTracker().debug("Showing view " + viewId + " at index " + index);
		flipper.setDisplayedChild(index);
		
		return view;
	}

	/**
	 * Hands the position to the activity as its result code.
	 */
	public final void setResult(final int position) {
		// Needs initialize to have seen an Activity; otherwise activity is null.
		activity.setResult(position);
	}

	public final static int getViewId(final String name) {
		// A null or unlisted name falls back to the feed view; for example, "video" gives
		// R.id.feedview.
		return (name != null && viewIds.containsKey(name)) ? (Integer) viewIds.get(name) : R.id.feedview;
	}

	private final void ensureFlipper() {
		if (this.flipper == null && activity != null) {
			this.flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
		}
	}
	
	static {
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		viewIds.put("message", -101);
		viewIds.put("html", -100);
	}
}
