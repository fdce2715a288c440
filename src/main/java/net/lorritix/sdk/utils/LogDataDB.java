package net.lorritix.sdk.utils;

import android.content.Context;

public class LogDataDB {
	public LogDataDB(Context context) {
	}

	public void vInsert(String url, String params, String type, String step, String status, String response) {
	}

	public void close() {
	}
}
