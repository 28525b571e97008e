/*
 * Holds the current network state, seeded at start from airplane mode and otherwise CONNECTED;
 * after that it changes only through setState.
 */
package com.cyvotia.app428557.module;

import android.content.Context;

import com.cyvotia.app428557.util.AirplaneModeUtil;

public final class ConnectivityModule extends BaseModule {
  private NetworkState state = NetworkState.CONNECTED;
  
  @Override
  protected final boolean initialize(Context context) {
    if(AirplaneModeUtil.isAirplaneModeOn(context)) {
      state = NetworkState.AIRPLANE_MODE;
    }
    else {
      state = NetworkState.CONNECTED;
    }
    return true;
  }

  public final NetworkState getState() {
    return state;
  }

  public final void setState(NetworkState state) {
    this.state = state;
  }
}
