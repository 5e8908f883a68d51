package com.ixrorio.hsp.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Process;

import com.ixrorio.hsp.push.util.TCNotificationUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;

import java.util.List;
import java.util.Map;

/**
 * Push set-up and the app's push listener.
 */
public final class HSPPushManager {
	private static final HSPPushManager sInstance = new HSPPushManager();

	/**
	 * The app's listener for pushes that arrive while it is in front.
	 */
	public interface PushNotificationListener {
		void onPushNotification(Map<String, Object> event);
	}

	private PushNotificationListener mListener;

	public static HSPPushManager getInstance() {
		return sInstance;
	}

	/**
	 * Push set-up: keeps the context for resource look-ups and creates the notification channel.
	 */
	public static void initialize(Context context) {
		ResourceUtil.initialize(context);
		TCNotificationUtil.initializeNotificationChannel(context);
	}

	public void setPushNotificationListener(PushNotificationListener listener) {
		mListener = listener;
	}

	/**
	 * Hands the event to the app's listener on the main thread.
	 */
	public void notifyPushNotificationEvent(final Map<String, Object> event) {
		final PushNotificationListener listener = mListener;
		if (listener == null) return;
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onPushNotification(event);
			}
		});
	}

	/**
	 * The app's launch activity, opened when the notification is tapped; null when there is none.
	 */
	public Intent getLaunchIntentForPush(Context context) {
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	public static boolean isForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) return false;
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == Process.myPid()) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public static boolean isScreenOn(Context context) {
		return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
	}
}
