/*
 * Base for app modules: start runs initialize only while the module is not started and stores the
 * returned flag, and stop calls release only for a started module, so repeated start or stop calls
 * do nothing extra. Lifecycle hooks default to no-ops and isEnabled to true.
 */
package com.cyvotia.app428557.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class BaseModule implements Lifecycle {
  private boolean started = false;
  
  @Override
  public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
    if(!started) {
      // A false result leaves the module unstarted, so the next start retries initialize.
      started = initialize(context);
    }
  }
  
  @Override
  public boolean isEnabled() {
    return true;
  }
  
  @Override
  public final void stop(Context context) throws IOException {
    if(started) {
      started = false;
      release(context);
    }
  }

  @Override
  public void onResume(Context context) { 
    // nothing
  }

  @Override
  public void onPause(Context context) {
    // nothing
  }

  @Override
  public void onStop(Context context) {
    // nothing
  }

  @Override
  public void onDestroy(Context context) {
    // nothing
  }

  protected void release(Context context) throws IOException {
    // nothing
  }
  
  protected abstract boolean initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
}
