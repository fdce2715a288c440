/*
 * Opens a full-screen top-up dialog and then asks the server for the payment methods on a worker
 * thread. On the UI thread each known entry becomes a tab plus a payment view, and picking a tab
 * swaps that view into the body. The listener, dialog and activity are kept in statics so that
 * payment views, vShowError and BamBooSDK.BuyItem can reach them; a new DialogPayment replaces all
 * of them. The processing listener places an overlay on the activity's content while a payment is
 * credited, and removes it when onFinished is called.
 */
package net.lorritix.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.lorritix.sdk.R;
import net.lorritix.sdk.adapter.PaymentTabAdapter;
import net.lorritix.sdk.adapter.PaymentTabAdapterItem;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.AlertUtils;
import net.lorritix.sdk.utils.AnimationUtils;
import net.lorritix.sdk.utils.DialogUtils;
import net.lorritix.sdk.utils.ToastUtils;
import net.lorritix.sdk.views.UIPaymentBank;
import net.lorritix.sdk.views.UIPaymentCard;
import net.lorritix.sdk.views.UIPaymentGoogle;
import net.lorritix.sdk.views.UIPaymentScoin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The top-up dialog: one tab per payment method of the server's PayList, the chosen method's view
 * in the body. The payment views reach the listeners and the dialog through the statics, so there
 * is one payment dialog per process.
 */
public class DialogPayment implements View.OnClickListener {
	/**
	 * Static because vShowError, which runs without an instance, needs it.
	 */
	private static Activity mActivity;
	/**
	 * Public so that BamBooSDK.BuyItem can close it after a verified purchase.
	 */
	public static Dialog mDialog;
	public static OnPayServerSideListener mOnPayServerSideListener;
	/**
	 * Holds this instance's processing listener, which outside code passes to onPaySuccessful.
	 */
	public static OnTransactInGameListener mOnTransactionInGameListener;
	private ListView lvTab;
	private ViewGroup rlBody;
	private PaymentTabAdapter paymentTabAdapter;
	/**
	 * Index k is the view for tab k. It is kept in step with paymentTabAdapter so vShowTab can use
	 * one position for both.
	 */
	private ArrayList<View> listViews = new ArrayList<View>();
	/**
	 * The overlay added over the activity while a payment is credited. It is null when none is
	 * shown.
	 */
	private View processingView;

	public interface OnPayServerSideListener {
		void onPaySuccessful(String orderId, OnTransactInGameListener onTransactInGameListener);

		void onPayFailed();

		void onDismissDialog();
	}

	public interface OnTransactInGameListener {
		void onFinished(String orderId);

		void onProcessing();
	}

	public DialogPayment(Activity activity, OnPayServerSideListener listener) {
		mActivity = activity;
		mOnPayServerSideListener = listener;
		// Instance field initialisers run before the constructor body, so the anonymous listener
		// already exists at this point.
		mOnTransactionInGameListener = mOnTransactInGameListener;
		vInitUI();
		// The UI must be built first, because the reply handler fills lvTab and rlBody.
		vGetPaymentMethod();
	}

