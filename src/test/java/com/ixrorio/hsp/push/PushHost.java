/*
 * Sets up what the push code reads in tests: a launcher activity in the package manager, the push
 * manager with a listener, the process's importance, and push delivery by starting
 * TCPushIntentService. Callers run setUp once, then call setForeground before each deliver. In
 * PushTest, whether a push posts a notification or reaches the listener follows the state that
 * setForeground last set.
 */
package com.ixrorio.hsp.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;
import java.util.Map;

/**
 * Plays the host app's part: its launch activity, push set-up with a listener, and push delivery.
 */
public final class PushHost {

	/**
	 * Registers <package>.MainActivity with a MAIN/LAUNCHER filter so that a launch intent for the
	 * package can resolve. Each event the listener receives is copied into the caller's map, which
	 * is filled in place and never cleared here.
	 */
	public static void setUp(Context app, final Map<String, Object> received) {
		ComponentName launcher = new ComponentName(app.getPackageName(), app.getPackageName() + ".MainActivity");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, filter);

		HSPPushManager.initialize(app);
		HSPPushManager.getInstance().setPushNotificationListener(new HSPPushManager.PushNotificationListener() {
			@Override
			public void onPushNotification(Map<String, Object> event) {
				received.putAll(event);
			}
		});
	}

	public static void setForeground(Context context, boolean foreground) {
		// Replaces the process list with this process alone, at foreground or cached importance.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
		info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}

	/**
	 * Starts the push service with the push data as Android does: key, value, key, value...
	 */
	public static void deliver(Context app, String... keyValues) {
		Intent intent = new Intent(app, TCPushIntentService.class).putExtra("from", "hsp");
		// Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException: with
		// three arguments, i = 2 reads index 3.
		for (int i = 0; i < keyValues.length; i += 2) {
			intent.putExtra(keyValues[i], keyValues[i + 1]);
		}
		// Creates the service and runs one start command with flags 0 and startId 1, all on the
		// calling thread.
		Robolectric.buildService(TCPushIntentService.class, intent).create().startCommand(0, 1);
	}
}
