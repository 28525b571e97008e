/*
 * Loads one feed off the main thread: the stored copy first, otherwise a download when connected.
 * It calls the listener's onSuccess from the worker thread, and onStart or onFailure from the main
 * thread.
 */
package com.cyvotia.app428557.store;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.feed.FeedLoader;
import com.cyvotia.app428557.feed.components.Feed;
import com.cyvotia.app428557.feed.load.FeedResult;
import com.cyvotia.app428557.util.AirplaneModeUtil;

final class FeedLoadTask extends AsyncTask<String, Void, Integer> {
	private DatabaseFeedRepository repository;
	private Context context;
	ResultCallback listener;
	Exception error;
	private Feed feed;

	public FeedLoadTask(DatabaseFeedRepository repository, Context context, ResultCallback listener) {
		super();
		this.repository = repository;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Default status, kept when a connected download returns no result.
		int status = 268435457;
		FeedResult result = null;
		try {
			feed = DatabaseFeedRepository.fetchFeed(params[0], false);
			if (feed != null) {
				status = 16777216;
			} else {
				if (AirplaneModeUtil.isConnected(context)) {
					// The adapter is created only when a listener exists, so download messages and
					// errors reach this task.
					CallbackAdapter adapter = listener != null ? new CallbackAdapter(this) : null;
					result = FeedLoader.getInstance().downloadFeed(context, params[0], adapter);					
					if (result != null) {
						status = result.getStatusCode();	
					}
				} else {
					// no connection
					status = 268439824;	
				}
			}
			if (listener != null) {
				if (feed != null) {                                               
					listener.onSuccess(feed, 16777216);
				} else if (result != null) {					
					feed = result.getFeed();
					if (feed != null) {
						listener.onSuccess(feed, 16777216);
					} else if (error == null) {
						listener.onSuccess(null, result.getStatusCode());
					}
				} else {
					listener.onSuccess(null, status);
				}
			}
		} catch (Exception e) {
			error = e;
		}
		return status;
	}
	
	@Override
	protected void onPostExecute(Integer status) {
		// Of the literal statuses set here, only 16777216 passes this mask; 268435457 and
		// 268439824 fall through to the error branch, which does nothing if no error was recorded.
		if ((status & 0x11000000) == 16777216) {
			if (listener != null) {
				if (feed != null) {
					listener.onStart(feed, 16777216);
				} else {
					listener.onStart(null, 268435457);
				}
			}
		} else if (error != null) {
			if (listener != null) {
				listener.onFailure(error, status);
			}
		}
	}
}
