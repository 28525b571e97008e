/*
 * Shows a feed load failure. It reads the result code, next view id and source section from the
 * message bundle. It sets the error text from ResultMessages and the slider headline to a fixed
 * phrase, swaps the progress indicator for the refresh control, and switches to the error view
 * with the next view and section.
 */
package com.cyvotia.app428557.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.R;
import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.cache.ResultMessages;
import com.cyvotia.app428557.callback.ActivityMessageHandler;

/**
 * Listens for feed errors
 */
public final class FeedErrorHandler implements ActivityMessageHandler {
    public final void handleMessage(BaseActivity activity, Message msg) {
        TextView slider = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorMessageView = (TextView) activity.findViewById(R.id.error_text);
        // Absent keys give 0 for the ints and null for the section string, the Bundle defaults.
        int resultCode = msg.getData().getInt("result");
        int nextView = msg.getData().getInt("view");
        String sourceView = msg.getData().getString("section");
        errorMessageView.setText(ResultMessages.getMessage(activity, resultCode));
        slider.setText("Aw Snap!");
        View refreshView = activity.findViewById(R.id.slider_refresh);
        View progressView = activity.findViewById(R.id.slider_progress);
        // The progress indicator is hidden and the refresh control
        // shown so a reload can be started.
        progressView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        ComponentManager.getInstance().getContentSwitcher().showView(R.id.errorview, Integer.valueOf(nextView), sourceView);
    }
}
