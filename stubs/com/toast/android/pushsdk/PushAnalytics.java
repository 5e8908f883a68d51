package com.toast.android.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the push SDK's analytics: it is never initialized here, so nothing is recorded.
 */
public final class PushAnalytics {

	public static boolean isInitialize(Context context) {
		return false;
	}

	public static Intent newIntentForOpenedEvent(Intent intent, Bundle data) {
		return intent;
	}

	public static void onReceived(Context context, Bundle data) {
	}
}
