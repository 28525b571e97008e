/*
 * Ends the loading state by hiding the progress indicator and showing the refresh control, then
 * shows the message's text entry with DialogUtil.showError. An absent text key gives null, which
 * is passed through as is.
 */
package com.cyvotia.app428557.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app428557.R;
import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.callback.ActivityMessageHandler;
import com.cyvotia.app428557.util.DialogUtil;

/**
 * Listens for requests to show toast messages
 */
public final class ToastMessageHandler implements ActivityMessageHandler {
    public final void handleMessage(BaseActivity activity, Message msg) {
        View refreshView = activity.findViewById(R.id.slider_refresh);
        View progressView = activity.findViewById(R.id.slider_progress);
        progressView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        DialogUtil.showError(activity, msg.getData().getString("text"));
    }
}
