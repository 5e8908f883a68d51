package com.ixrorio.hsp;

/**
 * The outcome of an HSP call: a domain, a code (0 is success), a detail code and a message.
 */
public final class HSPResult {
	private final String mDomain;
	private final int mCode;
	private final int mDetailCode;
	private final String mMessage;

	private HSPResult(String domain, int code, int detailCode, String message) {
		mDomain = domain;
		mCode = code;
		mDetailCode = detailCode;
		mMessage = message;
	}

	public static HSPResult getResult(String domain, int code) {
		return new HSPResult(domain, code, 0, "");
	}

	public static HSPResult getResult(String domain, int code, int detailCode, String message) {
		return new HSPResult(domain, code, detailCode, message);
	}

	public boolean isSuccess() {
		return mCode == 0;
	}

	public int getCode() {
		return mCode;
	}

	public int getDetailCode() {
		return mDetailCode;
	}

	public String getMessage() {
		return mMessage;
	}

	@Override
	public String toString() {
		return mDomain + " " + mCode + " (" + mDetailCode + ") " + mMessage;
	}
}
