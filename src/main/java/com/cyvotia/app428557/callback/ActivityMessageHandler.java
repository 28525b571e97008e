/*
 * Callback contract that handles an Android Message on behalf of a given BaseActivity.
 */
package com.cyvotia.app428557.callback;

import android.os.Message;

import com.cyvotia.app428557.activity.BaseActivity;

public interface ActivityMessageHandler {
    void handleMessage(BaseActivity activity, Message message);
}
