/*
 * Shows short or long toasts, plus three short error toasts whose text is read from the SDK's
 * string resources on each call.
 */
package net.lorritix.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import net.lorritix.sdk.R;

public class ToastUtils {

	/**
	 * Toast.makeText needs a thread with a Looper, so calls from a plain worker thread throw.
	 */
	public static void vToastShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void vToastLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void vToastErrorNetwork(Context context) {
		vToastShort(context, context.getString(R.string.toastErrorNetwork));
	}

	public static void vToastErrorServer(Context context) {
		vToastShort(context, context.getString(R.string.toastErrorServer));
	}

	public static void vToastErrorTryAgain(Context context) {
		vToastShort(context, context.getString(R.string.toastErrorTryAgain));
	}
}
