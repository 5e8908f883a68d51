/*
 * Drives the login flows under Robolectric through a LoginHost that setUp creates anew for each
 * test. The IdP tests start a login, hand a redirect to the WebView's client and read the
 * HSPResult from a Future. failedExchange holds the shared path for a failed code exchange: wait
 * for the error dialog, check the code it shows, then dismiss it to end the login. Other tests
 * check that logout removes the IdP session cookie, and that the Google login view maps activity
 * results to HSPResult codes.
 */
package com.cynebex.hsp.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.cynebex.hsp.auth.login.view.ToastLoginView;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Set anew by setUp before every test and read by tearDown, so tearDown assumes setUp has run.
	 */
	private LoginHost host;

	@Before
	public void setUp() throws Exception {
		host = new LoginHost();
	}

	@After
	public void tearDown() {
		// Runs after every test, whether it passed or failed.
		host.server.stop();
		ToastLoginView.closeAllView();
	}

	@Test
	public void oauthLoginSavesTokenAndSucceeds() throws Exception {
		HSPResult result = host.loginThroughIdpPage("hangamejp");
		// The redirect came through both WebView callbacks: a second exchange of its code would
		// have shown an error.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(result.toString(), result.isSuccess());
		// Success alone does not show that a token was stored, so each provider's own preference
		// key is checked.
		assertTrue(PreferenceUtil.getPreferencesWithPackageNm(host.activity).contains("silos.login.hangamejp.oauth.accesstoken"));
	}

	@Test
	public void emailLoginSavesTokenAndSucceeds() throws Exception {
		HSPResult result = host.loginThroughIdpPage("hangamejp_email");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(result.toString(), result.isSuccess());
		assertTrue(PreferenceUtil.getPreferencesWithPackageNm(host.activity).contains("silos.login.hangamejp.email.accesstoken"));
	}

	/**
	 * Clears any earlier dialog so that the wait sees only a new one. It starts the login and
	 * hands the redirect to the WebView client as if the page had navigated there, then polls with
	 * idleUntil(login, 20) until a dialog appears or five seconds pass. The login must still be
	 * pending while the dialog shows; the HSPResult produced after the positive button is pressed
	 * is returned.
	 */
	private HSPResult failedExchange(String provider, String redirect, int expectedCode) throws Exception {
		ShadowAlertDialog.reset();
		Future<HSPResult> login = host.startLogin(provider);
		WebView webView = LoginHost.loginWebView();
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
		// The five-second limit stops a login that never shows a dialog from hanging the test,
		// which then fails below instead.
		long end = System.currentTimeMillis() + 5000;
		while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
			LoginHost.idleUntil(login, 20);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The spaces on both sides keep 4103 from matching inside a longer number such as 41030.
		assertTrue(shadowOf(dialog).getMessage().toString().contains(" " + expectedCode + " "));
		// The error dialog holds the login open, and it ends only when the dialog is dismissed.
		assertFalse(login.isDone());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginHost.idleUntil(login, 2000);
		return login.get();
	}

	@Test
	public void unknownCodeShows4103AndDismissClosesView() throws Exception {
		// The server never issued this code, and after dismissal the result code is 16389, the
		// same as for a refused exchange below.
		HSPResult result = failedExchange("hangamejp", LncInfoManager.getLoginUrlMap().get("ixrorioOAuthRedirectUrl_JP") + "?code=forged", 4103);
		assertEquals(16389, result.getCode());
	}

	@Test
	public void networkFailureShows4097() throws Exception {
		// With the server stopped the exchange cannot connect, and the dialog shows 4097; the
		// result code is not checked here.
		host.server.stop();
		failedExchange("hangamejp", LncInfoManager.getLoginUrlMap().get("ixrorioOAuthRedirectUrl_JP") + "?code=any", 4097);
	}

	@Test
	public void refusedExchangeShows4097() throws Exception {
		String redirect = LncInfoManager.getLoginUrlMap().get("ixrorioOAuthRedirectUrl_JP");
		for (String provider : new String[] { "hangamejp", "hangamejp_email" }) {
			// The stand-in answers 401 to a secret that is not the client's.
			host.server.registerClient(LncInfoManager.getIdpInfo(provider).getId(), "revoked", redirect);
			assertEquals(16389, failedExchange(provider, redirect + "?code=any", 4097).getCode());
		}
	}

	@Test
	public void logoutClearsIdpCookies() throws Exception {
		String loginUrl = LncInfoManager.getLoginUrlMap().get("ixrorioOAuthUrl_JP");
		// The cookie is set on the login URL and checked first, so the assertion after logout is
		// about a cookie that was really there.
		CookieManager.getInstance().setCookie(loginUrl, "NID_SES=abc");
		assertTrue(CookieManager.getInstance().getCookie(loginUrl).contains("NID_SES"));

		assertTrue(ToastLoginService.mIdpLoginMap.get("hangamejp").logout().isSuccess());
		String left = CookieManager.getInstance().getCookie(loginUrl);
		// getCookie returns null once no cookies are left for the URL, so either no cookies remain
		// or this one is gone.
		assertTrue(left, left == null || !left.contains("NID_SES=abc"));
	}

	@Test
	public void googleViewMapsFailuresAndLeavesSuccessToActivity() throws Exception {
		// The view starts GoogleLoginActivity for a result with request code 9003, so every result
		// below is dispatched under 9003.
		Future<HSPResult> login = host.startLogin("google");
		ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(GoogleLoginActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(9003, started.requestCode);

		// Result 7101 does not end the login, which stays pending.
		ToastLoginView.dispatchActivityResult(9003, 7101, null);
		LoginHost.idleUntil(login, 100);
		assertFalse(login.isDone());

		// 7103 with extras ends the login: detail_code becomes the detail code and detail_message
		// follows "RESULT_CODE_ERROR_USER_CANCELED :: " in the message.
		ToastLoginView.dispatchActivityResult(9003, 7103, new Intent().putExtra("detail_code", 1).putExtra("detail_message", "canceled"));
		LoginHost.idleUntil(login, 2000);
		HSPResult canceled = login.get();
		assertEquals(16389, canceled.getCode());
		assertEquals(1, canceled.getDetailCode());
		assertEquals("RESULT_CODE_ERROR_USER_CANCELED :: canceled", canceled.getMessage());

		login = host.startLogin("google");
		// A different result, 7199, ends a fresh login with 16385 instead of the canceled code.
		ToastLoginView.dispatchActivityResult(9003, 7199, null);
		LoginHost.idleUntil(login, 2000);
		assertEquals(16385, login.get().getCode());

		// The activity itself: this machine's Google sign-in stand-in has no services.
		GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
		// The activity is built and set up directly, with no login started, and it has already
		// finished with result code 7107.
		assertEquals(7107, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
