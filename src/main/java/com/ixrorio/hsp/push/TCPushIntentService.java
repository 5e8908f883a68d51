/*
 * Receives push messages and turns each into either an in-app event or a system notification,
 * unless the stored "usePush" preference is false. onNotification reads each field through
 * getString, which also records the resolved value in a map. If the app is in the foreground with
 * the screen on, the rest of the bundle is merged into that map and passed to the push manager.
 * Otherwise the shared TCNotificationUtil instance is reset, filled, built and posted under the
 * message tag with id 0.
 */
package com.ixrorio.hsp.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixrorio.hsp.push.util.TCNotificationUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.toast.android.pushsdk.PushAnalytics;
import com.toast.android.pushsdk.PushSdk;

import java.util.HashMap;
import java.util.Map;

public class TCPushIntentService extends PushSdk.GcmListener
{
	private static final String TAG = "TCPushIntentService";

	@Override public void onMessageReceived(String from, Bundle data)
	{
		SharedPreferences pref = PreferenceUtil.getPreferencesWithPackageNm(this);
		// A missing preference counts as enabled, so push stays on until the app stores false.
		boolean usePush = pref.getBoolean("usePush", true);
		Log.i(TAG, "use push :" + usePush);

		if (usePush)
			onNotification(data);
	}

