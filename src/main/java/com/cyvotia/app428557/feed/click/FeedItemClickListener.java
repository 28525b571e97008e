package com.cyvotia.app428557.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app428557.activity.WebViewActivity;
import com.cyvotia.app428557.feed.FeedEntryAdapter;
import com.cyvotia.app428557.feed.components.Entity;

/**
 * <p>Helper class for adapting feeds. It handles the {@link Entity} click
 * (tap, select) encapsulated by the {@link AdapterView.OnItemClickListener}
 * interface and opens the feed and the clicked entry in a {@link WebViewActivity}
 * started from the {@link Context} used when this object was created.
 */
public final class FeedItemClickListener implements AdapterView.OnItemClickListener
{
	/** The context is used when forwarding the {@link Entity} click.  */
	private Context context;

	/**
	 * Creates a {@link FeedItemClickListener}.
	 * 
	 * @param context The context is used when forwarding the {@link Entity} click.
	 */
	public FeedItemClickListener(Context context)
	{
		this.context = context;
	}	
	
	@Override
	public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id)
	{
		// The cast requires the list to be backed by a FeedEntryAdapter; any other adapter throws
		// ClassCastException.
		FeedEntryAdapter adapter = (FeedEntryAdapter)adapterView.getAdapter();
    	
		Intent intent = new Intent(context, WebViewActivity.class);		
		intent.putExtra("url", adapter.getFeedUrl());
    	
		// The position indexes the adapter's entry list directly. A null entry still opens the
		// feed url, just without an "entry_url" extra.
		Entity entity = (Entity)adapter.getEntries().get(position);
    	
		if(entity != null) {
			intent.putExtra("entry_url", entity.getUrl());
		}
    	
		// The activity is started from the context passed to the constructor, not from the clicked
		// view.
		context.startActivity(intent);
	}
}
