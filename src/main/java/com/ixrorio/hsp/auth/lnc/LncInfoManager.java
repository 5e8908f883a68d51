package com.ixrorio.hsp.auth.lnc;

import com.ixrorio.hsp.ui.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The launching info, read from assets/lnc.properties: "url.NAME" entries make the login URL
 * map, "idp.PROVIDER.id|secret|clientId" the IdP entries.
 */
public final class LncInfoManager {
	private static Map<String, String> sLoginUrlMap;
	private static Map<String, LncIdpInfo> sIdpInfoMap;

	private static synchronized void load() {
		if (sLoginUrlMap != null) return;
		Properties properties = new Properties();
		try {
			InputStream in = ResourceUtil.getContext().getAssets().open("lnc.properties");
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("assets/lnc.properties is missing", e);
		}
		Map<String, String> urls = new ConcurrentHashMap<String, String>();
		Map<String, LncIdpInfo> idps = new HashMap<String, LncIdpInfo>();
		for (String key : properties.stringPropertyNames()) {
			if (key.startsWith("url.")) {
				urls.put(key.substring(4), properties.getProperty(key));
			} else if (key.startsWith("idp.") && key.endsWith(".id")) {
				String prefix = key.substring(0, key.length() - 2);
				idps.put(prefix.substring(4, prefix.length() - 1), new LncIdpInfo(properties.getProperty(key),
						properties.getProperty(prefix + "secret"), properties.getProperty(prefix + "clientId")));
			}
		}
		sIdpInfoMap = idps;
		sLoginUrlMap = urls;
	}

	public static Map<String, String> getLoginUrlMap() {
		load();
		return sLoginUrlMap;
	}

	public static LncIdpInfo getIdpInfo(String name) {
		load();
		return sIdpInfoMap.get(name);
	}
}
