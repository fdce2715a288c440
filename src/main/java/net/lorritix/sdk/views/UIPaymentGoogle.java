/*
 * Shows one entry of a server-supplied payment list as a grid in portrait or a gallery in
 * landscape, and starts a store purchase when a package is tapped. The Activity constructor stores
 * the activity and list index in static fields and inflates the layout. vInitData must be called
 * next, to fill the adapter and attach the shared click listener. A tap asks the server to create
 * an order on a worker thread. Back on the UI thread, it compares the returned tokensing with an
 * MD5 of key, order_info and time before calling BamBooSDK.BuyItem.
 */
package net.lorritix.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorritix.sdk.BamBooSDK;
import net.lorritix.sdk.R;
import net.lorritix.sdk.adapter.PaymentPackageAdapter;
import net.lorritix.sdk.adapter.PaymentPackageAdapterItem;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.DialogUtils;
import net.lorritix.sdk.utils.Logger;
import net.lorritix.sdk.utils.NetworkUtils;
import net.lorritix.sdk.utils.ScreenUtils;
import net.lorritix.sdk.utils.TextUtils;
import net.lorritix.sdk.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIPaymentGoogle extends LinearLayout {

	/**
	 * All fields are static, so every instance and the static methods share the views and activity
	 * of the most recently constructed instance.
	 */
	static Activity mActivity;
	/**
	 * Index into the payList array that vInitData reads; only the Activity constructor sets it.
	 */
	private static int mI;
	private static View v;
	private static TextView tvMessage;
	private static TextView tvMessageBonus;
	private static PaymentPackageAdapter paymentPackageAdapter;
	private static JSONObject jsonObjectLogin = null;
	/**
	 * Prefix of the string that is hashed to check the server's tokensing.
	 */
	static String key = "YOUR_PAYMENT_KEY";

	public UIPaymentGoogle(Context context, AttributeSet attrs) {
		super(context, attrs);
		vInitUI();
	}

	public UIPaymentGoogle(Activity activity, int i) {
		super(activity);
		mActivity = activity;
		mI = i;
		vInitUI();
		Log.e("Khởi tạo google UI", "Khởi tạo google UI");
	}

	/**
	 * Keeps references to the two message views for vInitData. It reads the static mActivity, so
	 * an activity must already have been stored.
	 */
	private void vInitUI() {
		v = mActivity.getLayoutInflater().inflate(R.layout.ui_payment_grid,
				null);
		addView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		tvMessage = (TextView) v.findViewById(R.id.tvMessage);
		tvMessageBonus = (TextView) v.findViewById(R.id.tvMessageBonus);
	}

	/**
	 * Element mI of payList must have status, bonus_message and list. A missing key throws
	 * JSONException, which is only printed, and any steps already done stay applied.
	 */
	public static void vInitData(JSONArray payList) {
		try {
			JSONObject jsonObject = payList.getJSONObject(mI);
			if (jsonObject.getString("status").equals("available")) {
				String bonusMessage = jsonObject.getString("bonus_message");
				// The bonus line is hidden when TextUtils.isStringNull reports the message empty.
				tvMessageBonus.setVisibility(TextUtils.isStringNull(bonusMessage) ? View.GONE
						: View.VISIBLE);
				tvMessageBonus.setText(bonusMessage);
				paymentPackageAdapter = new PaymentPackageAdapter(mActivity);

				JSONArray array = jsonObject.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					// Each package is parsed in its own try, so one malformed entry is logged and
					// skipped while the rest still appear.
					try {
						Log.e("Khởi tạo google UI", "Khởi tạo google UI :"
								+ array.getJSONObject(i).getString("order_info"));
						// The price characters are turned back into ISO-8859-1 bytes and decoded
						// as UTF-8. A UTF-8 letter that arrived as two Latin-1 characters becomes
						// the single intended character again. The old_price, no_enough and
						// buy_scoin slots are left empty for this list.
						paymentPackageAdapter.add(new PaymentPackageAdapterItem(
								array.getJSONObject(i).getString("order_info"),
								array.getJSONObject(i).getString("image"),
								new String(array.getJSONObject(i).getString("price").getBytes("ISO-8859-1"), "UTF-8"),
								"",
								array.getJSONObject(i).getString("point"),
								array.getJSONObject(i).getString("old_point"),
								"", ""));
					} catch (Exception e) {
						Log.e("Khởi tạo google UI", "Khởi tạo google UI :"
								+ e.toString());
					}
				}
				paymentPackageAdapter.notifyDataSetChanged();

				// Orientation decides which of the two layout views gets the adapter and listener;
				// the other stays empty.
				if (ScreenUtils.isPortrait(mActivity)) {
					GridView gv = (GridView) v.findViewById(R.id.gv);
					gv.setAdapter(paymentPackageAdapter);
					gv.setOnItemClickListener(mOnItemClick);
				} else {
					Gallery gallery = (Gallery) v.findViewById(R.id.gallery);
					gallery.setAdapter(paymentPackageAdapter);
					gallery.setGravity(Gravity.CENTER);
					gallery.setOnItemClickListener(mOnItemClick);
				}
			} else {
				tvMessage.setText("Hiện hệ thống thanh toán đang bảo trì");
				tvMessage.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cleared when an order request starts and set again 500 ms after its reply is handled. Taps
	 * in between show a retry toast instead of creating a second order.
	 */
	static boolean isEnableButtonPay = true;

	private static AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (NetworkUtils.isInternetConnected(mActivity)) {
				if (isEnableButtonPay) {
					PaymentPackageAdapterItem item = paymentPackageAdapter
							.getItem(position);
					vPaymentCreate(item.orderInfo);
					Logger.e("orderInfo = " + item.orderInfo);
				} else {
					ToastUtils.vToastErrorTryAgain(mActivity);
				}
			} else {
				ToastUtils.vToastErrorNetwork(mActivity);
			}
		}
	};

	/**
	 * Returns the lowercase hex MD5 of the text's bytes in the platform default charset, or null
	 * when the MD5 algorithm is unavailable.
	 */
	public static String MD5(String text) {
		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");
			byte[] array = md.digest(text.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				// OR-ing with 0x100 forces three hex digits, and substring(1, 3) keeps the last
				// two. For example, 0x0A gives "10a" and then "0a", which keeps the leading zero.
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100)
						.substring(1, 3));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
		}
		return null;
	}

	/**
	 * Runs the server call off the UI thread, then handles the reply on the UI thread, where the
	 * loading dialog is closed first.
	 */
	private static void vPaymentCreate(final String orderInfo) {
		isEnableButtonPay = false;
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject jsonObject = APIConnector.paymentIAPCreate(
						mActivity, orderInfo);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtils.vDialogLoadingDismiss();
						if (jsonObject != null) {
							try {
								String tokensing = jsonObject.getString(
										"tokensing").trim();
								String time = jsonObject.getString("time");
								String status = jsonObject.getString("status");
								String msg = jsonObject.getString("msg");
								String order_info = jsonObject
										.getString("order_info");
								// The server signs MD5(key + order_info + time)
								String preToken = key + order_info + time;
								String Check = MD5(preToken).trim();
								Logger.e("tokensing = " + tokensing + "Check:"
										+ Check);

								// Only a matching signature leads to a purchase; a mismatch shows
								// the server's msg as a long toast.
								if (tokensing.equals(Check)) {

									Logger.e("CALL GOOGLE PAY");

									// When billing is not ready, the tap only writes a log entry
									// and the user sees nothing.
									if (!BamBooSDK.readyToPurchase) {
										Logger.e("Billing not initialized.");
									} else {
										Logger.e("Mua sản phẩm có ID là :"
												+ order_info);
										BamBooSDK.BuyItem(order_info);
									}

								} else {
									ToastUtils.vToastLong(mActivity, msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.vToastErrorTryAgain(mActivity);
							}
						} else {
							ToastUtils.vToastErrorTryAgain(mActivity);
						}
						// The Handler is created on the UI thread, so the re-enable runs there
						// too. It is reached after a purchase and after every failure path alike.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								isEnableButtonPay = true;
							}
						}, 500);
					}
				});
			}
		}).start();
	}
}
