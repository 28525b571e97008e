// Stand-in for the Flurry analytics SDK's FlurryAgent (error report, session start, session end):
// does nothing. The SDK served today has no session start that takes the key.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    /**
     * Error report: message, stack trace, error class.
     */
    public static void onError(String message, String stackTrace, String errorClass) {
    }

    /**
     * Session start with the application key.
     */
    public static void onStartSession(Context context, String key) {
    }

    /**
     * Session end.
     */
    public static void onEndSession(Context context) {
    }
}
