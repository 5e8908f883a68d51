/*
 * Builds notifications from a TCNotificationUtil whose fields are set by hand, then checks the
 * colours in the custom layout, icons looked up as drawables, big pictures from a drawable or
 * fetched over HTTP and HTTPS, sound and priority handling, the standard big-text template and the
 * channel. The custom content view is inflated with RemoteViews.apply so that text, colour and
 * visibility can be read. build() writes back to the same fields, for example adding a hash to a
 * colour or clearing an icon name it cannot find, so the tests read those fields after building.
 */
package com.ixrorio.hsp.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrorio.hsp.push.PushHost;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import jp.co.ixrorio.s_mahjong.resources.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TCNotificationUtilTest {
	private Application app;
	/**
	 * setUp gives it a title and a message; build() rewrites some fields, so a test that builds
	 * twice sees the first build's changes.
	 */
	private TCNotificationUtil nu;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		PushHost.setUp(app, new HashMap<String, Object>());
		nu = new TCNotificationUtil(app);
		nu.mTitle = "Your turn";
		nu.mMessage = "East wind";
	}

	/**
	 * Inflates the notification's custom content view into a new parent so its child views can be
	 * looked up.
	 */
	private View apply(Notification n) {
		return n.contentView.apply(app, new FrameLayout(app));
	}

	@Test
	public void customTemplateAcceptsColoursWithoutHash() {
		nu.mTitleColor = "FF0000";
		nu.mSmall_icon_label = "new";
		Notification n = nu.build();

		// The hash is added to the field itself, so FF0000 is read back as #FF0000 and shown as
		// opaque red 0xFFFF0000.
		assertEquals("#FF0000", nu.mTitleColor);
		View v = apply(n);
		TextView title = (TextView) v.findViewById(R.id.notification_title);
		assertEquals("Your turn", title.getText().toString());
		assertEquals(0xFFFF0000, title.getCurrentTextColor());
		assertEquals("East wind", ((TextView) v.findViewById(R.id.notification_text)).getText().toString());
		// With mSmall_icon_label set, notification_info is visible, while the right icon stays
		// hidden because no large icon is given.
		assertEquals(View.VISIBLE, v.findViewById(R.id.notification_info).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.notification_right_icon).getVisibility());
		// No background colour given: white.
		assertEquals(Color.WHITE, ((ColorDrawable) v.findViewById(ResourceUtil.getResourceId("hsp.notification.background", "id")).getBackground()).getColor());
	}

	@Test
	public void unparsableColoursAreLeftOut() {
		// Colours that cannot be parsed do not stop the build, and the title and text are still
		// filled in.
		nu.mTitleColor = "reddish";
		nu.mMessageColor = "bluish";
		nu.mSubText = "South round";
		View v = apply(nu.build());
		assertEquals("Your turn", ((TextView) v.findViewById(R.id.notification_title)).getText().toString());
		// With a sub text set, the message is found in notification_text2.
		assertEquals("East wind", ((TextView) v.findViewById(R.id.notification_text2)).getText().toString());
	}

	@Test
	public void drawableIconsAreUsedAndMissingOnesCleared() {
		int icon = ResourceUtil.getResourceId("app_icon", "drawable");
		assertTrue(icon != 0);
		nu.mSmall_icon_url = "app_icon";
		// A name with no matching drawable is set to null by build(), checked after this build for
		// the large icon and after the next build for the small one.
		nu.mLargeIcon_url = "no_such_icon";
		Notification n = nu.build();
		assertEquals(icon, n.getSmallIcon().getResId());
		assertNull(nu.mLargeIcon_url);
		assertEquals(View.VISIBLE, apply(n).findViewById(R.id.notification_right_icon).getVisibility());

		nu.mSmall_icon_url = "no_such_icon";
		nu.build();
		assertNull(nu.mSmall_icon_url);
	}

	@Test
	public void bigPictureFromDrawableOrUrl() throws Exception {
		nu.mSmall_icon_url = "app_icon";
		nu.mBig_picture_url = "app_icon";
		// A drawable name gives the big-picture style, while an unknown name gives no template and
		// clears the field.
		assertEquals("android.app.Notification$BigPictureStyle",
				nu.build().extras.getString(Notification.EXTRA_TEMPLATE));

		nu.mBig_picture_url = "no_such_picture";
		assertNull(nu.build().extras.getString(Notification.EXTRA_TEMPLATE));
		assertNull(nu.mBig_picture_url);

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/big.png", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = app.getResources().openRawResource(ResourceUtil.getResourceId("app_icon", "drawable"));
				byte[] png = in.readAllBytes();
				exchange.sendResponseHeaders(200, png.length);
				OutputStream out = exchange.getResponseBody();
				out.write(png);
				out.close();
			}
		});
		server.start();
		try {
			nu.mBig_picture_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/big.png";
			Notification n = nu.build();
			assertEquals("android.app.Notification$BigPictureStyle", n.extras.getString(Notification.EXTRA_TEMPLATE));
			assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server bound.
			server.stop(0);
		}

		// A secure address is fetched too, not looked up as a drawable.
		final ServerSocket tls = new ServerSocket(0);
		FutureTask<Boolean> asked = new FutureTask<Boolean>(new Callable<Boolean>() {
			@Override
			public Boolean call() throws IOException {
				tls.accept().close();
				return true;
			}
		});
		new Thread(asked).start();
		nu.mBig_picture_url = "https://127.0.0.1:" + tls.getLocalPort() + "/big.png";
		nu.build();
		try {
			// Waits at most one second for the connection; on timeout get throws TimeoutException
			// and the test fails.
			assertTrue(asked.get(1, TimeUnit.SECONDS));
		} finally {
			tls.close();
		}
	}

	@Test
	public void customSoundIsUsedOnceThenDefault() {
		// From API 26 the channel plays the sound, so only the reset of the shared instance shows.
		nu.mSoundFilename = "no_such_sound";
		nu.build();
		// After using the name once, build() resets the field to default for the next build.
		assertEquals("default", nu.mSoundFilename);
	}

	@Test
	public void priorityHighOrConfigured() {
		// HIGH gives PRIORITY_HIGH plus a full-screen intent, any other value such as low gives
		// PRIORITY_DEFAULT, and null falls back to the configured priority.
		nu.mNotificationPriority = "HIGH";
		Notification high = nu.build();
		assertEquals(NotificationCompat.PRIORITY_HIGH, high.priority);
		assertNotNull(high.fullScreenIntent);

		nu.mNotificationPriority = "low";
		assertEquals(NotificationCompat.PRIORITY_DEFAULT, nu.build().priority);

		nu.mNotificationPriority = null;
		// assets/hsp.properties sets pushNotificationPriority=1
		assertEquals(1, nu.build().priority);
	}

	@Test
	public void standardTemplateUsesBigTextAndNoCustomLayout() {
		// The standard template uses BigTextStyle with the message as its big text, and it does
		// not use the custom notification_layout.
		nu.mIsStandardPush = true;
		Notification n = nu.build();
		assertEquals("android.app.Notification$BigTextStyle", n.extras.getString(Notification.EXTRA_TEMPLATE));
		assertEquals("East wind", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertTrue(n.contentView == null || n.contentView.getLayoutId() != R.layout.notification_layout);
	}

	@Test
	public void channelIsCreated() {
		// The channel is created under CHANNEL_ID with the app's name and IMPORTANCE_MAX.
		TCNotificationUtil.initializeNotificationChannel(app);
		NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotificationChannel(TCNotificationUtil.CHANNEL_ID);
		assertEquals("S Mahjong", channel.getName().toString());
		assertEquals(NotificationManager.IMPORTANCE_MAX, channel.getImportance());
	}
}
