/*
 * Launches the Google login activity as soon as the view is built, then turns the activity's
 * result into a login result. onActivityResult handles only request code 9003, returns quietly on
 * 7101, and otherwise maps the result code to an error code and message. It then adds detail from
 * the returned intent, stores the result through HSPSilosService and closes all views.
 */
package com.cynebex.hsp.auth.login.view;

import android.app.Activity;
import android.content.Intent;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.cynebex.hsp.auth.login.GoogleLoginActivity;

public class GoogleLoginView extends ToastLoginView {
	private static final String TAG = "GoogleLoginView";

	public GoogleLoginView(HSPUiUri argParam) {
		super(argParam);
		Log.d(TAG, "GoogleLoginView( " + argParam + " )");

		Activity tActivity = ResourceUtil.getActivity();

		Intent tIntent = new Intent(ResourceUtil.getContext(), GoogleLoginActivity.class);
		// 9003: request code of the Google login activity
		tActivity.startActivityForResult(tIntent, 9003);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult : " + requestCode + " : " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		// Results for other requests are left to the superclass call above.
		if (requestCode != 9003) {
			return;
		}

		HSPResult result = null;
		String detailMsg = "";
		int retCode = 0;
		// These defaults stay for any resultCode no case matches, so an unlisted code becomes a
		// generic Google login error.
		int error_code = 16385;
		String error_msg = "RESULT_CODE_ERROR_GOOGLE_LOGIN";

		switch (resultCode) {
		case 7101:
			Log.d(TAG, "Google Login Result : RESULT_CODE_SUCCEEDED");
			return;
		case 7103:
			error_code = 16389;
			error_msg = "RESULT_CODE_ERROR_USER_CANCELED";
			break;
		case 7105:
			error_code = 16393;
			error_msg = "RESULT_CODE_ERROR_ACTIVITY_DESTROYED";
			break;
		case 7106:
			error_code = -2130653182;
			error_msg = "RESULT_CODE_ERROR_GOOGLE_CONNECTION";
			break;
		case 7107:
			error_code = -2130653182;
			error_msg = "RESULT_CODE_ERROR_GOOGLE_PLAY_SERVICES_UNAVAILABLE";
			break;
		case 7108:
			error_code = -2130653182;
			error_msg = "RESULT_CODE_ERROR_GOOGLE_CONNECTION_RETRY_COUNT";
			break;
		}

		// If data is null, the catch logs the failure and the result keeps retCode 0 and an empty
		// detail.
		try {
			retCode = data.getIntExtra("detail_code", 0);
			detailMsg = " :: " + data.getStringExtra("detail_message");
		} catch (Exception e) {
			Log.w(TAG, "An error from getting intent : " + e.getMessage());
		}

		result = HSPResult.getResult("LOGINSERVICE", error_code, retCode, error_msg + detailMsg);
		HSPSilosService.setLoginResult(result);

		closeAllView();
	}
}
