package com.ixrorio.hsp.auth.lnc;

/**
 * The app as registered with one IdP: its id and secret there, and the HSP client id.
 */
public final class LncIdpInfo {
	private final String mId;
	private final String mSecret;
	private final String mClientId;

	LncIdpInfo(String id, String secret, String clientId) {
		mId = id;
		mSecret = secret;
		mClientId = clientId;
	}

	public String getId() {
		return mId;
	}

	public String getSecret() {
		return mSecret;
	}

	public String getClientId() {
		return mClientId;
	}
}
