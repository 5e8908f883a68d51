/*
 * Connects the email provider to the shared login framework and clears its cookies on logout.
 * initialize must run first: it registers the provider's web-view screen and puts this instance in
 * the shared provider map. login hands off to the base class's auto-or-manual flow. logout clears
 * auth cookies before calling the base logout. The static cookie helper is also called by the
 * login view's callback.
 */
package com.obdano.hsp.auth.hanjp.emaillogin;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.HSPOAuthProvider;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.util.Log;
import com.obdano.hsp.auth.hanjp.emailogin.view.HanEmailJpLoginView;
import com.cynebex.hsp.auth.login.IdpLoginServiceAbstract;
import com.cynebex.hsp.auth.login.ToastLoginService;

/**
 * 한게임 Email 로그인 서비스 클래스(일본식 로그인)
 *
 */
public final class HanEmailJpLoginService extends IdpLoginServiceAbstract {
	private static final String TAG = "IxrorioJpEmailLoginService";
	
	@Override
	public void initialize(Context context) {
		Log.d(TAG, "initialize");
		// Maps the provider's UI URI to the login web view, with the navigation bar hidden,
		// history off and the top bar shown.
		HSPUiFactory.registerUiUri("auth.login.hangamejp_email", HanEmailJpLoginView.class.getName(), "_gnbShow=false&_history=false&_topbarShow=true");
		// Keys this instance by the provider name, so a later initialize replaces the earlier
		// entry.
		ToastLoginService.mIdpLoginMap.put(HSPOAuthProvider.HANGAMEJP_EMAIL.getName(), this);
	}

	@Override
	public HSPResult login(Activity activity, String oAuthProvider) {
		Log.d(TAG, "login : oAuthProvider : " + oAuthProvider);
		return autoAndManualLogin(activity, oAuthProvider);
	}
	
	/**
	 * Clears cookies for the configured login URL and for the bare, dot-prefixed, http and https
	 * forms of the fixed domain, so every form the cookie store might use is covered.
	 */
	public static void deleteAuthCookies() {
		Log.d(TAG, "deleteAuthCookies");
		HSPUtil.clearCookiesForDomain(LncInfoManager.getLoginUrlMap().get(HanEmailJpLoginView.KEY_LOGIN_URL));
		HSPUtil.clearCookiesForDomain("ixrorio.co.jp");
		HSPUtil.clearCookiesForDomain(".ixrorio.co.jp");
		HSPUtil.clearCookiesForDomain("http://ixrorio.co.jp");
		HSPUtil.clearCookiesForDomain("http://.ixrorio.co.jp");
		HSPUtil.clearCookiesForDomain("https://ixrorio.co.jp");
		HSPUtil.clearCookiesForDomain("https://.ixrorio.co.jp");
	}

	@Override
	public HSPResult logout() {
		Log.d(TAG, "logout");
		// 쿠키 삭제.
		deleteAuthCookies();
		// Cookies are gone before the base logout runs.
		return super.logout();
	}
}
