package net.lorritix.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;

public class DialogPayment {
	public static Dialog mDialog;
	public static OnPayServerSideListener mOnPayServerSideListener;
	public static OnTransactInGameListener mOnTransactionInGameListener;

	public interface OnPayServerSideListener {
		void onPaySuccessful(String orderId, OnTransactInGameListener onTransactInGameListener);

		void onPayFailed();

		void onDismissDialog();
	}

	public interface OnTransactInGameListener {
		void onFinished(String orderId);

		void onProcessing();
	}

	public DialogPayment(Activity activity, OnPayServerSideListener listener) {
	}

	public static void vShowError(String message) {
	}
}
