/*
 * Shows the prepaid-card packages for one entry of a server payment list, with a footer form for
 * card type, number and serial, and submits a card to the server. The Activity constructor stores
 * the activity and entry index in static fields and builds the grid and its footer. The static
 * vInitData then fills the package grid and the card-type spinner from that entry. A text watcher
 * and the spinner's selection handler enable the confirm button. A click checks the network, runs
 * the payment request on a worker thread, and reports through DialogPayment's static listeners and
 * dialog. The widgets are static, so these methods touch the newest instance.
 */
package net.lorritix.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.lorritix.sdk.R;
import net.lorritix.sdk.adapter.PaymentPackageCardAdapter;
import net.lorritix.sdk.adapter.PaymentPackageCardAdapterItem;
import net.lorritix.sdk.dialogs.DialogPayment;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.ColorUtils;
import net.lorritix.sdk.utils.DialogUtils;
import net.lorritix.sdk.utils.Logger;
import net.lorritix.sdk.utils.NetworkUtils;
import net.lorritix.sdk.utils.ScreenUtils;
import net.lorritix.sdk.utils.TextUtils;
import net.lorritix.sdk.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIPaymentCard extends LinearLayout implements View.OnClickListener {
	/**
	 * Grid that also carries the card form as its footer view.
	 */
	private static GridViewWithHeaderAndFooter gv;

	private static TextView tvMessage, tvMessageBonus;
	/**
	 * Index of this view's entry in the array passed to vInitData; only the Activity constructor
	 * sets it.
	 */
	private static int mI;
	private View footerView;

	private static Spinner spCardType;
	static EditText etCardNumber, etCardSerial;

	private static Button btConfirm;

	private static PaymentPackageCardAdapter paymentPackageCardAdapter;

	static Activity mActivity;

	/**
	 * Value sent as the card type. It starts empty and changes only when the spinner reports a
	 * selection.
	 */
	static String cardTypeValue = "";

	public UIPaymentCard(Context context, AttributeSet attrs) {
		super(context, attrs);

		vInitUI();
	}

	public UIPaymentCard(Activity activity, int i) {
		super(activity);

		mActivity = activity;
		mI = i;

		vInitUI();
	}

	/**
	 * Maps a numeric result code to a message. Codes 0 to 12 and 99 have text; any other code
	 * returns an empty string.
	 */
	public static String geterrorcode(int maloi) {
		String msg = "";

		switch (maloi) {
		case 0:
			msg = "KNP bảo trì hệ thống";
			break;
		case 1:
			msg = "Key mã hóa md5 không đúng";
			break;
		case 2:
			msg = "Không tồn tại nhà cung cấp dịch vụ thẻ trả trước";
			break;
		case 3:
			msg = "Sai định dạng mã thẻ";
			break;
		case 4:
			msg = "Không tồn tại mã đối tác PartnerId";
			break;
		case 5:
			msg = "Thẻ đã bị sử dụng";
			break;
		case 6:
			msg = "Thẻ cào sai.Sai mã thẻ cào";
			break;
		case 7:
			msg = "Thẻ cào bị khóa,hết hạn sử dụng, chưa kích  hoạt ";
			break;
		case 8:
			msg = "Mã thẻ và Seri đã có trong hệ thống rồi, ko thể gửi tiếp";
			break;
		case 9:
			msg = "Tài khoản đối tác chưa kích hoạt dịch vụ";
			break;
		case 10:
			msg = "Nạp thành công";
			break;
		case 11:
			msg = "Thẻ trễ vui lòng liên hệ bộ phận chăm sóc khách hàng để được giúp đỡ";
			break;
		case 12:
			msg = "Sai định dạng Seri ( Seri có độ dài từ 9 đến 15 kí tự )";
			break;
		case 99:
			msg = "IP không được phép truy cập";
			break;
		}

		return msg;
	}

	/**
	 * Inflates both the page and the footer form through mActivity, so the Activity constructor
	 * must have set it first.
	 */
	private void vInitUI() {
		View v = mActivity.getLayoutInflater().inflate(
				R.layout.ui_payment_card, null);
		this.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		gv = (GridViewWithHeaderAndFooter) v.findViewById(R.id.gv);
		tvMessage = (TextView) v.findViewById(R.id.tvMessage);
		tvMessageBonus = (TextView) v.findViewById(R.id.tvMessageBonus);

		footerView = LayoutInflater.from(mActivity).inflate(
				R.layout.ui_footer_payment_card, null);

		spCardType = (Spinner) footerView.findViewById(R.id.spCardType);
		etCardNumber = (EditText) footerView.findViewById(R.id.etCardNumber);
		etCardSerial = (EditText) footerView.findViewById(R.id.etCardSerial);

		btConfirm = (Button) footerView.findViewById(R.id.btConfirm);

		ScreenUtils.vSetPadding(mActivity,
				footerView.findViewById(R.id.layoutParent), 0, 20);

		gv.addFooterView(footerView);

		// Both fields share one watcher, so a change in either one re-checks all three inputs.
		etCardNumber.addTextChangedListener(mTextWatcher);
		etCardSerial.addTextChangedListener(mTextWatcher);

		ColorUtils.vSetHintColor(mActivity, etCardNumber);
		ColorUtils.vSetHintColor(mActivity, etCardSerial);

		btConfirm.setOnClickListener(this);
	}

	/**
	 * Needs a status. When it is "available", it also needs bonus_message, list (items with
	 * order_info, image, price, point and old_point) and card_types (items with value and
	 * display). A JSONException ends the method at the failing read. For example, a bad card_types
	 * entry leaves the grid filled but the spinner with no adapter or listener.
	 */
	public static void vInitData(JSONArray payList) {
		try {
			JSONObject jsonObject = payList.getJSONObject(mI);

			if (jsonObject.getString("status").equals("available")) {
				String bonusMessage = jsonObject.getString("bonus_message");

				tvMessageBonus
						.setVisibility(TextUtils.isStringNull(bonusMessage) ? View.GONE
								: View.VISIBLE);
				tvMessageBonus.setText(bonusMessage);

				paymentPackageCardAdapter = new PaymentPackageCardAdapter(
						mActivity);

				JSONArray list = jsonObject.getJSONArray("list");

				for (int i = 0; i < list.length(); i++) {
					try {
						// price is re-decoded from ISO-8859-1 bytes as UTF-8, as in vInitData of
						// the bank view. A failed decode skips only this package.
						paymentPackageCardAdapter
								.add(new PaymentPackageCardAdapterItem(list
										.getJSONObject(i).getString(
												"order_info"), list.getJSONObject(
										i).getString("image"), new String(
										list.getJSONObject(i).getString("price")
												.getBytes("ISO-8859-1"),
										"UTF-8"), list.getJSONObject(i)
										.getString("point"), list.getJSONObject(
										i).getString("old_point")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				paymentPackageCardAdapter.notifyDataSetChanged();
				gv.setAdapter(paymentPackageCardAdapter);

				// Two parallel lists: the spinner shows the display strings, and the same index
				// picks the value to send. Selecting position 1 therefore stores
				// cardTypes[1].value.
				final ArrayList<String> cardTypesValue = new ArrayList<String>();
				ArrayList<String> cardTypesDisplay = new ArrayList<String>();

				JSONArray cardTypes = jsonObject.getJSONArray("card_types");

				for (int i = 0; i < cardTypes.length(); i++) {
					cardTypesValue.add(cardTypes.getJSONObject(i).getString(
							"value"));
					cardTypesDisplay.add(cardTypes.getJSONObject(i).getString(
							"display"));
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						mActivity, R.layout.spinner_view, R.id.spinnerItem,
						cardTypesDisplay);

				spCardType.setAdapter(adapter);

				spCardType
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int index, long arg3) {
								// Stores the chosen value, then enables the button when number and
								// serial are both non-empty; unlike the watcher, it does not test
								// cardTypeValue.
								cardTypeValue = cardTypesValue.get(index);

								if (!TextUtils.isStringNull(etCardNumber
										.getText().toString())
										&& !TextUtils.isStringNull(etCardSerial
												.getText().toString())) {
									btConfirm.setEnabled(true);
								} else {
									btConfirm.setEnabled(false);
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
			} else {
				// Shown for any status other than "available"; the grid and spinner are then left
				// without data.
				tvMessage.setText("Hiện đang bảo trì thẻ nạp");
				tvMessage.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Returns the form-encoded string, or the input unchanged if the encoding is rejected; for
	 * example, "a b" becomes "a+b".
	 */
	private static String encodeUTF8(String str) {
		try {
			str = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Shows a loading dialog, sends the number, serial and cardTypeValue from a worker thread, and
	 * handles the reply on the UI thread. The loading dialog is dismissed there before any branch
	 * runs.
	 */
	private static void vPaymentCard() {
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);

		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject jsonObject = APIConnector.paymentCard(
						mActivity, etCardNumber.getText().toString(),
						etCardSerial.getText().toString(), cardTypeValue);

				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtils.vDialogLoadingDismiss();
						if (jsonObject != null) {
							try {
								String status = jsonObject.getString("status");
								// Xử lý thành công
								if (status.equals("success")) {
									String orderId = jsonObject
											.getString("order_id");
									DialogPayment.mOnPayServerSideListener
											.onPaySuccessful(
													orderId
															+ " VN\ufffd?",
													DialogPayment.mOnTransactionInGameListener);
									DialogPayment.mOnTransactionInGameListener
											.onProcessing();
									DialogPayment.mDialog.dismiss();
								} else {
									Logger.e("Lỗi ở else");
									// The server message is re-decoded from ISO-8859-1 bytes as
									// UTF-8 and shown through DialogPayment; the payment dialog
									// stays open.
									String message = new String(jsonObject
											.getString("message").getBytes(
													"ISO-8859-1"), "UTF-8");
									DialogPayment.vShowError(message);
								}
								// Không phải JSONObject
							} catch (JSONException e) {
								// Reached when the reply lacks status, lacks order_id on success,
								// or lacks message otherwise.
								Logger.e("Lỗi ở catch");
								e.printStackTrace();

								ToastUtils.vToastErrorTryAgain(mActivity);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						// Lỗi server
						else {
							// A null reply counts as a failed payment: the listener is told and
							// the dialog closes, with no retry toast.
							DialogPayment.mOnPayServerSideListener
									.onPayFailed();
							DialogPayment.mDialog.dismiss();
						}
					}

				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button uses this listener. Without a connection, a network toast
		// replaces the request.
		if (v.getId() == R.id.btConfirm) {
			if (NetworkUtils.isInternetConnected(mActivity)) {
				vPaymentCard();
			} else {
				ToastUtils.vToastErrorNetwork(mActivity);
			}
		}
	}

	/**
	 * Runs on every change in either field. The button is disabled if the number, serial or card
	 * type is empty, so clearing the serial disables it even while a number and type are set.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (TextUtils.isStringNull(etCardNumber.getText().toString())
					|| TextUtils.isStringNull(etCardSerial.getText().toString())
					|| TextUtils.isStringNull(cardTypeValue)) {
				btConfirm.setEnabled(false);
			} else {
				btConfirm.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
