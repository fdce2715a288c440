package net.lorritix.sdk.utils;

import android.content.Context;

public class JSONUtils {
	public static String getLogJsonDataDay(Context context) {
		return "";
	}

	public static String getReceiptIAP(Context context, String data, String signature) {
		return "";
	}
}
