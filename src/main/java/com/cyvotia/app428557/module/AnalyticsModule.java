/*
 * Wires two analytics services: Crittercism is initialised once at start with credentials from the
 * config store, while Flurry sessions follow the activity lifecycle, opened in onResume and closed
 * in onPause when flurry.enabled is set. sessionStarted links these: reportError sends errors to
 * Flurry only inside an open session, and onPause ends only a session it opened.
 */
package com.cyvotia.app428557.module;

import android.content.Context;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.config.AppProperties;
import com.cyvotia.app428557.util.StackTraceUtil;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

public final class AnalyticsModule extends BaseModule {
  private static final AnalyticsModule INSTANCE = new AnalyticsModule();
  /**
   * Read lazily from flurry.id and then cached for the life of the module.
   */
  private String flurryId = null;
  private boolean sessionStarted = false;
  
  @Override
  protected final boolean initialize(Context context) {
    // Called for its side effect of caching the id early.
    getFlurryId();
    String crittercismId = ComponentManager.getInstance().getConfigLoader().getConfigStore().getProperty("crittercism.id");
    String crittercismKey = ComponentManager.getInstance().getConfigLoader().getConfigStore().getProperty("crittercism.key");
    String crittercismSecret = ComponentManager.getInstance().getConfigLoader().getConfigStore().getProperty("crittercism.secret");
    Crittercism.init(context.getApplicationContext(), crittercismId, crittercismKey, crittercismSecret);
    return true;
  }

  public final void reportError(Throwable t) {
    if(isFlurryEnabled()) {
      if(sessionStarted) {
        String message = t.getMessage();
        if(message == null) {
          // Fallback for throwables without a message, e.g. a bare NullPointerException reports as
          // NullPointerException.
          message =  t.getClass().getSimpleName();
        }
        String stackTrace = StackTraceUtil.stackTraceToString(t);
        // Stack trace is cut to its first 255 characters, e.g. a 1000-character trace keeps
        // characters 0 through 254.
        if(stackTrace != null && stackTrace.length() > 255) {
          stackTrace = stackTrace.substring(0, 255);
        }
        FlurryAgent.onError(message, stackTrace, t.getClass().getSimpleName());
      }
    }
  }
  
  @Override
  public final void onResume(Context context) {
    super.onResume(context);
    if(isFlurryEnabled()) {
      ConfigModule.getTracker().info("Flurry start session");
      FlurryAgent.onStartSession(context, getFlurryId());
      sessionStarted = true;
    }
  }
  
  @Override
  public final void onPause(Context context) {
    super.onPause(context);
    if(isFlurryEnabled()) {
      if(sessionStarted) {
        ConfigModule.getTracker().info("Flurry end session");
        FlurryAgent.onEndSession(context);
        sessionStarted = false;
      }
    }
  }

  private final String getFlurryId() {
    if(flurryId == null) {
      flurryId = ComponentManager.getInstance().getConfigLoader().getConfigStore().getProperty("flurry.id");
    }
    return flurryId;
  }
  
  private static boolean isFlurryEnabled() {
    AppProperties properties = ComponentManager.getInstance().getConfigLoader().getConfigStore();
    // Without a loaded config store, Flurry counts as disabled instead of throwing.
    return properties != null ? properties.getBoolean("flurry.enabled") : false;
  }
}
