package com.google.signin;

import android.content.Context;

/**
 * Stand-in for Google sign-in (Google Play services): this machine has neither Google accounts
 * nor Play services, so every sign-in answers SERVICE_UNAVAILABLE.
 */
public final class GoogleSignInStandIn {
	public static final int SIGN_IN_CANCELLED = 1;
	public static final int NETWORK_ERROR = 2;
	public static final int SERVICE_UNAVAILABLE = 3;

	/**
	 * Returns the account's id token, or null with the sign-in status in status[0].
	 */
	public static String signIn(Context context, int[] status) {
		status[0] = SERVICE_UNAVAILABLE;
		return null;
	}

	public static String getStatusText(int status) {
		return status == SIGN_IN_CANCELLED ? "sign-in canceled" : status == NETWORK_ERROR ? "network error" : "Google sign-in unavailable";
	}
}
