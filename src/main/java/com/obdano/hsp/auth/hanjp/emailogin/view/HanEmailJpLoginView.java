/*
 * Runs an OAuth authorization-code login inside a web view. getWebUrl opens the authorize page.
 * Each page start and URL override passes the URL to handleOAuthRedirectionUrl, which catches the
 * configured redirect URL and pulls out the code. The code is exchanged for an access token by a
 * POST on a pool thread. The token is then saved and sent to a token-login URL through LoginUtil.
 * Any failure shows an error dialog whose button closes the view.
 */
package com.obdano.hsp.auth.hanjp.emailogin.view;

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
import com.obdano.hsp.auth.hanjp.emaillogin.HanEmailJpLoginService;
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

/**
 * 한게임 Email(일본식 서비스용) 로그인 View
 */
public class HanEmailJpLoginView extends ToastLoginWebView {
	private static final String TAG = HanEmailJpLoginView.class.getSimpleName();
	
	/**
	 * Public because the login service reads the same login-URL entry to clear its cookies.
	 */
	public static final String KEY_LOGIN_URL = "ixrorioEmailOAuthUrl_JP";
	private static final String KEY_REDIRECT_URL = "ixrorioOAuthRedirectUrl_JP";
	
	private String mLncRedirectUrl = "";
	/**
	 * The last redirect URL whose code was sent. It stays null until the first one, so the
	 * duplicate check in handleOAuthRedirectionUrl cannot match before then.
	 */
	private String mOAuthRedirectionUrl;
	
	private String mOAuthProvider = "";
	private String mAppId = "";
	private String mSecret = "";
	private String mClientId = "";
	
	public HanEmailJpLoginView(HSPUiUri hspUriObj) {
		super(hspUriObj);
		Log.d(TAG, "HanEmailJpLoginView");
		
		initLoginType(hspUriObj);

		// Overrides the base view's token parameter names for this provider.
		ACCESS_TOKEN_PARAM = "token";
		ACCESS_TOKEN_SECRET_PARAM = "tokenSecret";
		mOAuthProvider = "hangamejp_email";
		LncIdpInfo idpObj = LncInfoManager.getIdpInfo(mOAuthProvider);
		mAppId = idpObj.getId();
		mSecret = idpObj.getSecret();
		mClientId = idpObj.getClientId();
		
		mLncRedirectUrl = LncInfoManager.getLoginUrlMap().get(KEY_REDIRECT_URL);
	}
	
	@Override
	protected String getWebUrl() {
		String loginUrl = LncInfoManager.getLoginUrlMap().get(KEY_LOGIN_URL);
		// Adds a trailing slash if missing, so a base of "a/b" gives
		// "a/b/authorize.nhn?response_type=code&scope=r_profile&client_id=<app id>".
		if (!loginUrl.endsWith("/")) {
			loginUrl += "/";
		}
		String url = loginUrl + "authorize.nhn";
		url += "?response_type=code&scope=r_profile&client_id=" + mAppId;
		
		Log.v(TAG,  "getWebUrl() : " + url);
		return url;
	}
	
	private void sendingPostRequest(final String code)
	{
		// Copied into final locals so the anonymous Runnable can capture them.
		final String redirectUri = mLncRedirectUrl;
		String url = LncInfoManager.getLoginUrlMap().get(KEY_LOGIN_URL);
		if (!url.endsWith("/"))
		{
			url += "/";
		}
		url += "accesstoken.nhn";
		final String finalUrl = url;

		// 액세스 토큰 요청은 백그라운드 스레드에서 수행한다.
		HSPThreadPoolManager.execute(new Runnable() {
			public void run() {
				// The app id goes in as client_id here. mClientId appears only in the token-login
				// URL.
				sendingPostRequest(finalUrl, code, mAppId, mSecret, redirectUri);
			}
		});
	}
	
