/*
 * On each broadcast, updates the shared connectivity module's state. It sets airplane mode when
 * the utility reports it on, and connected otherwise. The intent is never inspected, so every
 * broadcast this receiver gets triggers the same check.
 */
package com.cyvotia.app428557.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.module.ConnectivityModule;
import com.cyvotia.app428557.module.NetworkState;
import com.cyvotia.app428557.util.AirplaneModeUtil;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityModule connectivityModule = ComponentManager.getInstance().getConnectivityModule();
        if (AirplaneModeUtil.isAirplaneModeOn(context)) {
            ConfigModule.getTracker().info("Airplane mode on");
            connectivityModule.setState(NetworkState.AIRPLANE_MODE);
        }
        else {
            // Any state other than airplane mode is recorded as connected; network availability
            // itself is not checked here.
            connectivityModule.setState(NetworkState.CONNECTED);
        }
    }
}
