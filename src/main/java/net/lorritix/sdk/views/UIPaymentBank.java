/*
 * Shows the bank-card packages for one entry of a server payment list, and starts a gateway
 * payment when a package is tapped. The Activity constructor stores the activity and the entry
 * index in static fields and inflates the layout. The static vInitData then reads that entry,
 * fills a PaymentPackageAdapter and attaches it to a grid or a gallery. A tap asks the server for
 * an order on a worker thread, then, on the UI thread, turns the reply into a gateway URL opened
 * in DialogWebview. All state is static, so vInitData and the click listener act on the most
 * recently constructed instance.
 */
package net.lorritix.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import net.lorritix.sdk.R;
import net.lorritix.sdk.adapter.PaymentPackageAdapter;
import net.lorritix.sdk.adapter.PaymentPackageAdapterItem;
import net.lorritix.sdk.dialogs.DialogWebview;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.NetworkUtils;
import net.lorritix.sdk.utils.ScreenUtils;
import net.lorritix.sdk.utils.TextUtils;
import net.lorritix.sdk.utils.ToastUtils;
import net.lorritix.sdk.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIPaymentBank extends LinearLayout {
	/**
	 * Both are set in vInitUI. tvMessage is shown only when the entry is not available, and
	 * tvMessageBonus only when a bonus message is present.
	 */
	private static TextView tvMessage, tvMessageBonus;

	/**
	 * Index of this view's entry in the array passed to vInitData; only the Activity constructor
	 * sets it.
	 */
	private static int mI;

	/**
	 * Used for inflation, the adapter, toasts and runOnUiThread, so it must be set before vInitUI
	 * runs.
	 */
	static Activity mActivity;

	static PaymentPackageAdapter paymentPackageAdapter;

	/**
	 * Root of the inflated layout, kept so that vInitData can later find the grid or gallery
	 * inside it.
	 */
	private static View v;

	/**
	 * Does not set mActivity, so it depends on an earlier call to the Activity constructor having
	 * set that static field.
	 */
	public UIPaymentBank(Context context, AttributeSet attrs) {
		super(context, attrs);

		vInitUI();
	}

	public UIPaymentBank(Activity activity, int i) {
		super(activity);

		// Both fields are assigned before vInitUI because it inflates through mActivity.
		mActivity = activity;
		mI = i;

		vInitUI();
	}

	private void vInitUI() {
		// Inflated with a null parent, so the layout root's own layout parameters are not applied;
		// the params passed to addView below take their place.
		v = mActivity.getLayoutInflater().inflate(R.layout.ui_payment_grid,
				null);
		// The inflated grid fills this layout in both directions.
		this.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		tvMessage = (TextView) v.findViewById(R.id.tvMessage);
		tvMessageBonus = (TextView) v.findViewById(R.id.tvMessageBonus);
	}

	/**
	 * Needs a status at index mI. When the status is "available" it also needs bonus_message and
	 * list, and each list item needs order_info, image, price, old_price, point and old_point. A
	 * missing key, or a payList shorter than mI + 1, raises a JSONException that is caught at the
	 * end. That stops the fill part-way, and if it happens before attachment the grid or gallery
	 * gets no adapter.
	 */
	public static void vInitData(JSONArray payList) {
		try {
			JSONObject jsonObject = payList.getJSONObject(mI);

			if (jsonObject.getString("status").equals("available")) {
				String bonusMessage = jsonObject.getString("bonus_message");

				// Hidden when the bonus message is empty and shown otherwise; the text is set in
				// both cases.
				tvMessageBonus
						.setVisibility(TextUtils.isStringNull(bonusMessage) ? View.GONE
								: View.VISIBLE);
				tvMessageBonus.setText(bonusMessage);

				// A new adapter is built on each call, so calling vInitData again replaces the
				// packages instead of appending to them.
				paymentPackageAdapter = new PaymentPackageAdapter(mActivity);

				JSONArray list = jsonObject.getJSONArray("list");
				
				for (int i = 0; i < list.length(); i++) {
					try {
						// price and old_price are turned back into ISO-8859-1 bytes and decoded as
						// UTF-8. This repairs text whose UTF-8 bytes were read one char per byte:
						// "đ" is C4 91 in UTF-8, arrives as two chars, re-encodes to C4 91 and
						// decodes back to "đ". The last two constructor arguments are always empty
						// strings.
						paymentPackageAdapter.add(new PaymentPackageAdapterItem(
								list.getJSONObject(i).getString("order_info"),
								list.getJSONObject(i).getString("image"),
								new String(list.getJSONObject(i)
										.getString("price")
										.getBytes("ISO-8859-1"), "UTF-8"),
								new String(list.getJSONObject(i)
										.getString("old_price")
										.getBytes("ISO-8859-1"), "UTF-8"), list
										.getJSONObject(i).getString("point"),
								list.getJSONObject(i).getString("old_point"),
								"", ""));
					} catch (UnsupportedEncodingException e) {
						// The add sits inside this try, so a failed decode drops only this package
						// and the loop goes on with the next one.
						e.printStackTrace();
					}
				}
				paymentPackageAdapter.notifyDataSetChanged();

				// The packages go to the grid in portrait and to the gallery in landscape.
				if (ScreenUtils.isPortrait(mActivity)) {
					// The portrait branch needs a view with id gv in ui_payment_grid, and the
					// landscape branch one with id gallery; only one of the two receives the
					// adapter.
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
				// Reached for any status other than "available"; no packages are loaded in that
				// case.
				tvMessage.setText("Hệ thống thanh toán bằng thẻ ngân hàng đang bảo trì");
				tvMessage.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * Shared by the grid and the gallery. position indexes the adapter built by the latest
	 * vInitData call.
	 */
	private static AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// With no connection, only a network toast is shown and no request is made.
			if (NetworkUtils.isInternetConnected(mActivity)) {

				// The item is read on the UI thread before the worker starts, so the request
				// carries this package's order info.
				final PaymentPackageAdapterItem item = paymentPackageAdapter
						.getItem(position);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The network call runs off the UI thread. A null result is handled below
						// as a server error.
						final JSONObject jsonObject = APIConnector.AtmRequest(
								mActivity, item.orderInfo,
								Utils.GetServerId(mActivity));

						// Results are handled back on the UI thread because the dialog and the
						// toasts touch views.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (jsonObject != null) {
									try {
										// Every field is read with getString. A reply with status
										// "OK" but any key missing therefore ends in the
										// JSONException branch and shows the retry toast.
										String status = jsonObject
												.getString("status");
										// Xử lý thành công
										if (status.equals("OK")) {
											String packbuy = jsonObject
													.getString("packbuy")
													.trim();
											String signature = jsonObject
													.getString("signature");
											String merchant_id = jsonObject
													.getString("merchant_id");
											String returnurl = jsonObject
													.getString("return_url");
											String notify_url = jsonObject
													.getString("notify_url");
											String customer_mobile = jsonObject
													.getString("customer_mobile");
											String customer_email = jsonObject
													.getString("customer_email");
											String customer_firstname = jsonObject
													.getString("customer_firstname");
											String customer_lastname = jsonObject
													.getString("customer_lastname");
											String bill_to_address1 = jsonObject
													.getString("bill_to_address1");
											String bill_to_address2 = jsonObject
													.getString("bill_to_address2");
											String city_name = jsonObject
													.getString("city_name");
											String address_country = jsonObject
													.getString("address_country");
											String order_des = jsonObject
													.getString("order_des");
											String oder_code = jsonObject
													.getString("oder_code");
											String url = jsonObject
													.getString("url");

											// The query is built by concatenation in this fixed
											// order. currency is always 1, and amount is the
											// trimmed packbuy value. The customer's fields and
											// the description are URL-encoded.
											String gatewayUrl = url
													+ "?merchant_id="
													+ merchant_id
													+ "&currency=1&order_code="
													+ oder_code
													+ "&amount="
													+ packbuy
													+ "&return_url="
													+ returnurl
													+ "&notify_url="
													+ notify_url
													+ "&customer_mobile="
													+ Uri.encode(customer_mobile)
													+ "&customer_email="
													+ Uri.encode(customer_email)
													+ "&customer_firstname="
													+ Uri.encode(customer_firstname)
													+ "&customer_lastname="
													+ Uri.encode(customer_lastname)
													+ "&bill_to_address1="
													+ Uri.encode(bill_to_address1)
													+ "&bill_to_address2="
													+ Uri.encode(bill_to_address2)
													+ "&city_name="
													+ Uri.encode(city_name)
													+ "&address_country="
													+ Uri.encode(address_country)
													+ "&order_des="
													+ Uri.encode(order_des)
													+ "&signature="
													+ signature;

											new DialogWebview(mActivity,
													gatewayUrl);

										} else {
											// Xử lý báo lỗi
											ToastUtils
													.vToastLong(
															mActivity,
															"Có lỗi khi yêu cầu được thanh toán!");
										}
										// Không phải JSONObject
									} catch (JSONException e) {
										// Also reached when the reply has no status key at all.
										e.printStackTrace();

										ToastUtils
												.vToastErrorTryAgain(mActivity);
									}
								}
								// Lỗi server
								else {
									ToastUtils.vToastErrorTryAgain(mActivity);
								}

								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
									}
								}, 500);
							}
						});
					}
				}).start();
			} else {
				ToastUtils.vToastErrorNetwork(mActivity);
			}
		}
	};
}
