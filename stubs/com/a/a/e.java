// Stand-in for the analytics SDK the app calls by its shipped class name com.a.a.e (error report,
// session start, session end): does nothing.
package com.a.a;

import android.content.Context;

public final class e {

    private e() {
    }

    /**
     * Error report: message, stack trace, error class.
     */
    public static void a(String message, String stackTrace, String errorClass) {
    }

    /**
     * Session start with the application key.
     */
    public static void a(Context context, String key) {
    }

    /**
     * Session end.
     */
    public static void a(Context context) {
    }
}
