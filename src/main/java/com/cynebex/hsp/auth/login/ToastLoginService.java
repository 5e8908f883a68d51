package com.cynebex.hsp.auth.login;

import android.app.Activity;
import android.content.Context;

import com.cynebex.hsp.auth.login.view.GoogleLoginView;
import com.ixrorio.hsp.HSPOAuthProvider;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.obdano.hsp.auth.hanjp.emaillogin.HanEmailJpLoginService;
import com.obdano.hsp.auth.hanjp.oauthlogin.IxrorioJpLoginService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's login entry: initialize once, then login with a provider name.
 */
public class ToastLoginService extends IdpLoginServiceAbstract {
	public static final Map<String, IdpLoginServiceAbstract> mIdpLoginMap = new ConcurrentHashMap<String, IdpLoginServiceAbstract>();

	/**
	 * Makes and initializes the Hangame JP services and registers the Google view.
	 */
	@Override
	public void initialize(Context context) {
		new IxrorioJpLoginService().initialize(context);
		new HanEmailJpLoginService().initialize(context);
		HSPUiFactory.registerUiUri("auth.login." + HSPOAuthProvider.GOOGLE.getName(), GoogleLoginView.class.getName(), "_gnbShow=false&_history=false&_topbarShow=false");
	}

	/**
	 * Hands the login to the provider's service, or opens the Google view for Google.
	 */
	@Override
	public HSPResult login(Activity activity, String oAuthProvider) {
		IdpLoginServiceAbstract service = mIdpLoginMap.get(oAuthProvider);
		if (service != null) return service.login(activity, oAuthProvider);
		if (!HSPOAuthProvider.GOOGLE.getName().equals(oAuthProvider)) {
			throw new IllegalArgumentException("unknown provider: " + oAuthProvider);
		}
		return autoAndManualLogin(activity, oAuthProvider);
	}
}
