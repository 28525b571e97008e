/*
 * Result callback for image loads: failures go to ErrorReporter, and each success posts message
 * 10004 to the activity's handler when the context is a BaseActivity; start and message events are
 * ignored.
 */
package com.cyvotia.app428557.image.callback;

import android.content.Context;

import com.cyvotia.app428557.activity.BaseActivity;
import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.error.ErrorReporter;

public final class ImageLoadCallback implements ResultCallback {
  private Context context;
  
  public ImageLoadCallback(Context context) {
    this.context = context;
  }
  
  @Override
  public final void onStart(Object object, Integer statusCode) { }

  @Override
  public final void onMessage(String message) { }

  @Override
  public final void onFailure(Exception ex, Integer statusCode) {
    ErrorReporter.report(ex);
  }

  @Override
  public final void onSuccess(Object bitmap, Integer statusCode) {
    // Other contexts, such as an application context, get no refresh notice.
    if(context instanceof BaseActivity) {
      // handled by the feed refresh handler of the activity
      ((BaseActivity)context).getHandler().sendEmptyMessage(10004);
    }
  }
}
