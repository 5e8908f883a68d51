package com.cynebex.hsp.auth.login;

import com.cynebex.hsp.auth.login.view.ToastLoginView;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class LoginUtil {
	private static final String TAG = "LoginUtil";

	/**
	 * Logs in to HSP with an IdP token: GETs the token login URL, whose JSON answer carries
	 * resultCode (0 on success) and resultMessage. Calls the callback's hooks, sets the login
	 * result and closes the login views. Network failures give 4097, unreadable answers 4103.
	 * Runs the request on the calling thread.
	 */
	public static void loginByOAuthWithTokenUrl(String url, LoginUtilCB cb) {
		HSPResult result;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			JSONObject json = new JSONObject(StringUtil.toString(ok ? connection.getInputStream() : connection.getErrorStream()));
			result = HSPResult.getResult("LOGINSERVICE", json.getInt("resultCode"), 0, json.optString("resultMessage"));
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			result = HSPResult.getResult("LOGINSERVICE", 4097);
		} catch (JSONException e) {
			Log.e(TAG, e.toString(), e);
			result = HSPResult.getResult("LOGINSERVICE", 4103);
		} finally {
			if (connection != null) connection.disconnect();
		}
		Log.d(TAG, "token login: " + result);
		if (!result.isSuccess()) {
			cb.onIdpLogout();
		}
		cb.onOAuthLoginListener(result);
		HSPSilosService.setLoginResult(result);
		ToastLoginView.closeAllView();
	}
}
