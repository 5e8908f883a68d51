package com.cynebex.hsp.auth.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.ResourceUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import signin.SignInServer;

/**
 * Plays the host app's part in a login: its activity, the sign-in stand-in pointed at by the
 * launching info, the login called off the main thread, and the user's browser.
 */
public final class LoginHost {
	private static final ExecutorService sAppThread = Executors.newSingleThreadExecutor();

	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	public final ToastLoginService service = new ToastLoginService();
	public final SignInServer server;

	public LoginHost() throws IOException {
		ResourceUtil.initialize(activity);
		server = new SignInServer();
		server.start();
		Map<String, String> urls = LncInfoManager.getLoginUrlMap();
		for (Map.Entry<String, String> entry : urls.entrySet()) {
			entry.setValue(entry.getValue().replaceFirst("//localhost:\\d+/", "//localhost:" + server.getPort() + "/"));
		}
		for (String provider : new String[] { "hangamejp", "hangamejp_email" }) {
			LncIdpInfo idp = LncInfoManager.getIdpInfo(provider);
			server.registerClient(idp.getId(), idp.getSecret(), urls.get("ixrorioOAuthRedirectUrl_JP"));
		}
		service.initialize(activity);
	}

	public Future<HSPResult> startLogin(final String provider) {
		Future<HSPResult> login = sAppThread.submit(new Callable<HSPResult>() {
			@Override
			public HSPResult call() {
				return service.login(activity, provider);
			}
		});
		idleUntil(login, 200);
		return login;
	}

	/**
	 * A user's login: the login view shows the IdP page, the user signs in there, and the
	 * WebView reports the redirect through both of its callbacks.
	 */
	public HSPResult loginThroughIdpPage(String provider) throws Exception {
		Future<HSPResult> login = startLogin(provider);
		WebView webView = loginWebView();
		String redirect = signInAtIdpPage(webView);
		if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect)) {
			webView.loadUrl(redirect);
		}
		shadowOf(webView).getWebViewClient().onPageStarted(webView, redirect, null);
		idleUntil(login, 5000);
		return login.get();
	}

	/**
	 * Runs the main looper until the task is done or the time (ms) is up.
	 */
	public static void idleUntil(Future<?> task, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (!task.isDone() && System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static WebView loginWebView() {
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static WebView find(View view) {
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Opens the URL that the WebView loaded, as a browser would, and returns where the IdP page
	 * redirects.
	 */
	public static String signInAtIdpPage(WebView webView) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
		connection.setInstanceFollowRedirects(false);
		try {
			connection.getResponseCode();
			return connection.getHeaderField("Location");
		} finally {
			connection.disconnect();
		}
	}
}
