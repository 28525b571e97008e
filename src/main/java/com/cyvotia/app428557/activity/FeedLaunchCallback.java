/*
 * Result callback that, on start, launches the stored intent, finishes the feed launch activity
 * and turns off the transition animation. Failures go to ErrorReporter, and messages and successes
 * are ignored.
 */
package com.cyvotia.app428557.activity;

import android.content.Intent;

import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.callback2.ResultCallback;

final class FeedLaunchCallback
  implements ResultCallback
{
  private FeedLaunchActivity activity;
  private Intent intent;

  FeedLaunchCallback(FeedLaunchActivity activity, Intent intent)
  {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public final void onMessage(String url)
  {
  }

  @Override
  public final void onFailure(Exception exception, Integer id)
  {
    ErrorReporter.report(exception);
  }

  @Override
  public final void onStart(Object result, Integer id)
  {
    this.activity.startActivity(this.intent);
    this.activity.finish();
    // Passing 0 for both animations after finish suppresses the screen transition.
    this.activity.overridePendingTransition(0, 0);
  }

  @Override
  public final void onSuccess(Object result, Integer id)
  {
  }
}
