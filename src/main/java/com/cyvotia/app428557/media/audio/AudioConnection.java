/*
 * Links Android's binding callbacks to AudioController. When the service connects, the raw binder
 * is wrapped as the remote audio interface, the controller's callback stub is registered, the
 * stored track details are sent with sendInit, and the listener is told it is ready. When the
 * service disconnects, the reference is cleared so the controller's null checks skip remote calls.
 */
package com.cyvotia.app428557.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app428557.error.ErrorReporter;

final class AudioConnection
		implements ServiceConnection {

	private AudioController controller;

	AudioConnection(AudioController controller) {
		this.controller = controller;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder boundService) {
		try {
			controller.remoteService = com.cyvotia.aidl.AudioServiceBinder
					.asInterface(boundService);
			// Registering before sendInit means an error raised in the service's init already has
			// a client to reach through onError.
			controller.remoteService.registerCallback(controller.callbackStub); // giving
																// this
																// callback to
																// the
																// service
			controller.sendInit();
			if (controller.listener != null) {
				controller.listener.onReady();
			}
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		controller.remoteService = null;
	}
}
