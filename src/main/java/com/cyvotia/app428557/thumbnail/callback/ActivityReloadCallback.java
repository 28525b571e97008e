/*
 * Result callback bound to one activity. Success posts message 10002 to its handler, failure goes
 * to the error reporter, and start and message events are ignored.
 */
package com.cyvotia.app428557.thumbnail.callback;

import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.error.ErrorReporter;

public final class ActivityReloadCallback implements ResultCallback {
    private BaseActivity activity;
    @Override
    public final void onStart(Object object, Integer integer) {
    }

    @Override
    public final void onSuccess(Object object, Integer integer) {
        // The field is typed as BaseActivity, so no instanceof check is needed; a null activity
        // would throw NullPointerException here.
        activity.getHandler().sendEmptyMessage(10002);
    }

    public ActivityReloadCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(String string) {
    }

    @Override
    public final void onFailure(Exception exception, Integer integer) {
        ErrorReporter.report(exception);
    }
}
