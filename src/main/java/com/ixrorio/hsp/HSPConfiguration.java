package com.ixrorio.hsp;

import android.content.Context;

import com.ixrorio.hsp.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's HSP settings, read from assets/hsp.properties.
 */
public final class HSPConfiguration {
	private static final String TAG = "HSPConfiguration";
	private static HSPConfiguration sInstance;

	private final Properties mProperties = new Properties();

	private HSPConfiguration(Context context) {
		try {
			InputStream in = context.getAssets().open("hsp.properties");
			try {
				mProperties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "no hsp.properties: " + e);
		}
	}

	public static synchronized HSPConfiguration getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new HSPConfiguration(context);
		}
		return sInstance;
	}

	/**
	 * The NotificationCompat priority (-2 to 2) of pushes that name none; 0 (default) when unset.
	 */
	public int getPushNotificationPriority() {
		return Integer.parseInt(mProperties.getProperty("pushNotificationPriority", "0").trim());
	}
}
