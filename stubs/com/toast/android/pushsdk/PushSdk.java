package com.toast.android.pushsdk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for the push SDK's listener service. A push is delivered by starting the service with
 * an Intent whose extras are the push data ("from" names the sender).
 */
public final class PushSdk {

	public abstract static class GcmListener extends Service {

		public abstract void onMessageReceived(String from, Bundle data);

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			if (intent != null && intent.getExtras() != null) {
				Bundle data = new Bundle(intent.getExtras());
				data.remove("from");
				onMessageReceived(intent.getStringExtra("from"), data);
			}
			stopSelf(startId);
			return START_NOT_STICKY;
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}
}
