/*
 * Shows a full-screen dialog whose WebView loads the given page, with a blocking progress dialog
 * while pages load. The constructor calls vInit at once, so creating the object also shows the
 * dialog. A WebViewClient keeps every link inside the WebView and shows or hides the shared
 * progress dialog. It also checks each page start for the gateway's PayNotcie URL, whose status
 * and amount parameters either report success through DialogPayment's static listeners or close
 * this dialog with a toast.
 */
package net.lorritix.sdk.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import net.lorritix.sdk.R;
import net.lorritix.sdk.utils.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Suppresses the lint warning for the setJavaScriptEnabled(true) call in vInit.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DialogWebview implements View.OnClickListener {
	private Dialog mDialog;
	private Activity mActivity;
	private String mURL;
	/**
	 * Shared by vInit and the WebViewClient callbacks: shown on each page start or link load,
	 * dismissed on page finish or after a PayNotcie result.
	 */
	private ProgressDialog progressDialog;
	
	public DialogWebview(Activity activity, String URL) {
		mActivity = activity;
		mURL = URL;
		vInit();
	}
	
	public void vInit() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_webview);
		mDialog.show();

		progressDialog = ProgressDialog.show(mActivity, "Đang tải", "Vui lòng chờ....\ncó thể mất tới 1 vài phút", true);
		// Not cancelable, so it closes only in onPageFinished or after a PayNotcie result is
		// handled.
		progressDialog.setCancelable(false);
		TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(mActivity.getString(R.string.textviewPayment));
		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
		WebView wv = (WebView) mDialog.findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setHorizontalScrollBarEnabled(false);
		wv.setVerticalScrollBarEnabled(false);
		wv.setSaveEnabled(false);
	    wv.setWebViewClient(new WebViewClient() {
	            @Override
	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            	Log.e("URRL:", url);
	            	progressDialog.show();
	            	// Only this callback URL is inspected, and it is handled in onPageStarted,
	            	// before that page finishes loading.
	            	if (url.startsWith("http://gateway.example/api/PayNotcie")) {
	            		try {
	            			// If the status parameter is missing or its code is not listed, Status
	            			// stays 0 and msg stays empty, which takes the error branch. Without
	            			// an amount parameter, "0" is reported.
	            			String Amount = "0";
	            			int Status = 0;
	            			String msg = "";
							// A URL that java.net.URI can't parse throws URISyntaxException and
							// skips all handling below.
							List<NameValuePair> parameters = URLEncodedUtils.parse(new URI(url), "UTF-8");
							for (NameValuePair parameter : parameters) {
								if (parameter.getName().equals("status")) {
									// Each listed code string maps to the same number plus a
									// message; for example, status=50 gives Status 50 and the
									// error branch. A repeated status or amount parameter keeps
									// its last value.
									switch (parameter.getValue()) {
										case "01": {
											Status = 1;
											msg = "Thành Công";
											break;
										}
										
										case "08": {
											Status = 8;
											msg = "Giao dịch nghi vấn";
											break;
										}
										
										case "11": {
											Status = 11;
											msg = "Mã giao dịch không tồn tại";
											break;
										}
										
										case "13": {
											Status = 13;
											msg = "Giao dịch đang xử lý (timeout)";
											break;
										}
										
										case "16": {
											Status = 16;
											msg = "Sai địa chỉ IP";
											break;
										}
										
										case "17": {
											Status = 17;
											msg = "Sai tham số đầu vào, hoặc tham số đầu vào không đúng định dạng";
											break;
										}
										
										case "18": {
											Status = 18;
											msg = "Sai chữ ký";
											break;
										}
										
										case "19": {
											Status = 19;
											msg = "Trùng mã giao dịch";
											break;
										}
										
										case "31": {
											Status = 31;
											msg = "Giao dịch thất bại";
											break;
										}
										
										case "40": {
											Status = 40;
											msg = "Lỗi kết nối tới Bank";
											break;
										}
										
										case "41": {
											Status = 41;
											msg = "Lỗi khi Bank xử lý giao dịch (Hệ thống Bank phát sinh lỗi)";
											break;
										}
										
										case "50": {
											Status = 50;
											msg = "Số dư không đủ thanh toán";
											break;
										}
										
										case "51": {
											Status = 51;
											msg = "Ngân hàng từ chối thanh toán (Thẻ/tài khoản bị khóa, hoặc thông tin thẻ không hợp lệ";
											break;
										}
										
										case "52": {
											Status = 52;
											msg = "Số ti\ufffd?n giao dịch vượt quá hạn mức thanh toán)";
											break;
										}
										
										case "99": {
											Status = 99;
											msg = "Lỗi không xác định";
											break;
										}
										default:
											break;
									}
								}
								
								if (parameter.getName().equals("amount")) {
									Amount =  parameter.getValue();
								}
							}
							
							Log.e("VKLLLLLLLLLLLLLLLLLLLLLLLL", "amount :" + Amount);
							
							if (Status == 1) {
								progressDialog.dismiss();
								mDialog.dismiss();
								// Only status 01 reaches here. Both dialogs close first; then the
								// amount with a fixed suffix goes to the static pay listener, the
								// transaction listener is told it is processing, and
								// DialogPayment's dialog closes. A null static field here throws
								// NullPointerException.
								DialogPayment.mOnPayServerSideListener.onPaySuccessful(Amount + " VN\ufffd?", DialogPayment.mOnTransactionInGameListener);
								DialogPayment.mOnTransactionInGameListener.onProcessing();
								DialogPayment.mDialog.dismiss();
							} else { // truong hop co loi
								progressDialog.dismiss();
								mDialog.dismiss();
								// For an unlisted code, msg is empty, so the toast is blank.
								Utils.toast(mActivity, msg);
							}
						} catch (URISyntaxException e) {
						// On a parse failure both dialogs stay open until onPageFinished dismisses
						// the progress dialog.
						e.printStackTrace();
						}
	            	}
	            }
	            
	            public void onPageFinished(WebView view, String url) {
	            	progressDialog.dismiss();
	            }
	            
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            	progressDialog.show();
	            	Log.e("VKL", "WEB - " + url);
                    // Returning true after loading the URL here keeps navigation inside this
                    // WebView.
                    view.loadUrl(url);
	                return true;
                }
	            
	            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
	                super.onReceivedError(view, errorCode, description, failingUrl);
	                Log.e("VKL", "WEB - " + description);
                }
	            
	            public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
	            	super.onReceivedSslError(view, handler, error);
	            	Log.e("VL:", error + "------ ERROR");
	            	// Cancelling aborts the load on any SSL error.
	            	handler.cancel();
	            }
	    });
		

		wv.loadUrl(mURL);
	}
	
	@Override
	public void onClick(View v) {
		// Closes only the web dialog; the progress dialog and the listeners are left alone.
		if (v.getId() == R.id.ibHeaderLeft) { // icon quay ve trong header
			mDialog.dismiss();
		} 
	}
}
