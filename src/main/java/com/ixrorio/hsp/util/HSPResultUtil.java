package com.ixrorio.hsp.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;

public final class HSPResultUtil {

	/**
	 * Shows the error on the current activity, on the main thread; its OK button calls the listener.
	 */
	public static void showErrorAlertDialog(final HSPResult result, final DialogInterface.OnClickListener listener) {
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(ResourceUtil.getActivity())
						.setMessage(result.toString())
						.setPositiveButton(android.R.string.ok, listener)
						.setCancelable(false)
						.show();
			}
		});
	}
}
