/*
 * Registers a user by phone number through a full-screen dialog whose ListView shows input
 * controls from Utils.listControlRegisterByPhone. A footer under the list holds the get-code
 * button and a Facebook button. The adapter calls checkDataOk or checkDataFail to enable or
 * disable the register button. Pressing that button runs APIConnector.registerByPhone on a
 * background thread. When error_code is 0 the dialog closes and DialogVarifyCode opens with the
 * returned active_token and the same listener; otherwise the server message slides in for a while.
 * vInit must run before initEvent, because initEvent uses the views that vInit looks up.
 */
package net.lorritix.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.lorritix.sdk.R;
import net.lorritix.sdk.adapter.ListRegisterControlAdapter;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.DialogUtils;
import net.lorritix.sdk.utils.NetworkUtils;
import net.lorritix.sdk.utils.ScreenUtils;
import net.lorritix.sdk.utils.ToastUtils;
import net.lorritix.sdk.utils.Utils;

import org.json.JSONObject;

public class DialogRegisterByPhone {
 
	ListView lvlistControl;
	ImageButton imgBack;
  Button  btnRegisterByFacebook;
	Button btnRegister;
	Button btnRegisterByMail;
	TextView tvHeaderTitle;
	LinearLayout lnRegisterContainer;
	TextView tvMessage;
	TextView tvContentPolicy;
	Boolean isValidMail;
	ListRegisterControlAdapter adapter;
	Boolean isValidUsername;
	/**
	 * Bound to the looper of the constructing thread, where the delayed hide in showMessage runs.
	 */
	Handler handler = new Handler();
	Boolean isValidPassword = true;
 
	private Activity mActivity;
	/**
	 * Static, so the static dismiss() closes the dialog of the most recently constructed instance.
	 */
	private static Dialog mDialog;
	
	/**
	 * Called for the Facebook path and handed on to DialogVarifyCode after a code is issued.
	 */
	OnRegisterListener registerListener;
	
	View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Separate ifs rather than else-if; a view has one id, so at most one branch runs per
			// click.
			if (v.getId() == R.id.ibHeaderLeft ) {
				DialogRegisterByPhone.dismiss();	
			}
			if (v.getId() == R.id.btnRegister) {
				if (NetworkUtils.isInternetConnected(mActivity)) {
					// The loading indicator opens here and is closed first thing in the UI-thread
					// callback of register().
					DialogUtils.vDialogLoadingShowProcessing(mActivity, false);
					register();
				} else
					ToastUtils.vToastErrorNetwork(mActivity);
			}
			if (v.getId() == R.id.btnRegisterByFacebook) {
				if (NetworkUtils.isInternetConnected(mActivity)) {
					// The dialog closes before control passes to the listener.
					mDialog.dismiss();	
					registerListener.onRegisterFacebook();
				} else
					ToastUtils.vToastErrorNetwork(mActivity);
			}
			if (v.getId() == R.id.tvContentPolicy) {
				if (NetworkUtils.isInternetConnected(mActivity)) {
					new DialogContentPolicy(mActivity, "http://sdk.example/Dieukhoan.aspx", "\ufffd?i\ufffd?u kho\u1ea3n s\u1eed d\u1ee5ng");
				} else
					ToastUtils.vToastErrorNetwork(mActivity);
			}
		}
	};
	
	
	public DialogRegisterByPhone(Activity mActivity, OnRegisterListener registerListener) {
		this.mActivity = mActivity;
		this.registerListener = registerListener;
	  vInit();
		initEvent();
	}
	
	public void vInit() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_register_by_mail);

		mDialog.setCancelable(true);
		mDialog.show();
		lvlistControl = (ListView) mDialog.findViewById(R.id.lvlistControl);
		ScreenUtils.vSetPadding(mActivity, lvlistControl);
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against the list with attachToRoot false so it gets list layout params, then
		// added as a footer below.
		View footer = inflater.inflate(R.layout.list_footer_register_by_mail_or_phone, lvlistControl,false);
		btnRegister =(Button) footer.findViewById(R.id.btnRegister);
		btnRegister.setText(mActivity.getString((R.string.getCode)));
		btnRegisterByFacebook = (Button) footer.findViewById(R.id.btnRegisterByFacebook);
		
		adapter= new ListRegisterControlAdapter(Utils.listControlRegisterByPhone,mActivity,new OnDataRegisterSuccess() {
			@Override
			public void checkDataOk() {
			 btnRegister.setEnabled(true);	
			}
			@Override
			public void checkDataFail() {
				btnRegister.setEnabled(false);	
			}
		});
		

		//ẩn nút đăng ký facbook
		if (!Utils.getLoginBig4Param(mActivity).contains("facebook")) {
			btnRegisterByFacebook.setVisibility(View.GONE);
		}
    // addFooterView comes before setAdapter, which older Android releases require.
    lvlistControl.addFooterView(footer);
		lvlistControl.setAdapter(adapter);
		imgBack = (ImageButton) mDialog.findViewById(R.id.ibHeaderLeft);
		tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(mActivity.getString(R.string.register));
		tvMessage = (TextView) mDialog.findViewById(R.id.tvMessage);
		tvContentPolicy = (TextView) mDialog.findViewById(R.id.tvContentPolicy);
	}
	
	
	/**
	 * init event
	 */
	void initEvent() {
		imgBack.setOnClickListener(onclick);
		btnRegister.setOnClickListener(onclick);
		tvContentPolicy.setOnClickListener(onclick);
		btnRegisterByFacebook.setOnClickListener(onclick);
	}
	/** show message 
	 * time : milliseconds
	 * */
	void showMessage (int time){
		// Slides the message in, then after the given delay starts the slide-out and hides it; for
		// example showMessage(1500) keeps it for 1.5 seconds.
		Animation slideDownIn = android.view.animation.AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_in);
		tvMessage.setVisibility(View.VISIBLE);
		tvMessage.startAnimation(slideDownIn);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Animation slideUpOut = android.view.animation.AnimationUtils.loadAnimation(mActivity, R.anim.slide_up_out);
				tvMessage.startAnimation(slideUpOut);
				tvMessage.setVisibility(View.GONE);				
			}
		}, time);
		
	}
	
	/**
	 * đăng ký qua số điện thoại
	 */
	void register() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A blocking call off the UI thread that sends the values currently held by the
				// adapter's controls.
				final JSONObject data = APIConnector.registerByPhone(mActivity,adapter.getListControl());
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Dismissed before anything else in the try, so it closes on success,
							// on server error, on a null reply, and even when a JSON key is
							// missing.
							DialogUtils.vDialogLoadingDismiss();
							if (data!= null) {
							    // A missing error_code, active_token or message makes the JSON
							    // getter throw, which the catch below shows as registerFail.
							    final int errorcode = data.getInt("error_code");
							    if (errorcode ==0) { // success
							    	String activeToken = data.getString("active_token");
							    	String message = data.getString("message");
							    	ToastUtils.vToastShort(mActivity, message);
							    	// show dialog xác minh
							    	mDialog.dismiss();
									// Verification continues in DialogVarifyCode with the token
									// from the reply.
									new DialogVarifyCode(mActivity, registerListener,activeToken);
											
								} else {
									String message = data.getString("message");
									tvMessage.setText(message);
									showMessage(1500);
								}
							
							}
							else ToastUtils.vToastShort(mActivity, mActivity.getString(R.string.registerFail));
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.vToastShort(mActivity, mActivity.getString(R.string.registerFail));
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
		// Guards against calls made before any instance has built the dialog.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
