package com.cyvotia.aidl;

import android.os.Binder;

/**
 * Base of the client's callback binder, registered with the service in the same process.
 */
public abstract class AudioServiceCallbackBinder extends Binder implements IAudioServiceCallback {
}
