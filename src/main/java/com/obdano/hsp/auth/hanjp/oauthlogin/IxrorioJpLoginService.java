/*
 * Sets up the login for one OAuth provider: initialize registers a web-view screen under a UI key
 * and places this instance in a shared static provider map. Login is handed to the base class's
 * autoAndManualLogin, and logout wipes the provider's cookies before running the base logout. The
 * static cookie wipe is also called from the view's login callback, so it works without an
 * instance.
 */
package com.obdano.hsp.auth.hanjp.oauthlogin;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.HSPOAuthProvider;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.util.Log;
import com.obdano.hsp.auth.hanjp.oauthlogin.view.IxrorioJpLoginView;
import com.cynebex.hsp.auth.login.IdpLoginServiceAbstract;
import com.cynebex.hsp.auth.login.ToastLoginService;

public final class IxrorioJpLoginService extends IdpLoginServiceAbstract {
	
	private static final String TAG = "IxrorioJpOauthLoginService";

	/**
	 * 핸게임JP OAuth 로그인.
	 */
	@Override
	public void initialize(Context context) {
		Log.d(TAG, "initialize");
		// Maps the UI key to the view class by its class name, with display options passed as a
		// query string.
		HSPUiFactory.registerUiUri("auth.login.hangamejp", IxrorioJpLoginView.class.getName(), "_gnbShow=false&_history=false&_topbarShow=true");
		// Keyed by the provider's name, so calling initialize again just replaces this entry with
		// the newer instance.
		ToastLoginService.mIdpLoginMap.put(HSPOAuthProvider.HANGAMEJP.getName(), this);
	}
	
	@Override
	public HSPResult login(Activity currentActivity, String oAuthProvider) {
		Log.d(TAG, "login : oAuthProvider : " + oAuthProvider);
		return this.autoAndManualLogin(currentActivity, oAuthProvider);
	}
	
	/**
	 * IxrorioJP IdPProvider에 등록된 Cookie를 모두 삭제한다.
	 */
	public static void deleteAuthCookies() {
		Log.d(TAG, "deleteAuthCookies");
		// Clears the configured login URL's domain, then the bare, dot-prefixed, http and https
		// spellings of ixrorio.co.jp, so cookies stored under any of these forms are removed.
		HSPUtil.clearCookiesForDomain(LncInfoManager.getLoginUrlMap().get(IxrorioJpLoginView.KEY_LOGIN_URL));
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
		// Cookies are cleared before the base logout runs, so the next login page opens without
		// the provider's stored cookies.
		deleteAuthCookies();

		return super.logout();
	}
}
