package com.ixrorio.hsp.ui;

import com.cynebex.hsp.auth.login.view.ToastLoginView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Views registered under their UI URIs, and their opening.
 */
public final class HSPUiFactory {
	private static final Map<String, String[]> sRegistry = new ConcurrentHashMap<String, String[]>();

	public static void registerUiUri(String uri, String className, String params) {
		sRegistry.put(uri, new String[] { className, params });
	}

	/**
	 * Makes the view registered under the URI from its class name with its HSPUiUri, and shows
	 * it. Call on the main thread.
	 */
	public static ToastLoginView openUri(String uri) {
		String[] entry = sRegistry.get(uri);
		if (entry == null) throw new IllegalArgumentException("no view registered for " + uri);
		try {
			ToastLoginView view = (ToastLoginView) Class.forName(entry[0]).getConstructor(HSPUiUri.class)
					.newInstance(new HSPUiUri(uri, entry[1]));
			view.show();
			return view;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot open " + uri, e);
		}
	}
}
