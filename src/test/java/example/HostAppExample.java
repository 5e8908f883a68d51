package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cynebex.hsp.auth.login.LoginHost;
import com.cynebex.hsp.auth.login.ToastLoginService;
import com.ixrorio.hsp.push.PushHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The host app's part, under Robolectric: push set-up, a push in the background and one in the
 * foreground, then a login and logout with each Hangame JP service. Run: mvn -q test -Dtest=HostAppExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

	@Test
	public void run() throws Exception {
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

		// Login: the sign-in stand-in runs on a free port; the user signs in at the IdP page.
		LoginHost login = new LoginHost();
		try {
			for (String provider : new String[] { "hangamejp", "hangamejp_email" }) {
				System.out.println("login " + provider + ": " + login.loginThroughIdpPage(provider));
				System.out.println("logout " + provider + ": " + ToastLoginService.mIdpLoginMap.get(provider).logout());
			}
		} finally {
			login.server.stop();
		}
	}
}
