package com.ixrorio.hsp.util;

import android.content.Context;

public final class AppUtil {

	/**
	 * The application's label from the manifest.
	 */
	public static String getDefaultAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
