package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (served only as an AAR). As the real one, it
 * is built from the push's extras: the notification part from "gcm.notification.title" and
 * "gcm.notification.body" (none when both are missing), the data part from every other key outside
 * Firebase's own ("google.*", "gcm.*", "from", "message_type", "collapse_key").
 */
public class RemoteMessage {
	private final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}

	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<String, String>();
		for (String key : bundle.keySet()) {
			if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
					&& !key.equals("message_type") && !key.equals("collapse_key")) {
				data.put(key, String.valueOf(bundle.get(key)));
			}
		}
		return data;
	}

	public Notification getNotification() {
		if (!bundle.containsKey("gcm.notification.title") && !bundle.containsKey("gcm.notification.body")) {
			return null;
		}
		return new Notification(bundle.getString("gcm.notification.title"),
				bundle.getString("gcm.notification.body"));
	}

	public static class Notification {
		private final String title;
		private final String body;

		Notification(String title, String body) {
			this.title = title;
			this.body = body;
		}

		public String getTitle() {
			return title;
		}

		public String getBody() {
			return body;
		}
	}
}
