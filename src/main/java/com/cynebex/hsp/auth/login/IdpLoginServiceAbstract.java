package com.cynebex.hsp.auth.login;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;

/**
 * An IdP's login service. Its login blocks until the login ends: call it off the main thread.
 */
public abstract class IdpLoginServiceAbstract {

	/**
	 * Registers the service's view and the service itself.
	 */
	public abstract void initialize(Context context);

	public abstract HSPResult login(Activity activity, String oAuthProvider);

	/**
	 * Opens the provider's registered view ("auth.login." + provider) over the activity and
	 * returns the login result once it is set.
	 */
	protected HSPResult autoAndManualLogin(Activity activity, final String oAuthProvider) {
		ResourceUtil.initialize(activity);
		HSPSilosService.resetLoginResult();
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HSPUiFactory.openUri("auth.login." + oAuthProvider);
			}
		});
		try {
			return HSPSilosService.waitLoginResult();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return HSPResult.getResult("LOGINSERVICE", 16389, 0, "login interrupted");
		}
	}

	/**
	 * Ends the session.
	 */
	public HSPResult logout() {
		HSPSilosService.resetLoginResult();
		return HSPResult.getResult("LOGINSERVICE", 0);
	}
}
