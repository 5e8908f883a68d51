package com.ixrorio.hsp;

/**
 * The IdPs that HSP logs in with; the name is also the last part of the login view's UI URI.
 */
public enum HSPOAuthProvider {
	HANGAMEJP("hangamejp"),
	HANGAMEJP_EMAIL("hangamejp_email"),
	GOOGLE("google");

	private final String mName;

	HSPOAuthProvider(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
