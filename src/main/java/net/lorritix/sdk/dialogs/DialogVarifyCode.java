package net.lorritix.sdk.dialogs;

import android.app.Activity;

public class DialogVarifyCode {
	public DialogVarifyCode(Activity activity, OnRegisterListener listener, String activeToken) {
	}
}
