/*
 * Entry point that the game calls into. The constructor stores the activity in a static field,
 * fetches the app info on a worker thread and opens the Google Play billing connection. The static
 * methods all act on that stored activity, so a BamBooSDK must be constructed before any of them
 * is called. BamBooPay and BuyItem follow the same path: a loading dialog, a blocking server call
 * on a new thread, then handling on the UI thread. BuyItem also depends on a DialogPayment having
 * been opened, because it reports success through that class's static listeners and dialog.
 */
package net.lorritix.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import billing.GooglePlayBilling;

import net.lorritix.sdk.bamboo.MyBamBooButton;
import net.lorritix.sdk.dialogs.DialogLogin;
import net.lorritix.sdk.dialogs.DialogPayment;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.DialogUtils;
import net.lorritix.sdk.utils.PaymentFailedDB;
import net.lorritix.sdk.utils.ToastUtils;
import net.lorritix.sdk.utils.Utils;

import org.json.JSONObject;

/**
 * The SDK's entry point for the game glue. The activity is static, so the static methods act on
 * the activity given to the newest BamBooSDK.
 */
public class BamBooSDK {
	/**
	 * Becomes true only after a non-null app info reply has been saved. It stays false if the
	 * request fails.
	 */
	public static boolean isInitedInfo = false;
	/**
	 * Set once the billing connection reports ready. Nothing in this class resets it.
	 */
	public static boolean readyToPurchase = false;
	/**
	 * Read by every static method here. Each new BamBooSDK replaces it.
	 */
	private static Activity mActivity;
	private static MyBamBooButton mBamBooButton;
	private static GooglePlayBilling mBilling;

	public BamBooSDK(Activity activity) {
		mActivity = activity;
		// The request runs on its own thread, so the constructor returns before the app info is
		// saved.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject appInfo = APIConnector.getAppInfo(mActivity);
				if (appInfo != null) {
					Utils.vSaveAppInfo(mActivity, appInfo);
					isInitedInfo = true;
				}
			}
		}).start();
		// BuyItem relies on mBilling being assigned here, so BuyItem cannot work before the first
		// BamBooSDK is built.
		mBilling = new GooglePlayBilling(activity);
		mBilling.startConnection(new GooglePlayBilling.StateListener() {
			@Override
			public void onReady() {
				readyToPurchase = true;
			}
		});
	}

	public void login(DialogLogin.OnLoginListener listener) {
		new DialogLogin(mActivity, listener);
	}

	/** The floating button: made once per process, shown again when it was hidden. */
	public static void showButton(Activity activity) {
		// The first call builds the button with the given activity. Later calls ignore the
		// activity argument and show the existing button again.
		if (mBamBooButton == null) {
			mBamBooButton = new MyBamBooButton(activity);
		} else {
			MyBamBooButton.show();
		}
	}

	public static void setUserConfig(String areaId, String roleId) {
		Utils.vSaveUserConfig(mActivity, areaId, roleId);
	}

	public static void LogFireBaseAnaytic(String text) {
		Bundle params = new Bundle();
		params.putString("text", text);
		// Logs the event bamboo_log, with the text under the key text.
		FirebaseAnalytics.getInstance(mActivity).logEvent("bamboo_log", params);
	}

	/** Pays an in-game order with the player's balance and shows the server's answer. */
	public void BamBooPay(final String orderInfo, String amount) {
		// The loading dialog stays up until the UI-thread callback below dismisses it.
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject jsonObject = APIConnector.PayMoney(mActivity, orderInfo, Utils.GetExtrassID(mActivity));
				// Back on the UI thread, since the dialogs and toasts must be touched there.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtils.vDialogLoadingDismiss();
						// A reply that carries a message shows it in an alert whose OK only closes
						// it. A reply without a message gets the generic retry toast.
						if (jsonObject.has("message")) {
							Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}, jsonObject.optString("message"), mActivity.getString(R.string.buttonOk));
						} else {
							ToastUtils.vToastErrorTryAgain(mActivity);
						}
					}
				});
			}
		}).start();
	}

	public static void pay(DialogPayment.OnPayServerSideListener listener) {
		new DialogPayment(mActivity, listener);
	}

	/**
	 * Buys the package through Google Play. A paid purchase is verified with the game server; one
	 * that fails to verify is kept in PaymentFailedDB so DialogPaymentFailed can try again.
	 */
	public static void BuyItem(final String productId) {
		mBilling.launchBillingFlow(mActivity, productId, new GooglePlayBilling.PurchaseListener() {
			@Override
			public void onPurchased(final String purchaseData, final String signature) {
				DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Verification runs on a worker thread, and its result is handled on the
						// UI thread below.
						final JSONObject jsonObject = APIConnector.paymentIAPVerify(mActivity, productId, purchaseData,
								signature);
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogUtils.vDialogLoadingDismiss();
								// Only status success counts as paid. The order id then goes to
								// the listener that DialogPayment stored, the processing screen
								// shows, and the payment dialog closes. These statics are set by
								// DialogPayment's constructor.
								if (jsonObject.optString("status").equals("success")) {
									DialogPayment.mOnPayServerSideListener.onPaySuccessful(
											jsonObject.optString("order_id"), DialogPayment.mOnTransactionInGameListener);
									DialogPayment.mOnTransactionInGameListener.onProcessing();
									DialogPayment.mDialog.dismiss();
								} else {
									// Any other status keeps the product id, purchase data and
									// signature so they can be sent again. The toast shows the
									// server's message, or the retry text when there is none.
									PaymentFailedDB db = new PaymentFailedDB(mActivity);
									db.vInsert(productId, purchaseData, signature);
									db.close();
									ToastUtils.vToastLong(mActivity, jsonObject.optString("message",
											mActivity.getString(R.string.toastErrorTryAgain)));
								}
							}
						});
					}
				}).start();
			}

			@Override
			public void onUnpaid(String productId) {
				// For an unpaid purchase only a short toast is shown, and nothing is stored.
				ToastUtils.vToastShort(mActivity, "Giao dịch chưa được thanh toán");
			}
		});
	}
}
