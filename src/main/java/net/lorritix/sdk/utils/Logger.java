/*
 * Sends error messages to Android's log under a fixed tag, but only while ENABLE_LOG is true.
 */
package net.lorritix.sdk.utils;

import android.util.Log;

public class Logger {

	static boolean ENABLE_LOG = true;

	public static void e(String msg) {
		if (ENABLE_LOG) Log.e("BamBooSDK", msg);
	}
}
