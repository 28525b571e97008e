/*
 * Owns the app's AndroidLogger, reset on start, and exposes it statically through getTracker,
 * which fetches this module from ComponentManager under LOGGER_KEY and casts it.
 */
package com.cyvotia.app428557.module;

import android.content.Context;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.log.AndroidLogger;
import com.cyvotia.app428557.log.Logger;

public final class ConfigModule extends BaseModule {
  private AndroidLogger logger = new AndroidLogger();
  
  @Override
  protected final boolean initialize(Context context) {
    if(logger != null) {
      logger.reset();
    }
    return true;
  }
  
  public final static Logger getTracker() {
    return ((ConfigModule)ComponentManager.getInstance().getComponent(ComponentManager.LOGGER_KEY)).logger;
  }
}
