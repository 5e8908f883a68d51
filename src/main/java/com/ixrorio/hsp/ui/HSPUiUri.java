package com.ixrorio.hsp.ui;

/**
 * A view's UI URI ("auth.login.hangamejp") with the parameters it was registered with.
 */
public final class HSPUiUri {
	private final String mUri;
	private final String mParams;

	public HSPUiUri(String uri, String params) {
		mUri = uri;
		mParams = params;
	}

	public String getUri() {
		return mUri;
	}

	@Override
	public String toString() {
		return mUri + "?" + mParams;
	}
}
