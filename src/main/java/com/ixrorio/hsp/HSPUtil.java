package com.ixrorio.hsp;

import android.webkit.CookieManager;

import com.ixrorio.hsp.util.StringUtil;

public final class HSPUtil {

	/**
	 * Blanks and expires every WebView cookie that the URL or domain holds (a store that ignores
	 * an expiry in the past still loses the value).
	 */
	public static void clearCookiesForDomain(String domain) {
		if (StringUtil.isEmpty(domain)) return;
		CookieManager cookieManager = CookieManager.getInstance();
		String cookies = cookieManager.getCookie(domain);
		if (cookies == null) return;
		for (String cookie : cookies.split(";")) {
			String name = cookie.split("=")[0].trim();
			cookieManager.setCookie(domain, name + "=");
			cookieManager.setCookie(domain, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
		}
	}
}
