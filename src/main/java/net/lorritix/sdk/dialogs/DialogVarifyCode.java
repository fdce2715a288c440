/*
 * Shows a full-screen dialog for the activation code. Both buttons share one click listener: it
 * checks the network, shows the loading dialog and starts the matching server call on a new
 * thread. Results are handled on the UI thread, which dismisses the loading dialog first.
 * activeToken flows from the constructor into each verify call and is replaced by a successful
 * resend. Messages slide in and are hidden after a delay through a Handler.
 */
package net.lorritix.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import net.lorritix.sdk.R;
import net.lorritix.sdk.adapter.ListRegisterControlAdapter;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.ColorUtils;
import net.lorritix.sdk.utils.DialogUtils;
import net.lorritix.sdk.utils.NetworkUtils;
import net.lorritix.sdk.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Activation code typed after DialogRegisterByPhone. On error_code 0 the tokens go to the
 * listener; otherwise the server message is shown. Send code again asks activemobile once more
 * with the form's data (still held by ListRegisterControlAdapter) and keeps the new active_token.
 */
public class DialogVarifyCode {
	private Activity mActivity;
	Button btnVarifyCode;
	Button btnSendCodeAgain;
	ImageButton imgBack;
	EditText edVarifyCode;
	TextView tvMessage, tvHeaderTitle;
	/**
	 * Created on the thread that builds the dialog, so the delayed hides run on that thread's
	 * looper.
	 */
	Handler handler = new Handler();
	/**
	 * Static so that dismiss can close the latest dialog without an instance. Each new
	 * DialogVarifyCode replaces it.
	 */
	private static Dialog mDialog;
	OnRegisterListener registerListener;
	/**
	 * Sent with every verification. A successful resend replaces it, so later verifications use
	 * the newest token.
	 */
	String activeToken;

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The back button closes through the static dismiss, which acts on the most recent
			// dialog.
			if (v.getId() == R.id.ibHeaderLeft) {
				DialogVarifyCode.dismiss();
			}
			if (v.getId() == R.id.btVarify || v.getId() == R.id.btSendCodeAgain) {
				// Without a connection only a network toast is shown, and no loading dialog is
				// opened.
				if (NetworkUtils.isInternetConnected(mActivity)) {
					DialogUtils.vDialogLoadingShowProcessing(mActivity, false);
					if (v.getId() == R.id.btVarify) {
						varify(edVarifyCode.getText().toString());
					} else {
						sendCodeAgain();
					}
				} else
					ToastUtils.vToastErrorNetwork(mActivity);
			}
		}
	};

	public DialogVarifyCode(Activity mActivity, OnRegisterListener registerListener, String activeToken) {
		this.mActivity = mActivity;
		this.registerListener = registerListener;
		this.activeToken = activeToken;
		vInit();
		// vInit must run first, since initEvent uses the views that vInit looks up.
		initEvent();
	}

	public void vInit() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_varify_code);
		mDialog.setCancelable(true);
		mDialog.show();
		imgBack = (ImageButton) mDialog.findViewById(R.id.ibHeaderLeft);
		tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(mActivity.getString(R.string.varify));
		tvMessage = (TextView) mDialog.findViewById(R.id.tvMessage);
		edVarifyCode = (EditText) mDialog.findViewById(R.id.edVarifyCode);
		ColorUtils.vSetHintColor(mActivity, edVarifyCode);
		btnVarifyCode = (Button) mDialog.findViewById(R.id.btVarify);
		btnSendCodeAgain = (Button) mDialog.findViewById(R.id.btSendCodeAgain);
	}

	void initEvent() {
		imgBack.setOnClickListener(onclick);
		btnVarifyCode.setOnClickListener(onclick);
		btnSendCodeAgain.setOnClickListener(onclick);
	}

	/** show message, time : milliseconds */
	void showMessage(String message, int time) {
		tvMessage.setText(message);
		Animation slideDownIn = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_in);
		tvMessage.setVisibility(View.VISIBLE);
		tvMessage.startAnimation(slideDownIn);
		// After time milliseconds the message slides out and is hidden. For example, 1500 keeps it
		// for about 1.5 s. Each call posts its own hide, so an earlier call's runnable can hide a
		// later message early.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Animation slideUpOut = AnimationUtils.loadAnimation(mActivity, R.anim.slide_up_out);
				tvMessage.startAnimation(slideUpOut);
				tvMessage.setVisibility(View.GONE);
			}
		}, time);
	}

	/**
	 * xác minh mã kích hoạt
	 */
	void varify(final String code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread. Everything that touches views goes through
				// runOnUiThread.
				final JSONObject data = APIConnector.varifyCode(mActivity, code, activeToken);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							DialogUtils.vDialogLoadingDismiss();
							if (data != null) {
								// error_code 0 closes this dialog and hands both tokens over. Any
								// other code shows the server message for 1.5 s and leaves the
								// dialog open.
								if (data.getInt("error_code") == 0) {
									mDialog.dismiss();
									registerListener.onRegisterSuccessfull(data.getString("access_token"), data.getString("vietid_token"));
								} else {
									showMessage(data.getString("message"), 1500);
								}
							} else
								ToastUtils.vToastErrorTryAgain(mActivity);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.vToastErrorTryAgain(mActivity);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * gửi lại mã: activemobile again with the same form data
	 */
	void sendCodeAgain() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends the fields still held in the adapter's static list, so that list must
				// still hold the registration form's data.
				final JSONObject data = APIConnector.registerByPhone(mActivity, ListRegisterControlAdapter.listControl);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							DialogUtils.vDialogLoadingDismiss();
							if (data != null) {
								// Only a success reply replaces the token. The message is shown
								// either way.
								if (data.getInt("error_code") == 0) {
									activeToken = data.getString("active_token");
								}
								showMessage(data.getString("message"), 1500);
							} else
								ToastUtils.vToastErrorTryAgain(mActivity);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.vToastErrorTryAgain(mActivity);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * dong dialog
	 */
	public static void dismiss() {
		// Does nothing if no dialog has been created yet.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
