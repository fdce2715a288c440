package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service (served only as an AAR): as the real one, it takes
 * the push the host delivers as an intent with action com.google.firebase.MESSAGING_EVENT and hands
 * it on as a RemoteMessage to onMessageReceived, which subclasses override.
 */
public class FirebaseMessagingService extends Service {
	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())
				&& intent.getExtras() != null) {
			onMessageReceived(new RemoteMessage(intent.getExtras()));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
