package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the app's context (and the activity that HSP was last started from) and looks up the
 * app's resources by name.
 */
public final class ResourceUtil {
	private static Context sContext;
	private static Activity sActivity;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (context instanceof Activity) {
			sActivity = (Activity) context;
		}
	}

	public static Context getContext() {
		return sContext;
	}

	public static Activity getActivity() {
		return sActivity;
	}

	/**
	 * Id of the app resource with the given dotted name ("notification.icon" is the resource
	 * notification_icon) and type; 0 when there is none.
	 */
	public static int getResourceId(String name, String type) {
		return sContext.getResources().getIdentifier(name.replace('.', '_'), type, sContext.getPackageName());
	}
}
