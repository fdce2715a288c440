/*
 * Shows one entry of the server payment list as a grid or gallery of packages, confirms a tapped
 * package, and submits it to the server through APIConnector.paymentScoin. The Activity
 * constructor stores the activity and index statically, and vInitData must follow to fill the
 * adapter. After the user confirms, vPaymentScoin calls the server on a worker thread. Back on the
 * UI thread, it reports the outcome through the static listeners and dialog held by DialogPayment,
 * which must be set before a package is bought.
 */
package net.lorritix.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorritix.sdk.R;
import net.lorritix.sdk.adapter.PaymentPackageAdapter;
import net.lorritix.sdk.adapter.PaymentPackageAdapterItem;
import net.lorritix.sdk.dialogs.DialogPayment;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.AlertUtils;
import net.lorritix.sdk.utils.DialogUtils;
import net.lorritix.sdk.utils.NetworkUtils;
import net.lorritix.sdk.utils.ScreenUtils;
import net.lorritix.sdk.utils.TextUtils;
import net.lorritix.sdk.utils.ToastUtils;
import net.lorritix.sdk.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIPaymentScoin extends LinearLayout {

	/**
	 * Static like the other fields, so all instances and the static methods share the last
	 * constructed activity and views.
	 */
	static Activity mActivity;
	/**
	 * Index into payList used by vInitData; only the Activity constructor sets it.
	 */
	private static int mI;
	private static View v;
	private static TextView tvMessage;
	private static TextView tvMessageBonus;
	static PaymentPackageAdapter paymentPackageAdapter;

	public UIPaymentScoin(Context context, AttributeSet attrs) {
		super(context, attrs);
		vInitUI();
	}

	public UIPaymentScoin(Activity activity, int i) {
		super(activity);
		mActivity = activity;
		mI = i;
		vInitUI();
	}

	/**
	 * Depends on mActivity already being stored, since the layout is inflated through it.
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
	 * Every package must carry all eight keys. One missing key escapes the loop to the outer
	 * catch, so the adapter is left partly filled and is never attached to a view.
	 */
	public static void vInitData(JSONArray payList) {
		try {
			JSONObject jsonObject = payList.getJSONObject(mI);
			if (jsonObject.getString("status").equals("available")) {
				String bonusMessage = jsonObject.getString("bonus_message");
				tvMessageBonus.setVisibility(TextUtils.isStringNull(bonusMessage) ? View.GONE : View.VISIBLE);
				tvMessageBonus.setText(bonusMessage);
				paymentPackageAdapter = new PaymentPackageAdapter(mActivity);
				JSONArray array = jsonObject.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					paymentPackageAdapter.add(new PaymentPackageAdapterItem(
							array.getJSONObject(i).getString("order_info"),
							array.getJSONObject(i).getString("image"),
							array.getJSONObject(i).getString("price"),
							array.getJSONObject(i).getString("old_price"),
							array.getJSONObject(i).getString("point"),
							array.getJSONObject(i).getString("old_point"),
							array.getJSONObject(i).getString("no_enough"),
							array.getJSONObject(i).getString("buy_scoin")));
				}
				paymentPackageAdapter.notifyDataSetChanged();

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
				// When the entry is not available, the server's own message is shown in place of
				// the package list.
				tvMessage.setText(jsonObject.getString("message"));
				tvMessage.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the tapped package and opens a confirmation alert whose confirm action submits its
	 * order_info. Without a connection, only a network toast appears.
	 */
	private static AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (NetworkUtils.isInternetConnected(mActivity)) {
				final PaymentPackageAdapterItem item = paymentPackageAdapter
						.getItem(position);
				// noEnough is compared as the string "0". Both branches open the same confirmation
				// and submit the same order.
				if (item.noEnough.equals("0")) {
					AlertUtils
							.vOpenAlert(
									mActivity,
									mActivity
											.getString(R.string.textviewConfirmPayment),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											vPaymentScoin(item.orderInfo);
										}
									});
				} else {
					AlertUtils
							.vOpenAlert(
									mActivity,
									mActivity
											.getString(R.string.textviewConfirmPayment),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											vPaymentScoin(item.orderInfo);
										}
									});
				}
			} else {
				ToastUtils.vToastErrorNetwork(mActivity);
			}
		}
	};

	/**
	 * Shows a loading dialog, queries the server off the UI thread, and handles the reply on the
	 * UI thread after dismissing that dialog.
	 */
	static void vPaymentScoin(final String orderInfo) {
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject jsonObject = APIConnector.paymentScoin(
						mActivity, orderInfo);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtils.vDialogLoadingDismiss();
						if (jsonObject != null) {
							try {
								String status = jsonObject.getString("status");
								// On success, order_id goes to the server-side listener together
								// with the in-game transaction listener. That listener is then
								// told processing has started, and the payment dialog is closed.
								if (status.equals("success")) {
									DialogPayment.mOnPayServerSideListener
											.onPaySuccessful(jsonObject
													.getString("order_id"),
													DialogPayment.mOnTransactionInGameListener);
									DialogPayment.mOnTransactionInGameListener
											.onProcessing();
									DialogPayment.mDialog.dismiss();
								} else {
									// Any other status keeps the payment dialog open and toasts
									// the server's message.
									String message = jsonObject
											.getString("message");
									Utils.toast(mActivity, message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.vToastErrorTryAgain(mActivity);
							}
						} else {
							// A null reply reports failure to the listener and closes the dialog,
							// unlike a non-success status, which leaves it open.
							DialogPayment.mOnPayServerSideListener
									.onPayFailed();
							DialogPayment.mDialog.dismiss();
						}
					}
				});
			}
		}).start();
	}
}
