/*
 * Replaces the platform's SDK sandbox check on activity intents so that embedded activities can
 * start under Robolectric. The class is named by string because it is not part of the public SDK.
 */
package com.cyvotia.app428557;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for LocalActivityManager: ActivityThread asks whether an embedded activity's intent
 * belongs to the SDK sandbox with a system context that Robolectric does not have. No sandbox package
 * is installed here, so only the sandbox's own action counts, as the platform's first check has it.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// A null intent gives false, and only the exact sandbox action gives true.
		return intent != null && "android.app.sdksandbox.action.START_SANDBOXED_ACTIVITY".equals(intent.getAction());
	}
}
