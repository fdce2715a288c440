/*
 * List adapter for locally stored purchases whose server verification failed. Tapping a row sends
 * that purchase's payload, data and signature to APIConnector.paymentIAPVerify on a background
 * thread. The result is handled on the UI thread. On success the stored row is deleted from
 * PaymentFailedDB, the static payment listeners on DialogPayment are notified, and both payment
 * dialogs are dismissed. Otherwise an alert or toast is shown.
 */
package net.lorritix.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorritix.sdk.R;
import net.lorritix.sdk.dialogs.DialogPayment;
import net.lorritix.sdk.dialogs.DialogPaymentFailed;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.AlertUtils;
import net.lorritix.sdk.utils.DialogUtils;
import net.lorritix.sdk.utils.Logger;
import net.lorritix.sdk.utils.PaymentFailedDB;
import net.lorritix.sdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFailedAdapter extends ArrayAdapter<PaymentFailedAdapterItem> {

	/**
	 * getCount and getItem read only this list, so items must be added through add to appear.
	 * Other ArrayAdapter mutators leave it unchanged.
	 */
	private List<PaymentFailedAdapterItem> arrayList = new ArrayList<PaymentFailedAdapterItem>();
	private Activity mActivity;

	public PaymentFailedAdapter(Activity mActivity) {
		super(mActivity, 0);
		this.mActivity = mActivity;
	}

	@Override
	public void add(PaymentFailedAdapterItem object) {
		arrayList.add(object);
		super.add(object);
	}

	@Override
	public int getCount() {
		return this.arrayList.size();
	}

	@Override
	public PaymentFailedAdapterItem getItem(int index) {
		return this.arrayList.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call, and convertView is not reused.
		View v = inflater.inflate(R.layout.row_payment_failed, parent, false);

		TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		TextView tvTime = (TextView) v.findViewById(R.id.tvTime);

		final PaymentFailedAdapterItem item = getItem(position);

		tvTitle.setText(String.format(mActivity.getString(R.string.textviewFormatPatmentFailed), item.devPayload));
		tvTime.setText(item.time);

		// A tap retries verification with the row's own database id and purchase fields.
		v.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vVerifyGooglePay(item.DBRowId, item.devPayload, item.purchaseData, item.dataSignature);
			}
		});
		return v;
	}

	/**
	 * The loading dialog goes up before the thread starts. The network call runs off the main
	 * thread, and the reply is handled through runOnUiThread because dismissing dialogs and
	 * showing alerts must happen on the UI thread.
	 */
	private void vVerifyGooglePay(final String dbId, final String developerPayload, final String purchaseData, final String dataSignature) {
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject jsonObject = APIConnector.paymentIAPVerify(mActivity, developerPayload, purchaseData, dataSignature);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtils.vDialogLoadingDismiss();
						if (jsonObject != null) {
							try {
								// On success the stored row is deleted first, so the purchase is
								// no longer kept for retry. Then the order id goes to the
								// server-side listener, the in-game listener is marked processing,
								// and both dialogs close. This relies on the static dialog and
								// listener fields of DialogPayment and DialogPaymentFailed being
								// set.
								if (jsonObject.getString("status").equals("success")) {
									PaymentFailedDB db = new PaymentFailedDB(mActivity);
									db.vDelete(dbId);
									db.close();
									// order_id is read after the row is deleted. A success reply
									// without it still removes the row before the JSONException
									// leads to the retry toast.
									String orderId = jsonObject.getString("order_id");
									DialogPayment.mOnPayServerSideListener.onPaySuccessful(orderId, DialogPayment.mOnTransactionInGameListener);
									DialogPayment.mOnTransactionInGameListener.onProcessing();
									DialogPayment.mDialog.dismiss();
									DialogPaymentFailed.mDialog.dismiss();
									Logger.e("final orderId = " + orderId);
								} else {
									// Any other status shows the server's message in a one-button
									// alert whose button only closes it. The row stays stored.
									AlertUtils.vOpenAlert1Button(mActivity, jsonObject.getString("message"), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
								}
							} catch (JSONException e) {
								// show message fail
								ToastUtils.vToastErrorTryAgain(mActivity);
								e.printStackTrace();
							}
						} else {
							// A null reply shows the server-error toast, and the stored row is
							// kept.
							ToastUtils.vToastErrorServer(mActivity);
							Logger.e("reponse data = null, cannot verify payment");
						}
					}
				});
			}
		}).start();
	}
}
