package net.lorritix.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;

public class DialogViewMoreAccount {
	public static Dialog mDialog;

	public DialogViewMoreAccount(Activity activity) {
	}

	public static void vInitData() {
	}
}
