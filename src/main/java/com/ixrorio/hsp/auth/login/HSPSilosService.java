package com.ixrorio.hsp.auth.login;

import com.ixrorio.hsp.HSPResult;

/**
 * Holds the result of the login in progress; a login waits here until it is set.
 */
public final class HSPSilosService {
	private static HSPResult sLoginResult;

	public static synchronized void setLoginResult(HSPResult result) {
		sLoginResult = result;
		HSPSilosService.class.notifyAll();
	}

	public static synchronized HSPResult getLoginResult() {
		return sLoginResult;
	}

	public static synchronized void resetLoginResult() {
		sLoginResult = null;
	}

	public static synchronized HSPResult waitLoginResult() throws InterruptedException {
		while (sLoginResult == null) {
			HSPSilosService.class.wait();
		}
		return sLoginResult;
	}
}
