package net.lorritix.sdk.utils;

import android.app.Activity;

public class LogUtils {
	public static void logGameState(Activity activity, String state) {
	}
}
