// Stand-in for Crittercism's crash reporter entry point (the old init(Context, String, String,
// String) form): does nothing.
package com.crittercism.app;

import android.content.Context;

public final class Crittercism {

    private Crittercism() {
    }

    public static void init(Context context, String appId, String key, String secret) {
    }
}
