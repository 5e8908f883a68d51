package com.cynebex.hsp.auth.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;

/**
 * A login view that shows the IdP's page, getWebUrl(), in a WebView in a dialog over the current
 * activity. Cancelling the dialog closes the view.
 */
public abstract class ToastLoginWebView extends ToastLoginView {
	// Names of the token parameters of the IdP's answer.
	protected String ACCESS_TOKEN_PARAM = "access_token";
	protected String ACCESS_TOKEN_SECRET_PARAM = "access_token_secret";

	protected String mLoginType;
	private Dialog mDialog;

	public ToastLoginWebView(HSPUiUri hspUiUri) {
		super(hspUiUri);
	}

	/**
	 * The login type is the last part of the UI URI: "hangamejp" for "auth.login.hangamejp".
	 */
	protected void initLoginType(HSPUiUri hspUiUri) {
		String uri = hspUiUri.getUri();
		mLoginType = uri.substring(uri.lastIndexOf('.') + 1);
	}

	protected abstract String getWebUrl();

	@Override
	public void show() {
		Activity activity = ResourceUtil.getActivity();
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				ToastLoginWebView.this.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return ToastLoginWebView.this.shouldOverrideUrlLoading(view, url);
			}
		});
		mDialog = new Dialog(activity);
		mDialog.setContentView(webView);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeView();
			}
		});
		mDialog.show();
		webView.loadUrl(getWebUrl());
	}

	protected void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	protected void onClose() {
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) mDialog.dismiss();
			}
		});
	}
}
