/*
 * Forwards the app id lookup to Utils, and treats null and zero-length strings alike.
 */
package net.lorritix.sdk.utils;

import android.content.Context;

public class TextUtils {

	public static String getAppId(Context context) {
		return Utils.getAppId(context);
	}

	public static boolean isStringNull(String s) {
		return s == null || s.length() == 0;
	}
}
