package com.ralsarex;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's ActivityThread can't answer SDK 35's check whether an activity started in-process (as
 * MainActivity's LocalActivityManager starts the tabs) belongs to the SDK sandbox; none of the app's does.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class SandboxActivityShadow {

	/**
	 * Robolectric uses this in place of the platform method for every test this shadow is
	 * configured in.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// No activity of the app is a sandbox one, so the in-process tab starts go ahead.
		return false;
	}
}
