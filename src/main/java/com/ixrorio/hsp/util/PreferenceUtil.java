package com.ixrorio.hsp.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtil {

	/**
	 * The preferences file named after the app's package.
	 */
	public static SharedPreferences getPreferencesWithPackageNm(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static void savePreference(SharedPreferences pref, String key, String value) {
		pref.edit().putString(key, value).commit();
	}
}
