package net.lorritix.sdk.dialogs;

import android.app.Activity;

public class DialogVarifyOTP {
	public DialogVarifyOTP(Activity activity, OnRegisterListener listener, String otpToken, String message) {
	}
}
