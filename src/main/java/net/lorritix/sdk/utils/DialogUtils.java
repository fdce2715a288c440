/*
 * Shows and hides a full-screen translucent loading dialog built from the dialog_loadding layout,
 * holding it in one static field so any later dismiss call can reach it.
 */
package net.lorritix.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import net.lorritix.sdk.R;

/** One loading dialog per process: a new one replaces the one showing. */
public class DialogUtils {
	private static Dialog mDialogLoading;

	public static void vDialogLoadingShowProcessing(Activity activity, boolean cancelable) {
		// Dismissing first means a second show never leaves the earlier dialog on screen with
		// nothing left to close it.
		vDialogLoadingDismiss();
		mDialogLoading = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		mDialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogLoading.setContentView(R.layout.dialog_loadding);
		mDialogLoading.setCancelable(cancelable);
		mDialogLoading.show();
	}

	public static void vDialogLoadingDismiss() {
		if (mDialogLoading != null && mDialogLoading.isShowing()) {
			mDialogLoading.dismiss();
		}
		// Cleared even when the dialog was already hidden, so a repeated dismiss does nothing.
		mDialogLoading = null;
	}
}
