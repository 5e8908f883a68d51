package com.cynebex.hsp.auth.login;

import com.ixrorio.hsp.HSPResult;

/**
 * Hooks of a token login.
 */
public abstract class LoginUtilCB {

	/**
	 * The token login failed: the IdP's session is to end.
	 */
	protected void onIdpLogout() {
	}

	/**
	 * The token login ended with this result.
	 */
	protected void onOAuthLoginListener(HSPResult result) {
	}
}
