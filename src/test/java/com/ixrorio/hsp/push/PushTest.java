/*
 * Checks what a delivered push does in each state. In the background it posts a notification with
 * id 0 tagged by hspTag, whose content intent launches the app with the push data. In the
 * foreground it fills the listener map and posts nothing, and with the usePush preference false it
 * does neither. Each test sets the foreground state before delivering, because setUp leaves it
 * unset. Missing title, tag and sound are given defaults.
 */
package com.ixrorio.hsp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.hsp.util.PreferenceUtil;

import jp.co.ixrorio.s_mahjong.resources.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Pushes delivered to TCPushIntentService as Android starts it, with the host app set up as
 * PushHost does.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;
	private NotificationManager notificationManager;
	/**
	 * JUnit makes a new test instance for each test, so this map starts empty every time.
	 */
	private final Map<String, Object> received = new HashMap<String, Object>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		PushHost.setUp(app, received);
	}

	@Test
	public void backgroundPushPostsNotificationWithLaunchIntent() {
		PushHost.setForeground(app, false);
		PushHost.deliver(app, "title", "Your turn", "body", "East wind", "hspTag", "turn");

		// The tag passed to the lookup is the pushed hspTag, and the id is 0.
		Notification n = shadowOf(notificationManager).getNotification("turn", 0);
		assertNotNull(n);
		assertEquals("Your turn", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("East wind", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.layout.notification_layout, n.contentView.getLayoutId());
		// The saved Intent carries isRunFromPush and the push data as a bundle under
		// pushIntentBundle.
		Intent launch = shadowOf(n.contentIntent).getSavedIntent();
		assertTrue(launch.getBooleanExtra("isRunFromPush", false));
		assertEquals("turn", launch.getBundleExtra("pushIntentBundle").getString("hspTag"));
		// The listener gets nothing from a background push.
		assertTrue(received.isEmpty());
	}

	@Test
	public void backgroundPushDefaultsTagTitleAndBody() {
		PushHost.setForeground(app, false);
		// With no title, body or hspTag given, the tag becomes default, the title falls back to
		// the app's default and the text is taken from content.
		PushHost.deliver(app, "content", "From content");

		Notification n = shadowOf(notificationManager).getNotification("default", 0);
		assertEquals("S Mahjong", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("From content", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void foregroundPushReachesListenerAndPostsNothing() {
		PushHost.setForeground(app, true);
		PushHost.deliver(app, "body", "Riichi", "custom", "42");

		assertEquals(0, shadowOf(notificationManager).size());
		assertEquals("Riichi", received.get("body"));
		assertEquals("S Mahjong", received.get("title"));
		assertEquals("default", received.get("sound"));
		assertNull(received.get("hspTag"));
		// hspTag is present with a null value, and assertNull alone could not tell that apart from
		// a missing key.
		assertTrue(received.containsKey("hspTag"));
		assertEquals("42", received.get("custom"));
	}

	@Test
	public void pushSwitchedOffIsDropped() {
		PushHost.setForeground(app, false);
		PreferenceUtil.getPreferencesWithPackageNm(app).edit().putBoolean("usePush", false).commit();
		PushHost.deliver(app, "body", "Riichi");
		// Pushes are delivered in both states after the switch is turned off, so the test rules
		// out both a notification and a listener call.
		PushHost.setForeground(app, true);
		PushHost.deliver(app, "body", "Riichi");

		assertEquals(0, shadowOf(notificationManager).size());
		assertTrue(received.isEmpty());
	}
}
