package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixrorio.hsp.push.PushHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The host app's part, under Robolectric: push set-up, a push in the background and one in the
 * foreground. Run: mvn -q test -Dtest=HostAppExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		Map<String, Object> received = new HashMap<String, Object>();
		PushHost.setUp(app, received);

		PushHost.setForeground(app, false);
		PushHost.deliver(app, "title", "Tournament", "body", "Your table is ready", "hspTag", "table");
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("table", 0);
		System.out.println("posted [table]: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
				+ n.extras.getCharSequence(Notification.EXTRA_TEXT));

		PushHost.setForeground(app, true);
		PushHost.deliver(app, "body", "Riichi declared", "room", "7");
		System.out.println("listener got: " + received);
	}
}
