/*
 * Contract shared by the app's modules: start and stop bracket a module's life, isEnabled reports
 * availability, and the remaining methods take the names of Android activity callbacks.
 */
package com.cyvotia.app428557.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Lifecycle {
  public void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
  public boolean isEnabled();
  public void stop(Context context) throws IOException;
  public void onResume(Context context);
  public void onPause(Context context);
  public void onStop(Context context);
  public void onDestroy(Context context);
}
