/*
 * Builds an Android Notification from public fields that callers set on one shared instance. build
 * calls buildResult, which picks either a custom RemoteViews layout (applyTemplate) or the
 * standard style (applyStandardPushTemplate) by mIsStandardPush. It then applies sound, priority
 * and content intent, and may add a big-picture style. Both templates replace the static mBuilder,
 * so later steps rely on a template having run first. Names taken from push data are resolved to
 * resource ids, and an id of 0 means not found and leads to a fallback.
 */
package com.ixrorio.hsp.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds push notifications. The single instance keeps the context it was first created with.
 */
public final class TCNotificationUtil
{
	private static final String TAG = "TCNotificationUtil";

	// Single Instance
	private static TCNotificationUtil mInstance = null;

	// Notification variable
	public Context mContext;

	// Property used for the push notification
	public String mTitle;
	public String mTitleColor = null;
	public String mMessage;
	public String mMessageColor = null;
	public String mSoundFilename;
	public String mLargeIcon_url = null;
	public String mSmall_icon_label = null;
	public String mSmall_icon_url = null;
	public String mBig_picture_url = null;
	public String mBackgoundColor = null;
	public String mNotificationPriority = null;
	/**
	 * Chooses the template in buildResult and decides whether build attaches mContentView;
	 * clearInputContent leaves it unchanged.
	 */
	public boolean mIsStandardPush = false;

	// Notification setting
	private Intent mNotificationIntent;
	/**
	 * Used as the content intent and, for "high" priority on Lollipop and later, as the
	 * full-screen intent.
	 */
	public PendingIntent mPendingIntent;
	public int mPackageIcon;
	public String mSubText;
	/**
	 * applyTemplate overwrites this with the current time on every build.
	 */
	public long mWhen; // 클라에서 따로 지정하지 않으면 생성시기로 자동 세팅 됨
	public boolean mShowWhen = true;
	public boolean mUseChronometer = false;
	/**
	 * Must equal the id of the channel created in initializeNotificationChannel, or Android O and
	 * later have no channel to post into.
	 */
	public static final String CHANNEL_ID = "IXRORIO Push";

	public RemoteViews mContentView;
	/**
	 * Static and recreated by each template call, so it holds only the most recent build's
	 * settings.
	 */
	public static NotificationCompat.Builder mBuilder;

	public int customLayout = 0;

	/**
	 * Set only by applyTemplate; it is the small-icon fallback there and the large icon of
	 * big-picture notifications.
	 */
	private int mLargeIconId = 0;

