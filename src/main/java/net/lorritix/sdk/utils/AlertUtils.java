/*
 * Two thin wrappers that open alerts on the given activity: a confirmation with OK and Cancel, and
 * a one-button alert that delegates to Utils.openAlert.
 */
package net.lorritix.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import net.lorritix.sdk.R;

public class AlertUtils {

	/** Asks to confirm: OK runs the listener, Cancel only closes. */
	public static void vOpenAlert(Activity activity, String message, DialogInterface.OnClickListener onOk) {
		// Not cancelable, so only a button closes it. A null Cancel listener just dismisses the
		// alert.
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton(activity.getString(R.string.buttonOk), onOk)
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public static void vOpenAlert1Button(Activity activity, String message, DialogInterface.OnClickListener onOk) {
		// Only reorders the arguments for Utils.openAlert and supplies the OK label.
		Utils.openAlert(activity, onOk, message, activity.getString(R.string.buttonOk));
	}
}
