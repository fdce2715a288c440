/*
 * Shows a translucent dialog with the server's message and a field for the code. The button sends
 * the code and the stored OTP token on a worker thread. On the UI thread the reply then closes the
 * dialog and passes on the tokens, or shows an alert, or shows a retry toast for a missing or
 * unreadable reply.
 */
package net.lorritix.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import net.lorritix.sdk.R;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.DialogUtils;
import net.lorritix.sdk.utils.ToastUtils;
import net.lorritix.sdk.utils.Utils;

import org.json.JSONObject;

/**
 * Asks for the OTP code the server sent and confirms it with APIConnector.varifyOTPCode. On
 * error_code 0 the dialog closes and the tokens go to the listener; otherwise the server's message
 * is shown and the dialog stays open for another try.
 */
public class DialogVarifyOTP implements View.OnClickListener {
	private Activity mActivity;
	private Dialog mDialog;
	private OnRegisterListener mListener;
	/**
	 * Sent with the typed code so the server can match the OTP request.
	 */
	private String mOtpToken;
	private EditText edVarifyOTP;

	public DialogVarifyOTP(Activity activity, OnRegisterListener listener, String otpToken, String message) {
		mActivity = activity;
		mListener = listener;
		mOtpToken = otpToken;
		mDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_varify_otp);
		mDialog.setCancelable(true);
		((TextView) mDialog.findViewById(R.id.tvOtpMessage)).setText(message);
		edVarifyOTP = (EditText) mDialog.findViewById(R.id.edVarifyOTP);
		mDialog.findViewById(R.id.btSendOtp).setOnClickListener(this);
		// The send button is the only view given this listener, so onClick does not check the id.
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Read on the UI thread before the worker starts. An empty field is sent as it is.
		final String code = edVarifyOTP.getText().toString();
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable() {
			public void run() {
				final JSONObject data = APIConnector.varifyOTPCode(mActivity, code, mOtpToken);
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						// Dismissed first, so every outcome below, including the catch, starts
						// with the loading dialog gone.
						DialogUtils.vDialogLoadingDismiss();
						try {
							if (data == null) {
								ToastUtils.vToastErrorTryAgain(mActivity);
							} else if (data.getInt("error_code") == 0) {
								mDialog.dismiss();
								mListener.onRegisterSuccessfull(data.getString("access_token"),
										data.getString("vietid_token"));
							} else {
								// The alert's OK only closes the alert. The OTP dialog stays open
								// for a new code.
								Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								}, data.getString("message"), mActivity.getString(R.string.buttonOk));
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.vToastErrorTryAgain(mActivity);
						}
					}
				});
			}
		}).start();
	}
}