	@SuppressWarnings("deprecation") protected void onNotification(Bundle data)
	{
		Log.d(TAG, "onNotification : data : " + data);
		Map<String, Object> pushIntentBundle = new HashMap<String, Object>();

		Log.i(TAG, "GCM_TYPE");

		String msg = getString("body", "", data, pushIntentBundle);
		// The app name is returned both when "title" is absent and when it is empty, so the empty
		// check below rarely depends on the title.
		String title = getString("title", AppUtil.getDefaultAppName(this), data, pushIntentBundle);
		String tag = getString("hspTag", null, data, pushIntentBundle);

		// The tag is the notification tag, so a later push with the same tag replaces the earlier
		// notification.
		if (StringUtil.isEmpty(tag)) tag = "default";
		// "body" wins; "content" is read only when body is absent or empty.
		if (StringUtil.isEmpty(msg)) msg = getString("content", "", data, pushIntentBundle);

		Log.i(TAG, "tag : " + tag);

		String titleColor = getString("hsp_title_color", null, data, pushIntentBundle);
		String messageColor = getString("hsp_body_color", null, data, pushIntentBundle);
		String largeIconUrl = getString("hsp_icon_url", null, data, pushIntentBundle);
		String smallIconLabel = getString("hsp_mini_icon_label", null, data, pushIntentBundle);
		String smallIconUrl = getString("hsp_mini_icon_url", null, data, pushIntentBundle);
		String bigPictureUrl = getString("hsp_big_picture_url", null, data, pushIntentBundle);
		String backgroundColor = getString("hsp_bg_color", null, data, pushIntentBundle);

		// Do not display notification when the push data is empty.
		if (StringUtil.isEmpty(title) && StringUtil.isEmpty(msg) && StringUtil.isEmpty(bigPictureUrl))
		{
			Log.d(TAG, "This push data is empty. The notification will not displayed.");
			Log.v(TAG, "Push data : " + data.toString());
			return;
		}

		// Notification priority requested by the push data.
		String priority = getString("hsp_push_notification_priority", null, data, pushIntentBundle);

		String soundFilename = null;

		try
		{
			soundFilename = getString("sound", "", data, pushIntentBundle);
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (StringUtil.isEmpty(soundFilename))
			{
				soundFilename = "default";
				// The map also records "default", so foreground listeners see the same sound name
				// the notification would use.
				pushIntentBundle.put("sound", "default");
			}
			Log.i(TAG, "sound File nm : " + soundFilename);
		}

		// Call notifyPushNotificationEvent if the app is foreground and the screen is on.
		if (HSPPushManager.isForeground(this) && HSPPushManager.isScreenOn(this))
		{
			// Keys already read by getString keep their resolved values. For example, an empty
			// "title" stays as the app name rather than being overwritten by the raw empty string.
			for (String bundleKey : data.keySet())
			{
				Object value = data.get(bundleKey);
				if (!pushIntentBundle.containsKey(bundleKey) && value != null)
				{
					pushIntentBundle.put(bundleKey, value);
				}
			}

			Log.d(TAG, "Call notifyPushNotificationEvent because the app is foreground and isScreenOn.");
			HSPPushManager.getInstance().notifyPushNotificationEvent(pushIntentBundle);
			return;
		}
		else
		{
			// Notify notification on NotificationManager.
			Log.d(TAG, "Set NotificationManager .");
			if (ResourceUtil.getContext() == null)
			{
				// TCNotificationUtil resolves every layout, id, drawable and raw resource through
				// ResourceUtil, so it needs a context first.
				ResourceUtil.initialize(this);
			}

			NotificationManager notifyMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

			// Build notification launch intent with data for analytics.
			Intent i = HSPPushManager.getInstance().getLaunchIntentForPush(this);
			if (PushAnalytics.isInitialize(this))
				i = PushAnalytics.newIntentForOpenedEvent(i, data);

			if (i != null)
			{
				i.putExtra("isRunFromPush", true);
				// The intent carries the raw bundle, not the resolved map.
				i.putExtra("pushIntentBundle", data);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

				TCNotificationUtil nu = TCNotificationUtil.getInstance(this);
				// The helper is a shared instance, so optional fields left from an earlier push
				// are cleared here, while title, message and sound are always assigned below.
				nu.clearInputContent();
				nu.setNotificationIntent(i);

				nu.mTitle = title;
				nu.mMessage = msg;
				try
				{
					// The extension is removed to match a raw resource name: "alert.mp3" becomes
					// "alert". "ding" has no dot, so indexOf gives -1, substring throws, and the
					// name is kept whole.
					nu.mSoundFilename = soundFilename.substring(0, soundFilename.indexOf("."));
				}
				catch (Exception e)
				{
					nu.mSoundFilename = soundFilename;
				}

				// Set properties to use
				if (!StringUtil.isEmpty(titleColor)) nu.mTitleColor = titleColor;
				if (!StringUtil.isEmpty(messageColor)) nu.mMessageColor = messageColor;
				if (!StringUtil.isEmpty(backgroundColor)) nu.mBackgoundColor = backgroundColor;
				if (!StringUtil.isEmpty(largeIconUrl)) nu.mLargeIcon_url = largeIconUrl;
				if (!StringUtil.isEmpty(smallIconLabel)) nu.mSmall_icon_label = smallIconLabel;
				if (!StringUtil.isEmpty(smallIconUrl)) nu.mSmall_icon_url = smallIconUrl;
				if (!StringUtil.isEmpty(bigPictureUrl)) nu.mBig_picture_url = bigPictureUrl;
				if (!StringUtil.isEmpty(priority)) nu.mNotificationPriority = priority;

				// Display notification
				notifyMgr.cancel(tag, 0);
				Log.d(TAG, "start Notification");
				Notification noti = nu.build();
				Log.d(TAG, "end  Notification");
				notifyMgr.notify(tag, 0, noti);

				// Analytics impression push alert.
				if (PushAnalytics.isInitialize(this))
				{
					Log.d(TAG, "PushAnalytics.onReceived()");
					UiThreadUtil.runOnUiThread(new Runnable() {

						@Override public void run()
						{
							// The analytics impression is sent from the UI thread, and the
							// original bundle is passed.
							PushAnalytics.onReceived(TCPushIntentService.this, data);
						}
					});
				}
			}
		}
	}

	/**
	 * Returns a non-empty value as is, and the default for a missing or empty value. Either result
	 * is stored in m under the key: "sound" = "" yields "" and m.put("sound", "").
	 */
	private static String getString(String key, String defaultValue, Bundle data, Map<String, Object> m)
	{
		String value = (String)data.get(key);

		if (value != null)
		{
			if (!StringUtil.isEmpty(value))
			{
				defaultValue = value;
			}
			m.put(key, defaultValue);
			return defaultValue;
		}
		else
		{
			m.put(key, defaultValue);
		}
		return defaultValue;
	}
}
