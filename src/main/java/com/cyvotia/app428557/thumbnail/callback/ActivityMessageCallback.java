/*
 * Result callback that, on success, posts message 10005 to the handler of the given context when
 * that context is a BaseActivity. Failures go to the error reporter, and start and message events
 * are ignored.
 */
package com.cyvotia.app428557.thumbnail.callback;

import android.content.Context;

import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.error.ErrorReporter;

public final class ActivityMessageCallback implements ResultCallback {
    private Context context;
    @Override
    public final void onStart(Object object, Integer integer) {
    }

    @Override
    public final void onSuccess(Object object, Integer integer) {
        // A context that is not a BaseActivity has no handler to notify, so success is dropped
        // silently.
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).getHandler().sendEmptyMessage(10005);
        }
    }

    public ActivityMessageCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onMessage(String string) {
    }

    @Override
    public final void onFailure(Exception exception, Integer integer) {
        ErrorReporter.report(exception);
    }
}