	/**
	 * Created lazily on first call; later calls ignore their context argument.
	 */
	public static TCNotificationUtil getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new TCNotificationUtil(context);
		}
		return mInstance;
	}

	public TCNotificationUtil(Context context)
	{
		mContext = context;
		mTitle = AppUtil.getDefaultAppName(mContext);
		mMessage = "";
		// The constructor points the notification intent at a copy of the app's launch intent, so
		// tapping opens the app by default.
		setNotificationIntent(new Intent(mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName())));
		mSoundFilename = "default";
		mPackageIcon = mContext.getApplicationInfo().icon;
	}

	/**
	 * Fills the custom layout by resolving view ids by name. Colours may be given without '#':
	 * "FF8800" becomes "#FF8800" before Color.parseColor.
	 */
	public void applyTemplate()
	{
		mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
		setDefaultVibrateAndLed();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mBuilder.setChannelId(CHANNEL_ID);
		}

		// Set the layout to use for Notification.
		mContentView = new RemoteViews(mContext.getPackageName(), ResourceUtil.getResourceId("notification_layout", "layout"));

		// Set background color
		if (mBackgoundColor != null)
		{
			try
			{
				// A value that still fails to parse is caught, and no background colour is
				// applied.
				if (!mBackgoundColor.startsWith("#")) mBackgoundColor = "#" + mBackgoundColor;
				int backgroundResColor = Color.parseColor(mBackgoundColor);
				mContentView.setInt(ResourceUtil.getResourceId("notification.icon", "id"), "setBackgroundColor", backgroundResColor);
				mContentView.setInt(ResourceUtil
						.getResourceId("hsp.notification.background", "id"), "setBackgroundColor", backgroundResColor);
			}
			catch (Exception e)
			{

			}
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Without a pushed colour, Lollipop and later get a white background, matching the
			// black text defaults below.
			mContentView.setInt(ResourceUtil
					.getResourceId("hsp.notification.background", "id"), "setBackgroundColor", Color.WHITE); // default: white
		}

		// set large icon
		if (mLargeIcon_url != null)
		{
			int largeIconResId = ResourceUtil.getResourceId(mLargeIcon_url, "drawable");
			if (largeIconResId != 0)
			{
				mContentView.setImageViewResource(ResourceUtil.getResourceId("notification.icon", "id"), largeIconResId);
				mLargeIconId = largeIconResId;

			}
			else
			{
				// An unknown drawable name falls back to the app icon and clears the url, so later
				// steps treat the large icon as unset.
				mContentView.setImageViewResource(ResourceUtil.getResourceId("notification.icon", "id"), mPackageIcon);
				mLargeIconId = mPackageIcon;
				mLargeIcon_url = null;
			}

		}
		else
		{
			mLargeIconId = mPackageIcon;
			mContentView.setImageViewResource(ResourceUtil.getResourceId("notification.icon", "id"), mPackageIcon);
		}

		// Set small icon
		int smallIconId = ResourceUtil.getResourceId("notification.right_icon", "id");
		if (mSmall_icon_url != null)
		{
			int smallIconResId = ResourceUtil.getResourceId(mSmall_icon_url, "drawable");
			if (smallIconResId != 0)
			{
				mContentView.setImageViewResource(smallIconId, smallIconResId);
				mContentView.setViewVisibility(smallIconId, View.VISIBLE);
				mBuilder.setSmallIcon(smallIconResId);
			}
			else
			{
				// Without a usable small icon the builder reuses the large icon id, and the layout
				// hides its right icon. Clearing the url also turns off the big-picture path in
				// buildResult.
				mBuilder.setSmallIcon(mLargeIconId);
				mContentView.setViewVisibility(smallIconId, View.GONE);
				mSmall_icon_url = null;
			}
		}
		else
		{
			mBuilder.setSmallIcon(mLargeIconId);
			mContentView.setViewVisibility(smallIconId, View.GONE);
		}

		// set title
		if (mTitle != null)
		{
			mBuilder.setContentTitle(mTitle);
			mContentView.setTextViewText(ResourceUtil.getResourceId("notification.title", "id"), mTitle);
		}
		if (mTitleColor != null)
		{
			if (!mTitleColor.startsWith("#")) mTitleColor = "#" + mTitleColor;
			try
			{
				mContentView.setTextColor(ResourceUtil
						.getResourceId("notification.title", "id"), Color.parseColor(mTitleColor));
			}
			catch (IllegalArgumentException e)
			{
				// A colour that does not parse is left out, as a background colour is.
			}
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			mContentView.setTextColor(ResourceUtil.getResourceId("notification.title", "id"), Color.BLACK);
		}

		// The third line is shown when there is a message or a small icon label.
		boolean line_3_visible = false;

		// set message
		if (mMessage != null)
		{
			mBuilder.setContentText(mMessage);

			mContentView.setTextViewText(ResourceUtil.getResourceId("notification.text", "id"), mMessage);

			// Only logs long messages; nothing is truncated here.
			if (StringUtil.getTextByteLength(mMessage) >= 48)
			{
				Log.d(TAG, "mMessage length :: " + StringUtil.getTextByteLength(mMessage));
			}
			line_3_visible = true;
		}
		if (mMessageColor != null)
		{
			if (!mMessageColor.startsWith("#")) mMessageColor = "#" + mMessageColor;
			try
			{
				mContentView.setTextColor(ResourceUtil
						.getResourceId("notification.text", "id"), Color.parseColor(mMessageColor));
			}
			catch (IllegalArgumentException e)
			{
				// Left out here and for text2 below.
				mMessageColor = null;
			}
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			mContentView.setTextColor(ResourceUtil.getResourceId("notification.text", "id"), Color.BLACK);
		}

		// set small icon label
		if (mSmall_icon_label != null)
		{
			mContentView.setTextViewText(ResourceUtil.getResourceId("notification.info", "id"), mSmall_icon_label);
			mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.info", "id"), View.VISIBLE);
			line_3_visible = true;
		}
		else
		{
			mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.info", "id"), View.GONE);
		}

		if (mSubText != null)
		{
			// A sub text takes the main text slot and moves the message to text2, shown in the
			// same message colour.
			mContentView.setTextViewText(ResourceUtil.getResourceId("notification.text", "id"), mSubText);

			if (mMessage != null)
			{
				mContentView.setTextViewText(ResourceUtil.getResourceId("notification.text2", "id"), mMessage);
				mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.text2", "id"), View.VISIBLE);

				if (mMessageColor != null)
				{
					mContentView.setTextColor(ResourceUtil.getResourceId("notification.text2", "id"), Color
							.parseColor(mMessageColor));
				}
			}
			else
			{
				mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.text2", "id"), View.GONE);
			}
		}
		else
		{
			mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.text2", "id"), View.GONE);
		}

		// set time
		mWhen = System.currentTimeMillis();

		if (mWhen == 0 || !mShowWhen) // 결국에 0 또는 showWhen false 이면 안보여준다
		{
			mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.time", "id"), View.GONE);
		}
		else
		{
			if (mUseChronometer)
			{
				mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.chronometer", "id"), View.VISIBLE);
				// The wall-clock time is converted to the elapsedRealtime clock the chronometer
				// uses. Since mWhen is about now, the base is about the current elapsedRealtime,
				// so counting starts near zero.
				mContentView.setLong(ResourceUtil
						.getResourceId("notification.chronometer", "id"), "setBase", mWhen
						+ (SystemClock.elapsedRealtime() - System.currentTimeMillis()));
				mContentView.setBoolean(ResourceUtil.getResourceId("notification.chronometer", "id"), "setStarted", true);
			}
			else
			{
				mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.time", "id"), View.VISIBLE);
				mContentView.setLong(ResourceUtil.getResourceId("notification.time", "id"), "setTime", mWhen);
			}
		}

		if (line_3_visible)
			mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.line3", "id"), View.VISIBLE);
		else
			mContentView.setViewVisibility(ResourceUtil.getResourceId("notification.line3", "id"), View.GONE);
	}

	/**
	 * Uses the system look instead of the custom layout. The small icon is the app icon unless a
	 * drawable named by mSmall_icon_url exists, and a found large-icon drawable is decoded to a
	 * bitmap. The message is shown expandable through BigTextStyle.
	 */
	public void applyStandardPushTemplate()
	{
		mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder.setDefaults(Notification.DEFAULT_ALL);
		setDefaultVibrateAndLed();

		// Set the channel ID if the device is Android O or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mBuilder.setChannelId(CHANNEL_ID);
		}

		// Set the Small Icon.
		mBuilder.setSmallIcon(mPackageIcon);
		if (mSmall_icon_url != null)
		{
			int smallIconResId = ResourceUtil.getResourceId(mSmall_icon_url, "drawable");
			if (smallIconResId != 0)
			{
				mBuilder.setSmallIcon(smallIconResId);
			}
			else
			{
				mSmall_icon_url = null;
			}
		}

		if (mLargeIcon_url != null)
		{
			int largeIconResId = ResourceUtil.getResourceId(mLargeIcon_url, "drawable");
			if (largeIconResId != 0)
			{
				Bitmap largeIcon = BitmapFactory.decodeResource(mContext.getResources(), largeIconResId);
				mBuilder.setLargeIcon(largeIcon);
			}
			else
			{
				mLargeIcon_url = null;
			}
		}

		if (mTitle != null)
		{
			mBuilder.setContentTitle(mTitle);
		}
		if (mMessage != null)
		{
			mBuilder.setContentText(mMessage);
			mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(mMessage));
		}

	}

	/**
	 * The custom RemoteViews is attached after building, so it replaces the collapsed content in
	 * place of the builder's own text.
	 */
	public Notification build()
	{
		Notification notification = buildResult();
		if (!mIsStandardPush)
		{
			notification.contentView = mContentView;
		}
		return notification;
	}

	/**
	 * Order matters: a template must create mBuilder before sound, time, priority and content
	 * intent are set on it.
	 */
	public Notification buildResult()
	{
		if (mIsStandardPush)
		{
			applyStandardPushTemplate();
		}
		else
		{
			applyTemplate();
		}

		// set sound
		setSoundFile();
		mBuilder.setWhen(System.currentTimeMillis());

		// "high" (any case) gives high priority plus a full-screen intent on Lollipop and later.
		// Any other non-null value keeps the default, and null takes the configured priority.
		mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
		if(mNotificationPriority != null)
		{
			if (mNotificationPriority.equalsIgnoreCase("high"))
			{
				Log.d(TAG, "Set notification priority high by push_notification_priority custom tag.");
				mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					mBuilder.setFullScreenIntent(mPendingIntent, true);
				}
			}
		}
		else
		{
			int priority = HSPConfiguration.getInstance(ResourceUtil.getContext()).getPushNotificationPriority();
			Log.d(TAG, "Set notification priority " + priority + "by HSPConfiguration.");
			mBuilder.setPriority(priority);
		}


		mBuilder.setContentIntent(mPendingIntent);
		// set big_picture
		if (mBig_picture_url != null)
		{
			// A big picture is used only when a small icon name is still set after the template,
			// which clears names that do not resolve. For example, a valid big picture with no
			// small icon yields a plain notification.
			if (mSmall_icon_url != null)
			{
				if (mBig_picture_url.contains("http://") || mBig_picture_url.contains("https://"))
				{
					// Download big picture image when the url is network image.
					Bitmap bigImg = downloadBitmapFromURL(mBig_picture_url);

					if (bigImg != null)
					{
						Log.d(TAG, "Big_picture is url and bigImg is not null.");
						Bitmap largeIcon = BitmapFactory.decodeResource(mContext.getResources(), mLargeIconId);
						return build(mTitle, mMessage, bigImg, largeIcon, mBuilder);
					}
					else
					{
						Log.d(TAG, "Big_picture is url and bigImg is null.");
						return mBuilder.build();
					}
				}
				else
				{
					Log.d(TAG, "Big_picture is resource image.");
					// It means that big picture is resource image
					int bigPictureResId = ResourceUtil.getResourceId(mBig_picture_url, "drawable");

					Bitmap bigImg = null;
					if (bigPictureResId != 0)
					{
						bigImg = BitmapFactory.decodeResource(mContext.getResources(), bigPictureResId);
					}
					else
					{
						// An unresolved picture name falls back to a plain notification.
						mBig_picture_url = null;
						return mBuilder.build();
					}

					Bitmap largeIcon = BitmapFactory.decodeResource(mContext.getResources(), mLargeIconId);

					return build(mTitle, mMessage, bigImg, largeIcon, mBuilder);
				}
			}
			else
			{
				return mBuilder.build();
			}

		}
		else
		{
			return mBuilder.build();
		}
	}

	public void setSoundFile()
	{
		// "default", or a name with no raw resource, uses the system default sound. Otherwise an
		// android.resource URI pointing at the raw id is used.
		if ("default".equalsIgnoreCase(mSoundFilename))
		{
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
			mBuilder.setSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "0"));
		}
		else
		{
			int soundid = ResourceUtil.getResourceId(mSoundFilename, "raw");

			if (soundid == 0)
			{
				Log.d(TAG, "no Sound File : " + mSoundFilename + ", fileNum : " + soundid);
				mBuilder.setDefaults(Notification.DEFAULT_SOUND);
				mBuilder.setSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "0"));
			}
			else
			{
				mBuilder.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + soundid));
			}

			// Any non-default name is reset after use, so a later build with no sound set plays
			// the default.
			mSoundFilename = "default";
		}

	}

	public void setDefaultVibrateAndLed()
	{
		// The pattern alternates off and on times in milliseconds: wait 0, vibrate 100, pause 200,
		// vibrate 200. The light is green, 300 ms on and 1000 ms off.
		long[] vibrate = new long[] { 0, 100, 200, 200 };
		mBuilder.setVibrate(vibrate);
		mBuilder.setLights(Color.GREEN, 300, 1000);
		mBuilder.setAutoCancel(true);
	}

	public static void initializeNotificationChannel(Context context) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// Notification channels are new in API 26 (and not a part of the
			// support library). There is no need to create a notification
			// channel on older versions of Android.
			return;
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The channel is shown to users under the app name at maximum importance. Android keeps a
		// channel's settings once created, so later changes to these values do not affect an
		// existing channel.
		String channelName = AppUtil.getDefaultAppName(context);
		String description = "Notification channel of " + channelName;
		int importance = NotificationManager.IMPORTANCE_MAX;

		NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);

		mChannel.setDescription(description);
		mChannel.enableVibration(true);
		mChannel.setVibrationPattern(new long[]{ 0, 100, 200, 200 });
		mChannel.enableLights(true);
		mChannel.setLightColor(Color.GREEN);
		notificationManager.createNotificationChannel(mChannel);

	}

	public static Notification build(String title, String message, Bitmap bigImg, Bitmap largeIcon, NotificationCompat.Builder builder)
	{
		// Expanded view: the title, the picture, the large icon in place of the picture's icon,
		// and the message as the summary line.
		return new NotificationCompat.BigPictureStyle(builder).setBigContentTitle(title).bigPicture(bigImg)
				.bigLargeIcon(largeIcon).setSummaryText(message).build();
	}

	/**
	 * Clear notification input.
	 */
	public void clearInputContent()
	{
		// Only optional styling inputs are reset; title, message, sound, sub text and
		// mIsStandardPush keep their values until the caller sets them.
		mTitleColor = null;
		mMessageColor = null;
		mLargeIcon_url = null;
		mSmall_icon_label = null;
		mSmall_icon_url = null;
		mBig_picture_url = null;
		mBackgoundColor = null;
		mNotificationPriority = null;
	}

	/**
	 * Download resource image from url principally set to a big picture.
	 *
	 * @param imageUrl resource url
	 * @return download Bitmap resource if download failed this method will return null.
	 */
	public Bitmap downloadBitmapFromURL(String imageUrl)
	{

		// Returns null on any IOException. BitmapFactory.decodeStream can also return null for
		// data it cannot decode, and the connection is always disconnected.
		HttpURLConnection con = null;
		try
		{
			// create url
			URL url = new URL(imageUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);

			// This timeout must be shorted. If we set the big url image to notification that url image's
			// timeout force our thread to block. This might make UX to bad.
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			con.connect();

			return BitmapFactory.decodeStream(con.getInputStream());

		}
		catch (IOException e)
		{
			Log.d(TAG, "Failed to download push big picture url image.");
		}
		finally
		{
			if (con != null)
			{
				con.disconnect();
			}
		}
		return null;
	}

	/**
	 * Returns the intent
	 *
	 * @return notification intent
	 */
	public Intent getNotificationIntent()
	{
		return mNotificationIntent;
	}

	/**
	 * Set the notification intent
	 *
	 * @param intent notification intent
	 */
	public void setNotificationIntent(Intent intent)
	{
		// Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier PendingIntent is reused
		// with this intent's extras replacing the old ones.
		mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotificationIntent = intent;
	}

}