	private void vInitUI() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_payment);
		mDialog.setCancelable(true);
		// A cancel by the back key reaches onDismissDialog, just as the header close button does.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mOnPayServerSideListener.onDismissDialog();
			}
		});
		mDialog.show();

		TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(mActivity.getString(R.string.textviewPayment));
		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
		mDialog.findViewById(R.id.ibHeaderRight).setOnClickListener(this);

		lvTab = (ListView) mDialog.findViewById(R.id.lvTab);
		rlBody = (ViewGroup) mDialog.findViewById(R.id.rlBody);
		lvTab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				vShowTab(position);
			}
		});
	}

	private void vGetPaymentMethod() {
		// The loading dialog covers the wait and is dismissed in the UI-thread callback before
		// vInitData runs.
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject jsonObject = APIConnector.getPaymentMethod(mActivity);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtils.vDialogLoadingDismiss();
						vInitData(jsonObject);
					}
				});
			}
		}).start();
	}

	/** Entry i of the reply's list becomes tab i and, by its type, the view shown for it. */
	private void vInitData(JSONObject jsonObject) {
		// A reply without list leaves the dialog with no tabs and shows a server error toast.
		JSONArray list = jsonObject.optJSONArray("list");
		if (list == null) {
			ToastUtils.vToastErrorServer(mActivity);
			return;
		}
		paymentTabAdapter = new PaymentTabAdapter(mActivity);
		try {
			// Entries of an unknown type are skipped, so tab positions can differ from list
			// indices. With types card, other, bank, the bank view is built with i 2 but becomes
			// tab 1.
			for (int i = 0; i < list.length(); i++) {
				JSONObject method = list.getJSONObject(i);
				String type = method.getString("type");
				View view;
				// Each view keeps its index and views in statics: its vInitData must follow its
				// constructor before the next one is made.
				if (type.equals("card")) {
					view = new UIPaymentCard(mActivity, i);
					UIPaymentCard.vInitData(list);
				} else if (type.equals("scoin")) {
					view = new UIPaymentScoin(mActivity, i);
					UIPaymentScoin.vInitData(list);
				} else if (type.equals("bank")) {
					view = new UIPaymentBank(mActivity, i);
					UIPaymentBank.vInitData(list);
				} else if (type.equals("google")) {
					view = new UIPaymentGoogle(mActivity, i);
					UIPaymentGoogle.vInitData(list);
				} else {
					continue;
				}
				// i == 0 marks a tab selected only when the first entry has a known type.
				// vShowTab(0) below sets the flags again anyway.
				paymentTabAdapter.add(new PaymentTabAdapterItem(method.getString("name"), i == 0));
				listViews.add(view);
			}
		} catch (JSONException e) {
			// A malformed entry ends the loop. The tabs built before it are kept and still shown.
			e.printStackTrace();
		}
		lvTab.setAdapter(paymentTabAdapter);
		// When no method is known, the body stays empty.
		if (listViews.size() > 0) {
			vShowTab(0);
		}
	}

	private void vShowTab(int position) {
		// Exactly the tapped tab is marked selected, and all others are cleared.
		for (int i = 0; i < paymentTabAdapter.getCount(); i++) {
			paymentTabAdapter.getItem(i).isSelected = i == position;
		}
		paymentTabAdapter.notifyDataSetChanged();
		// Only one method view sits in the body at a time.
		rlBody.removeAllViews();
		rlBody.addView(listViews.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Shows the processing screen over the game while it credits the payment. */
	private OnTransactInGameListener mOnTransactInGameListener = new OnTransactInGameListener() {
		@Override
		public void onProcessing() {
			// A second onProcessing while the overlay is up does nothing, so the overlay is never
			// added twice.
			if (processingView == null) {
				// The overlay goes on the activity's content, not the dialog, so it stays after
				// the dialog is dismissed.
				processingView = mActivity.getLayoutInflater().inflate(R.layout.layout_processing, null);
				((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(processingView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}

		@Override
		public void onFinished(String orderId) {
			// With no overlay shown this does nothing. The orderId is not used.
			if (processingView != null) {
				((ViewGroup) processingView.getParent()).removeView(processingView);
				processingView = null;
			}
		}
	};

	/**
	 * Static so the payment views can report errors. It uses the activity of the most recent
	 * DialogPayment.
	 */
	public static void vShowError(String message) {
		AlertUtils.vOpenAlert1Button(mActivity, message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		AnimationUtils.vAnimationClick(v);
		if (v.getId() == R.id.ibHeaderLeft) {
			// dismiss does not fire the cancel listener, so the header button calls
			// onDismissDialog itself.
			mDialog.dismiss();
			mOnPayServerSideListener.onDismissDialog();
		} else if (v.getId() == R.id.ibHeaderRight) {
			// Opens the list of purchases that BuyItem stored after failed verification. The
			// payment dialog stays open underneath.
			new DialogPaymentFailed(mActivity);
		}
	}
}
