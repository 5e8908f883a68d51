package com.cynebex.hsp.auth.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.signin.GoogleSignInStandIn;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.util.StringUtil;

/**
 * Signs in with Google and, on success, completes the token login itself before it returns
 * 7101. Failures return 7103 (canceled), 7106 (network) or 7107 (services unavailable), with the
 * sign-in status as detail_code and its text as detail_message.
 */
public class GoogleLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int[] status = new int[1];
		final String idToken = GoogleSignInStandIn.signIn(this, status);
		if (idToken == null) {
			int resultCode = status[0] == GoogleSignInStandIn.SIGN_IN_CANCELLED ? 7103
					: status[0] == GoogleSignInStandIn.NETWORK_ERROR ? 7106 : 7107;
			setResult(resultCode, new Intent().putExtra("detail_code", status[0])
					.putExtra("detail_message", GoogleSignInStandIn.getStatusText(status[0])));
			finish();
			return;
		}
		final String url = LncInfoManager.getLoginUrlMap().get("toastLoginUrl") + "tokenLogin.nhn?agreeYn=N&returnType=JSON&snsCd=google&snsToken="
				+ StringUtil.getUrlEncodedString(idToken);
		HSPThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				LoginUtil.loginByOAuthWithTokenUrl(url, new LoginUtilCB() {
				});
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setResult(7101);
						finish();
					}
				});
			}
		});
	}
}
