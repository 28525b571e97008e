/*
 * Adapts the loader's ResultCallback to Handler messages: onStart and onSuccess share onResult,
 * onFailure goes straight to sendFailure, and onMessage forwards text without using up the single
 * answer. Each message carries a Bundle and a what code that is either fixed or given to the
 * constructor, and all of them go out through send.
 */
package com.cyvotia.app428557.feed.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.cache.ResultMessages;
import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.feed.components.Feed;

/**
 * Turns the first result of a feed load into messages on the activity's handler, which
 * MessageDispatchModule routes. Loaders report from their own thread and again on the UI thread,
 * so everything after the first result is ignored, as is everything after cancel().
 */
public final class FeedRequest implements ResultCallback
{
	private BaseActivity activity;
	private String url;
	private String title;
	private int viewId;
	private int successWhat;
	private int failureWhat;
	// Read and set from the loader's thread and from the UI thread.
	private volatile boolean answered;
	private volatile boolean cancelled;

	/**
	 * successWhat is 10001 (list) or 10003 (album); failureWhat is 10006 (error view) or 10007
	 * (toast). useFeedCache is not read here: the loader the request is handed to decides where
	 * the feed comes from.
	 */
	public FeedRequest(BaseActivity activity, String url, String title, int viewId, int successWhat,
			int failureWhat, boolean useFeedCache)
	{
		this.activity = activity;
		this.url = url;
		this.title = title;
		this.viewId = viewId;
		this.successWhat = successWhat;
		this.failureWhat = failureWhat;
	}

	/**
	 * Nothing is sent after this.
	 */
	public final void cancel()
	{
		// This stops only later sends; messages already queued on the handler are still delivered.
		cancelled = true;
	}

	@Override
	public final void onMessage(String message)
	{
		// Progress text does not set answered, so any number of these messages may come before the
		// result.
		if (cancelled || answered) {
			return;
		}
		Bundle data = new Bundle();
		data.putString("text", message);
		send(10099, data);
	}

	@Override
	public final void onStart(Object feed, Integer status)
	{
		// Whichever of onStart and onSuccess arrives first gives the answer, even with a null
		// feed, and the other is then dropped.
		onResult((Feed) feed, status);
	}

	@Override
	public final void onSuccess(Object feed, Integer status)
	{
		onResult((Feed) feed, status);
	}

	@Override
	public final void onFailure(Exception error, Integer status)
	{
		if (cancelled || answered) {
			return;
		}
		answered = true;
		sendFailure(status);
	}

	private void onResult(Feed feed, Integer status)
	{
		if (cancelled || answered) {
			return;
		}
		answered = true;
		if (feed != null) {
			Bundle data = new Bundle();
			data.putString("url", url);
			data.putInt("view", viewId);
			// The slider holds slider_refresh and slider_progress.
			data.putInt("section_view", R.id.slider);
			// Both messages go to one handler in this order, so the success message is handled
			// before the title message.
			send(successWhat, data);
			Bundle titleData = new Bundle();
			titleData.putString("text", title);
			send(10099, titleData);
		} else if (status.intValue() == 268439824) {
			// RESULT_FAIL_NO_CONNECTION
			Bundle data = new Bundle();
			data.putInt("view", viewId);
			data.putString("section", title);
			send(10008, data);
		} else {
			// Any other status with a null feed goes out as the failureWhat message.
			sendFailure(status);
		}
	}

	private void sendFailure(Integer status)
	{
		int result = status.intValue();
		Bundle data = new Bundle();
		data.putInt("result", result);
		data.putInt("view", viewId);
		data.putString("section", title);
		// The text is looked up from the status code, so the receiver gets a ready message
		// alongside the raw code.
		data.putString("text", ResultMessages.getMessage(activity, result));
		send(failureWhat, data);
	}

	/**
	 * Handler.sendMessage may be called from any thread; the message is handled on the UI thread.
	 */
	private void send(int what, Bundle data)
	{
		Handler handler = activity.getHandler();
		// obtainMessage takes a pooled Message already targeted at this handler.
		Message msg = handler.obtainMessage(what);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
