package com.cynebex.hsp.auth.login.view;

import android.content.Intent;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.ui.HSPUiUri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A login view, open from its making until closeView.
 */
public class ToastLoginView {
	private static final List<ToastLoginView> sOpenViews = new CopyOnWriteArrayList<ToastLoginView>();

	protected final HSPUiUri mHspUiUri;

	public ToastLoginView(HSPUiUri hspUiUri) {
		mHspUiUri = hspUiUri;
		sOpenViews.add(this);
	}

	/**
	 * Called by HSPUiFactory once the view is made.
	 */
	public void show() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * The host activity hands each of its activity results on to the open views.
	 */
	public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		for (ToastLoginView view : sOpenViews) {
			view.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Closes the view. A login still waiting then ends as canceled (16389).
	 */
	public void closeView() {
		sOpenViews.remove(this);
		onClose();
		synchronized (HSPSilosService.class) {
			if (HSPSilosService.getLoginResult() == null) {
				HSPSilosService.setLoginResult(HSPResult.getResult("LOGINSERVICE", 16389, 0, "login view closed"));
			}
		}
	}

	protected void onClose() {
	}

	public static void closeAllView() {
		for (ToastLoginView view : sOpenViews) {
			view.closeView();
		}
	}
}
