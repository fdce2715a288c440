package net.lorritix.sdk.utils;

import android.content.Context;

public class LogStat {
	public static void logDeviceInfo(Context context) {
	}
}
