/*
 * Lets in-process clients use the service object directly: asInterface is a plain cast, so any
 * binder that does not implement IAudioService throws ClassCastException.
 */
package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Base of the service's binder. The service and its clients run in one process, so the binder a
 * client receives is the service's own object.
 */
public abstract class AudioServiceBinder extends Binder implements IAudioService {

	/**
	 * Hands back the local binder as the service interface, or null for null.
	 */
	public static IAudioService asInterface(IBinder binder) {
		return (IAudioService) binder;
	}
}
