/*
 * Shows the no-connection state. It puts the same fixed message in both the error text and the
 * slider text, swaps the progress indicator for the refresh control, and switches to the error
 * view with the message's next view id and source section. Unlike the feed error handler, it reads
 * no result code.
 */
package com.cyvotia.app428557.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.callback.ActivityMessageHandler;

/**
 * Handles no connection error message
 */
public final class NoConnectionHandler implements ActivityMessageHandler {
    public final void handleMessage(BaseActivity activity, Message msg) {
        TextView slider = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorMessageView = (TextView) activity.findViewById(R.id.error_text);
        // An absent view key gives 0 and an absent section key gives null, the Bundle defaults.
        int nextView = msg.getData().getInt("view");
        String sourceView = msg.getData().getString("section");
        errorMessageView.setText("No Internet Connection");
        slider.setText("No Internet Connection");
        View refreshView = activity.findViewById(R.id.slider_refresh);
        View progressView = activity.findViewById(R.id.slider_progress);
        // The progress indicator is hidden and the refresh control
        // shown so the user can retry.
        progressView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        ComponentManager.getInstance().getContentSwitcher().showView(R.id.errorview, Integer.valueOf(nextView), sourceView);
    }
}
