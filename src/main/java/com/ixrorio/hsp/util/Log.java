package com.ixrorio.hsp.util;

/**
 * HSP log: every message goes to Android's log under the "HSP" prefix.
 */
public final class Log {
	private static final String PREFIX = "HSP/";

	public static void v(String tag, String msg) { android.util.Log.v(PREFIX + tag, msg); }
	public static void d(String tag, String msg) { android.util.Log.d(PREFIX + tag, msg); }
	public static void i(String tag, String msg) { android.util.Log.i(PREFIX + tag, msg); }
	public static void w(String tag, String msg) { android.util.Log.w(PREFIX + tag, msg); }
	public static void e(String tag, String msg) { android.util.Log.e(PREFIX + tag, msg); }
	public static void e(String tag, String msg, Throwable tr) { android.util.Log.e(PREFIX + tag, msg, tr); }
}
