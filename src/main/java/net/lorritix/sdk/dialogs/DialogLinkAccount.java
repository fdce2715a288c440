/*
 * Links an account to this device through a full-screen dialog that collects an account name, an
 * etMatKhau value and an e-mail, and sends them with the device's ANDROID_ID to
 * APIConnector.LinkAccount. One shared TextWatcher enables the send button only while all three
 * fields hold text. The request runs on a background thread and its JSON reply is handled on the
 * UI thread. A "success" status shows an alert whose OK closes the dialog, and any other status
 * shows the server message. The back key, the return button and the header-left button each close
 * the dialog and then call DialogLogin.ShowHotro.
 */
package net.lorritix.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.lorritix.sdk.R;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.AnimationUtils;
import net.lorritix.sdk.utils.ColorUtils;
import net.lorritix.sdk.utils.DialogUtils;
import net.lorritix.sdk.utils.NetworkUtils;
import net.lorritix.sdk.utils.ScreenUtils;
import net.lorritix.sdk.utils.ToastUtils;
import net.lorritix.sdk.utils.Utils;

import org.json.JSONObject;

public class DialogLinkAccount implements View.OnClickListener{
	private Activity mActivity;
	private Dialog mDialog;
	private EditText etAccountName,etMatKhau;
	private EditText etEMail; 
	private Button  btSend, btQuaylai;
	private DialogLogin mDialogLogin;
	
	/**
	 * The dialog is built and shown during construction, so no separate show call is needed.
	 */
	public DialogLinkAccount(Activity mActivity) {
		this.mActivity = mActivity;
		vInitUI();
	}
	
	public void vInitUI() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Keeps the soft keyboard hidden when the dialog first opens.
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenHeight = size.y;// Neu gan' = 480 hoac thap` hon thi tao dialog khac
		int screenWidth = size.x;// Neu gan' = 800 hoac thap hon thi
		
		// Both limits must hold to pick the small layout: 800x480 gets it, but 854x480 gets the
		// normal one.
		if (screenWidth <= 800 & screenHeight <= 480) 
			mDialog.setContentView(R.layout.dialog_linkaccount_sieunho);
		else
			mDialog.setContentView(R.layout.dialog_linkaccount);

		mDialog.setCancelable(true);
		mDialog.show();
		
		// The back key is routed through dismiss() so ShowHotro still runs, and returning true
		// consumes it; other keys return false and keep their default handling.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					dismiss();
					return true;
				}
				return false;
			}
		});
			
		((TextView) mDialog.findViewById(R.id.tvHeaderTitle)).setText("");
			
		// Both layouts must define these ids, because every view looked up here is dereferenced
		// straight away.
		etAccountName = (EditText) mDialog.findViewById(R.id.etTaiKhoan);
		ColorUtils.vSetHintColor(mActivity, etAccountName);
		etMatKhau = (EditText) mDialog.findViewById(R.id.etMatKhau);
		ColorUtils.vSetHintColor(mActivity, etMatKhau);
		etEMail = (EditText) mDialog.findViewById(R.id.etEmail);
		ColorUtils.vSetHintColor(mActivity, etEMail);
		btSend = (Button) mDialog.findViewById(R.id.btSend);
		btQuaylai = (Button) mDialog.findViewById(R.id.quaylai);
		//listener edittext de xac minh du lieu
		etAccountName.addTextChangedListener(mTextWatcher);
		etMatKhau.addTextChangedListener(mTextWatcher);
		etEMail.addTextChangedListener(mTextWatcher);
			
		//**Set listener:
		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
		mDialog.findViewById(R.id.btSend).setOnClickListener(this);
		mDialog.findViewById(R.id.quaylai).setOnClickListener(this);	
		mDialog.findViewById(R.id.tvRuleOfUse).setOnClickListener(this);
		
		ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);

	}
	
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Recomputed on each edit of any of the three fields; for example name "a", password
			// "b" and an empty e-mail leave the button disabled, and until the first edit it keeps
			// the state set in the layout.
			boolean boolAccount = etAccountName.getText().length() > 0 ? true : false;
			boolean boolAccountAndPassword = boolAccount & (etMatKhau.getText().length() > 0 ? true : false);
			if ((boolAccountAndPassword & (etEMail.getText().length() > 0 ? true : false)))
				btSend.setEnabled(true);
			else
				btSend.setEnabled(false);
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	/**
	 * Shows the loading indicator, does the blocking API call off the UI thread, then switches
	 * back to the UI thread to show the result and close the indicator.
	 */
	private void vLinkAccount() {
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable(){
			public void run(){
				String deviceId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID); 
				// A null result is handled below as a failure with a retry toast.
				final JSONObject jsonObject = APIConnector.LinkAccount(mActivity, deviceId, etAccountName.getText().toString(), etMatKhau.getText().toString(), etEMail.getText().toString());
				mActivity.runOnUiThread(new Runnable(){
					public void run(){
						if (jsonObject != null) {
							try {
								// A missing "status" or "message" key makes getString throw, which
								// is caught below and shown as a retry toast.
								if(jsonObject.getString("status").equals("success")){
									Utils.openAlert(mActivity, 
									new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface arg0,int arg1) {
												dismiss();
											}
									}, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));
								} else {
									Utils.openAlert(mActivity, 
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0,int arg1) {}
									}, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.vToastErrorTryAgain(mActivity);
							}
						} else
							ToastUtils.vToastErrorTryAgain(mActivity);
							// Sits after the if/else and the try/catch, so the loading indicator
							// closes after success, server error, null reply and exception alike.
							DialogUtils.vDialogLoadingDismiss();
						}
					});
				}
			}).start();
	
	}
	
	/**
	 * dong dialog
	 */
	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		// Runs even when mDialog is null, so ShowHotro is called on every dismiss().
		DialogLogin.ShowHotro();
	}
		
	@Override
	public void onClick(View v) {
		AnimationUtils.vAnimationClick(v);
		// Does the same two steps as dismiss(), written inline.
		if (v.getId() == R.id.ibHeaderLeft) {
			mDialog.dismiss();
			DialogLogin.ShowHotro();
		} else if (v.getId() == R.id.btSend) {
			// Connectivity is checked before any thread is started; without it only the network
			// toast appears.
			if (NetworkUtils.isInternetConnected(mActivity)) 
				vLinkAccount();
			else 
				ToastUtils.vToastErrorNetwork(mActivity);
		} else if(v.getId() == R.id.tvRuleOfUse){
		
		} else if(v.getId() == R.id.quaylai){
			dismiss();
		} 
			
	}
}
