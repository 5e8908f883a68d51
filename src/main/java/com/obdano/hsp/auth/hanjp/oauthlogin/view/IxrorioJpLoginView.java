/*
 * Runs an authorization-code OAuth login in a web view. It loads the provider's authorize page,
 * built from a configured base URL and the app id, and checks each page load for the configured
 * redirect URL. From that URL it takes the code and, on a pool thread, posts it to the token
 * endpoint. The returned access token is saved to preferences and sent as a token login to a
 * second configured URL, whose callback clears the provider's cookies. Config values are read once
 * in the constructor and kept in fields for the later steps.
 */
package com.obdano.hsp.auth.hanjp.oauthlogin.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.HSPResultUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.obdano.hsp.auth.hanjp.oauthlogin.IxrorioJpLoginService;
import com.cynebex.hsp.auth.login.LoginUtil;
import com.cynebex.hsp.auth.login.LoginUtilCB;
import com.cynebex.hsp.auth.login.view.ToastLoginWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IxrorioJpLoginView extends ToastLoginWebView {
	private static final String TAG = IxrorioJpLoginView.class.getSimpleName();
	
	public static final String KEY_LOGIN_URL 	= "ixrorioOAuthUrl_JP";
	private static final String KEY_REDIRECT_URL 	= "ixrorioOAuthRedirectUrl_JP";
	
	private String mOAuthRedirectionUrl;
	private String mLncRedirectUrl = "";
	
	private String mOAuthProvider = "";
	private String mAppId = "";
	private String mSecret = "";
	private String mClientId = "";

	/**
	 * Reads the id, secret, client id and redirect URL for the fixed provider key from the loaded
	 * login config; an idp info entry must exist for that key, since its getters are called
	 * directly.
	 */
	public IxrorioJpLoginView(HSPUiUri hspUiUri) {
		super(hspUiUri);
		Log.d(TAG, "IxrorioJpLoginView");
		
		initLoginType(hspUiUri);
		
		// Replaces the base class's parameter names for the access token and token secret.
		ACCESS_TOKEN_PARAM = "token";
		ACCESS_TOKEN_SECRET_PARAM = "tokenSecret";
		
		mOAuthProvider = "hangamejp";
		LncIdpInfo lncIdpInfo = LncInfoManager.getIdpInfo(mOAuthProvider);
		mAppId = lncIdpInfo.getId();
		mSecret = lncIdpInfo.getSecret();
		mClientId = lncIdpInfo.getClientId();
		
		mLncRedirectUrl = LncInfoManager.getLoginUrlMap().get(KEY_REDIRECT_URL);	
	}

	@Override
	protected String getWebUrl() {
		String loginUrl = LncInfoManager.getLoginUrlMap().get(KEY_LOGIN_URL);
		// Adds a trailing slash only when one is missing, so a base of x/oauth becomes
		// x/oauth/authorize.nhn rather than joining onto the last path segment.
		if (!loginUrl.endsWith("/")) {
			loginUrl += "/";
		}
		
        loginUrl += "authorize.nhn?response_type=code&scope=r_profile&client_id=" + mAppId;            
		
		Log.v(TAG, "getWebUrl() : " + loginUrl);
		return loginUrl;
	}
	
	/**
	 * Builds the token endpoint from the same base as the login page, then runs the exchange on a
	 * pool thread so the blocking HTTP call stays off the web-view callback thread.
	 */
	private void sendingPostRequest(final String code) {
		final String redirect_uri = this.mLncRedirectUrl;
		
		String idpUrl = LncInfoManager.getLoginUrlMap().get(KEY_LOGIN_URL);
		if (!idpUrl.endsWith("/")) {
			idpUrl += "/";
		}
		
		final String url = idpUrl + "accesstoken.nhn";
		
		HSPThreadPoolManager.execute(new Runnable() {

			public void run() {
				sendingPostRequest(url, code, mAppId, mSecret, redirect_uri);
			}
			
		});
	}

	/**
	 * On a 200 reply it reads access_token from the JSON body and continues with tokenLogin.
	 * Transport errors and non-200 codes show error 4097, while an unparseable body or a missing
	 * access_token key shows 4103. Either dialog closes the view when clicked.
	 */
	private void sendingPostRequest(String url, String code, String client_id, String client_secret, String redirect_uri) {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		OutputStream os = null;
		
		String resultStr = null;
		try {
			Log.i(TAG, "sendingPostRequest: url=" + url);
			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("grant_type","authorization_code");
			dataMap.put("client_id", client_id);
			dataMap.put("client_secret", client_secret);
			dataMap.put("code", code);
			dataMap.put("redirect_uri",redirect_uri);
			
			String data = StringUtil.makeParamString(dataMap);
			
			Log.i(TAG, "sendingPostRequest: data prepared");
			
			connection = (HttpURLConnection)new URL(url).openConnection();

			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",  "application/x-www-form-urlencoded;charset=\"utf-8\"");
			connection.setDoOutput(true);
			os = connection.getOutputStream();
			os.write(data.getBytes());
			os.flush();
			final int responseCode = connection.getResponseCode();
			// A response other than 200 is a failed exchange and shows error 4097 below.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = connection.getInputStream();
				resultStr = StringUtil.toString(inputStream);
				JSONObject result = new JSONObject(resultStr);
				String snsToken = (String) result.get("access_token");
				inputStream.close();
				connection.disconnect();
				
				tokenLogin(snsToken);
			} else {
				// Thrown so a bad status code reaches the same IOException handler as a network
				// failure.
				throw new IOException("sendingPostRequest error => " + responseCode);
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			HSPResultUtil.showErrorAlertDialog(HSPResult.getResult("LOGINSERVICE", 4097),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							closeView();
						}
					});
		} catch (JSONException e) {
			Log.e(TAG, e.toString(), e);
			HSPResultUtil.showErrorAlertDialog(HSPResult.getResult("LOGINSERVICE", 4103),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							closeView();
						}
					});
		} finally {
			// Each resource is closed in its own try, so a failure closing one still lets the
			// others close.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Saves the provider token in the package preferences, then builds the token-login URL with
	 * each client value and the token URL-encoded. No slash is added, so the configured
	 * toastLoginUrl must already end with a separator before tokenLogin.nhn is appended.
	 */
	private void tokenLogin(final String snsToken) {
		Log.d(TAG, "tokenLogin");
		
		Context context = ResourceUtil.getContext();

		PreferenceUtil.savePreference(
				PreferenceUtil.getPreferencesWithPackageNm(context),
				"silos.login.hangamejp.oauth.accesstoken", snsToken);

		String tokenLoginUrl = LncInfoManager.getLoginUrlMap().get("toastLoginUrl");
		tokenLoginUrl += "tokenLogin.nhn?agreeYn=N";
		tokenLoginUrl += "&returnType=JSON";
		tokenLoginUrl += "&snsCd=" + mOAuthProvider;
		tokenLoginUrl += "&clientId=" + StringUtil.getUrlEncodedString(mClientId);
		tokenLoginUrl += "&snsClientId=" + StringUtil.getUrlEncodedString(mAppId);
		tokenLoginUrl += "&snsClientSecret=" + StringUtil.getUrlEncodedString(mSecret);
		tokenLoginUrl += "&snsToken=" + StringUtil.getUrlEncodedString(snsToken);
		
		LoginUtil.loginByOAuthWithTokenUrl(tokenLoginUrl, new IxrorioJpCB());
	}

	@Override
	protected void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d(TAG, "onPageStarted: " + url);
		// The same URL can reach both this callback and shouldOverrideUrlLoading; the repeat check
		// in the handler keeps a code from being exchanged twice.
		if (url != null) {
			handleOAuthRedirectionUrl(url);
		}

		super.onPageStarted(view, url, favicon);
	}

	@Override
	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d(TAG, "shouldOverrideUrlLoading: " + url);
		// Returning true stops the web view from loading a redirect URL, while any other URL is
		// left to the base class.
		if (url == null || !handleOAuthRedirectionUrl(url)) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		return true;
	}

	/**
	 * Synchronized because both page callbacks call it and the stored redirect URL decides whether
	 * a code was already sent. A URL that starts with the redirect prefix counts as handled
	 * whether or not it has a code. When it does, everything after code= becomes the code, so a
	 * URL ending in ?code=abc gives abc.
	 */
	private synchronized boolean handleOAuthRedirectionUrl(final String url) {
		Log.i(TAG, "handleOAuthRedirectionUrl: " + url);
		boolean isRedirectUrl = false;
		String code = null;
		// Matches only the exact URL whose code was already sent; the field stays null until then,
		// so this check is false on the first redirect.
		if (url.equals(mOAuthRedirectionUrl)) {
			Log.i(TAG, "OAuthRedirectionUrl is loading again: " + url);
			return true;
		}
		
		if (url.startsWith(mLncRedirectUrl)) {
			int cursor = 0;
	        if ((cursor = url.indexOf("code=")) >= 0) {
	                code = url.substring(cursor + "code=".length());
	                mOAuthRedirectionUrl = url;
	                sendingPostRequest(code);
	        }
	        isRedirectUrl = true;
		} else {
			isRedirectUrl = false;
		}

		return isRedirectUrl;
	}

	/**
	 * Both callbacks clear the provider's cookies, so no cookies for that provider are left after
	 * either one runs.
	 */
	public class IxrorioJpCB extends LoginUtilCB {
		private static final String TAG = "IxrorioJpCB";
		
		protected void onIdpLogout() {
			Log.d(TAG, "onIdpLogout");
			IxrorioJpLoginService.deleteAuthCookies();
		}

		protected void onOAuthLoginListener(HSPResult result) {
			Log.d(TAG, "onOAuthLoginListener");
			IxrorioJpLoginService.deleteAuthCookies();
		}
	}
}
