package net.lorritix.sdk.dialogs;

import android.app.Activity;

public class DialogWarning {
	public DialogWarning(Activity activity) {
	}
}
