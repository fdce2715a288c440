/*
 * Shows a full-screen dialog that loads a URL into a JavaScript-enabled WebView under a given
 * header title, with a progress dialog shown while each page loads. The WebViewClient watches
 * every page start: two exact URLs close the dialog. One of them then starts a payment through
 * BamBooSDK.pay with mOnPayListener, and the other confirms a support report with a toast. The
 * header back button steps back through WebView history and closes the dialog only when there is
 * none left. The dialog, URL and title are static, so the last constructed instance's values are
 * what the callbacks and the static dismiss see.
 */
package net.lorritix.sdk.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorritix.sdk.BamBooSDK;
import net.lorritix.sdk.R;
import net.lorritix.sdk.bamboo.MyBamBooButton;
import net.lorritix.sdk.utils.Logger;
import net.lorritix.sdk.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class DialogContentPolicy {
	private Activity mActivity;
	Button btnVarifyCode;
	 Button btnSendCodeAgain;
	ImageButton imgBack;	
	TextView tvMessage, tvHeaderTitle;
	WebView wvContentPolicy;
	ProgressDialog mProgressDialog;
	Handler handler = new Handler();
	LinearLayout lnVarifyCode;
	/**
	 * Static so dismiss() can reach it without an instance; each construction overwrites it, so
	 * dismiss() closes only the newest dialog.
	 */
	private static Dialog mDialog;
    public static String noidungurl;
    public static String txtTitle;
	private DialogLogin.OnLogoutListener mLogoutListener = new DialogLogin.OnLogoutListener() {
		
		@Override
		public void onLogoutSuccessful() {
		}
	};
	
	private DialogPayment.OnPayServerSideListener mOnPayListener = new DialogPayment.OnPayServerSideListener() {

		@Override
		public void onPayFailed() {
		}

		@Override
		public void onPaySuccessful(final String orderId, final DialogPayment.OnTransactInGameListener onTransactInGameListener) {
			Utils.toast(mActivity,"Nạp Thành Công | Mệnh Giá : "+orderId);
			new Handler().postDelayed(new Runnable() {		
				@Override
				public void run() {				
					onTransactInGameListener.onFinished(orderId);				
					}
			}, 3000);

		}

		@Override
		public void onDismissDialog() {
		}
	};
	
/**
 * vInit must run before initEvent, because initEvent attaches the click listener to the back
 * button that vInit looks up.
 */
public DialogContentPolicy(Activity activity,String txtURL,String Title) {
		super();
		this.mActivity = activity;
		this.noidungurl = txtURL;
		this.txtTitle = Title;
		vInit();
		initEvent();
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage("Đang tải...");
	}

	public void vInit() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_content_policy);
		mDialog.setCancelable(true);
		mDialog.show();
		imgBack 		= (ImageButton) mDialog.findViewById(R.id.ibHeaderLeft);
		tvHeaderTitle 	= (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(txtTitle);
		wvContentPolicy = (WebView) mDialog.findViewById(R.id.wvContentPolicy);
		WebSettings webSettings = wvContentPolicy.getSettings(); 
		webSettings.setJavaScriptEnabled(true);
		wvContentPolicy.loadUrl(noidungurl);
		wvContentPolicy.setWebViewClient(new WebViewClient() {
            // Runs on each page start; the URL checks are exact string matches, so a URL with a
            // query string or without the trailing slash does not match.
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            	super.onPageStarted(view, url, favicon);
            	Logger.e(DialogWebview.class.getSimpleName()+": "+url);
            	
            	 // Special URLs trigger the payment flow or close the dialog after a support report
					 if (url.equals("http://game.example/api/pay/")) {
						 mDialog.dismiss();
						 if(txtTitle=="Tin Tức"){
							MyBamBooButton.show();
						}
						 BamBooSDK.pay(mOnPayListener);
					 }
					 if (url.equals("http://sdk.example/SENDREPORTOK")) {
							mDialog.dismiss();
							Utils.toast(mActivity,"Gửi yêu cầu hỗ trợ thành công!");
					 }

            	
            	mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mProgressDialog.show();
						
					}
				});
            	
            	
            };
            
            // Hides rather than dismisses, so the same progress dialog can be shown again on the
            // next page start.
            public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mProgressDialog.hide();
						
					}
				});
			};
        });
	}

	void initEvent() {
		imgBack.setOnClickListener(onclick);
		}

	void showMessage(int time) {
		Animation a = AnimationUtils.loadAnimation(mActivity,R.anim.slide_down_in);
		tvMessage.setVisibility(View.VISIBLE);
		tvMessage.startAnimation(a);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Animation a = AnimationUtils.loadAnimation(mActivity,R.anim.slide_up_out);
				tvMessage.startAnimation(a);
				tvMessage.setVisibility(View.GONE);
			}
		}, time);
	}



	View.OnClickListener onclick = new View.OnClickListener() {

		public void onClick(View v) {
		
			if(v.getId()==R.id.ibHeaderLeft){				   
				   // WebView history comes first: the dialog closes only after every page loaded
				   // inside it has been backed out of.
				   if (wvContentPolicy.canGoBack()) {
					   wvContentPolicy.goBack();	                  
				    } else {
				    	DialogContentPolicy.dismiss();
				    	// Only these three header titles bring the floating button back when the
				    	// dialog closes this way.
				    	if(txtTitle =="Tin Tức" || txtTitle =="Gifcode" || txtTitle =="Tài Khoản"){
						  MyBamBooButton.show();
								}
				    }               
				
			}
		}
	};

	/**
	 * Does nothing when no dialog has been created yet.
	 */
	public static void dismiss(){
		if(mDialog!=null)
			mDialog.dismiss();
	}
}