	private void sendingPostRequest(String url, String code, String clientId, String clientSecret, String redirectUri)
	{
		OutputStream outputStream = null;
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		
		try
		{
			Log.i(TAG, "sendingPostRequest: url=" + url);
			Map<String,String> params = new HashMap<String, String>();
			params.put("grant_type", "authorization_code");
			params.put("client_id", clientId);
			params.put("client_secret", clientSecret);
			params.put("code", code);
			params.put("redirect_uri", redirectUri);
			
			String data = StringUtil.makeParamString(params);
			
			URL urlObj = new URL(url);
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=\"utf-8\"");
			conn.setDoOutput(true);
			outputStream = conn.getOutputStream();
			outputStream.write(data.getBytes());
			outputStream.flush();
			
			// Sends the request and blocks for the status. Any status other than 200 falls into
			// the IOException path.
			int resCode = conn.getResponseCode();
			if(resCode == 200)
			{
				inputStream = conn.getInputStream();
				String strJSON = StringUtil.toString(inputStream);

				JSONObject obj = new JSONObject(strJSON);
				String accessToken = (String) obj.get("access_token");
				
				// Closes and nulls the stream and connection before tokenLogin, so the finally
				// block does not close them again.
				inputStream.close();
				inputStream = null;
				conn.disconnect();
				conn = null;
				
				// Runs on the pool thread, not the UI thread.
				tokenLogin(accessToken);
			}
			else
			{
				// A non-200 status is a failed exchange: error 4097, as below.
				throw new IOException("sendingPostRequest error => " + resCode);
			}
		}
		catch (JSONException e)
		{
			Log.e(TAG, e.toString(), e);
			// A body that is not JSON or has no access_token maps to error 4103. The dialog closes
			// the view when tapped.
			HSPResult result = HSPResult.getResult("LOGINSERVICE", 4103);
			HSPResultUtil.showErrorAlertDialog(result, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					closeView();
				}
			});
		} 
		catch (IOException e)
		{
			Log.e(TAG, e.toString(), e);
			// Network failures and non-200 statuses map to error 4097.
			HSPResult result = HSPResult.getResult("LOGINSERVICE", 4097);
			HSPResultUtil.showErrorAlertDialog(result, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					closeView();
				}
			});
		}
		finally 
		{
			// Releases whatever is still open when an exception cut the success path short.
			if(outputStream != null)
			{
				try
				{
					outputStream.close();
					outputStream = null;
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
			
			if(inputStream != null)
			{
				try
				{
					inputStream.close();
					inputStream = null;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
			if(conn != null)
			{
				conn.disconnect();
				conn = null;
			}
		}
	}
	
	private void tokenLogin(String accessToken)
	{
		Log.d(TAG, "tokenLogin");
		// Saves the raw token in package preferences before the token login starts.
		PreferenceUtil.savePreference(PreferenceUtil.getPreferencesWithPackageNm(ResourceUtil.getContext()), "silos.login.hangamejp.email.accesstoken", accessToken);
		
		// The suffix is appended directly, so the configured base must end with a separator.
		// String.valueOf turns a missing entry into the text "null" instead of throwing.
		StringBuilder sb = new StringBuilder(String.valueOf(LncInfoManager.getLoginUrlMap().get("toastLoginUrl")));
		sb.append("tokenLogin.nhn");
		sb.append("?agreeYn=N");
		sb.append("&returnType=JSON");
		sb.append("&snsCd=" +  mOAuthProvider);
		sb.append("&clientId=" + StringUtil.getUrlEncodedString(mClientId));
		sb.append("&snsClientId=" + StringUtil.getUrlEncodedString(mAppId));
		sb.append("&snsClientSecret=" + StringUtil.getUrlEncodedString(mSecret));
		sb.append("&snsToken=" + StringUtil.getUrlEncodedString(accessToken));
		
		// The callback below handles the login result.
		LoginUtil.loginByOAuthWithTokenUrl(sb.toString(), new IxrorioJpEmailCB());
	}
	
	@Override 
	protected void onPageStarted(WebView webview, final String url, Bitmap favicon) {
		Log.d(TAG, "onPageStarted: " + url);
		if (url != null)
		{
			// Catches the redirect as soon as the page starts; the return value is ignored here.
			handleOAuthRedirectionUrl(url);
		}
		super.onPageStarted(webview, url, favicon);
	}
	
	@Override
	protected boolean shouldOverrideUrlLoading(WebView webview, final String url) {
		Log.d(TAG, "shouldOverrideUrlLoading: " + url);
		
		// Returning true stops the web view from loading the redirect page itself.
		if (url != null && handleOAuthRedirectionUrl(url))
		{
			return true;
		}
		return super.shouldOverrideUrlLoading(webview, url);
	}
	
	/**
	 * Synchronized because both web-view callbacks can deliver the same URL. For example, with
	 * redirect prefix R, "R?code=abc" sends code "abc" once, and a repeat of that URL just returns
	 * true.
	 */
	private synchronized boolean handleOAuthRedirectionUrl(String redirectionUrl)
	{
		// Avoid repetitive loading.
		
		Log.i(TAG, "handleOAuthRedirectionUrl: " + redirectionUrl);
		
		if (redirectionUrl.equals(mOAuthRedirectionUrl))
		{
			Log.i(TAG, "OAuthRedirectionUrl is loading again: " + redirectionUrl);
			return true;
		}
		
		if (redirectionUrl.startsWith(mLncRedirectUrl))
		{
			String codeKey = "code=";
			String codeValue = "";
			int codeIndex = redirectionUrl.indexOf(codeKey);
			if (codeIndex >= 0) {
				// Takes everything after "code=" up to the end of the URL.
				codeValue = redirectionUrl.substring(codeIndex + codeKey.length());
				mOAuthRedirectionUrl = redirectionUrl;
				sendingPostRequest(codeValue);
			}

			// A redirect URL without a code is still consumed, so it is not loaded, but no request
			// is sent.
			return true;
		}
		return false;
	}
	
	/**
	 * 한게임 Email(일본식 로그인) 로그인 콜백 처리
	 */
	public class IxrorioJpEmailCB extends LoginUtilCB {
		private static final String TAG = "IxrorioJpEmailCB";
		
		@Override
		protected void onIdpLogout() {
			Log.d(TAG, "onIdpLogout");
			HanEmailJpLoginService.deleteAuthCookies();
		}
		@Override
		protected void onOAuthLoginListener(HSPResult result) {
			Log.d(TAG, "onOAuthLoginListener");
			// Runs whether the result is a success or a failure.
			HanEmailJpLoginService.deleteAuthCookies();
		}
	}
}
