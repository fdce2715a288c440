/*
 * Lists the rows held in PaymentFailedDB inside a full-screen dialog. Construction builds and
 * shows the dialog, then vInitData copies the first five columns of each cursor row into a
 * PaymentFailedAdapter bound to the ListView. An empty table dismisses the dialog right after it
 * is shown. The dialog lives in a static field, so each new instance replaces the one the class
 * refers to.
 */
package net.lorritix.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import net.lorritix.sdk.R;
import net.lorritix.sdk.adapter.PaymentFailedAdapter;
import net.lorritix.sdk.adapter.PaymentFailedAdapterItem;
import net.lorritix.sdk.utils.AnimationUtils;
import net.lorritix.sdk.utils.PaymentFailedDB;
import net.lorritix.sdk.utils.ScreenUtils;

public class DialogPaymentFailed implements View.OnClickListener {
	private Activity mActivity;
	/**
	 * Static: a later instance overwrites this, and the header button then closes whichever dialog
	 * was created last.
	 */
	public static Dialog mDialog;
	private PaymentFailedAdapter adapter;
	private ListView lv;
	
	public DialogPaymentFailed(Activity mActivity) {
		this.mActivity = mActivity;
		vInitUI();
	}
	
	public void vInitUI() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_payment_failed);
		mDialog.setCancelable(true);
		mDialog.show();
			
		/* Title */
		TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(mActivity.getString(R.string.textviewRecharge));
			
		lv = (ListView) mDialog.findViewById(R.id.lv);
		
		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
		ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);
		vInitData();
	}
	
	private void vInitData() {
		adapter = new PaymentFailedAdapter(mActivity);
		PaymentFailedDB db = new PaymentFailedDB(mActivity);
		Cursor dbCursor = db.vGet();
		// With zero rows the dialog closes at once, but the cursor and database are still closed
		// and an empty adapter is still bound below.
		if (dbCursor.getCount() > 0) {
		int rowCount = 0;
		
		if (dbCursor != null) {
			dbCursor.moveToFirst();
		}
		
		// The loop is bounded by both isAfterLast and the row counter, so at most getCount() items
		// are added.
		while (dbCursor.isAfterLast() == false && rowCount < dbCursor.getCount()) {
			rowCount++;
			// Columns 0 to 4 are passed in order, so the query from vGet must return at least five
			// columns.
			adapter.add(new PaymentFailedAdapterItem(dbCursor.getString(0), dbCursor.getString(1), dbCursor.getString(2), dbCursor.getString(3), dbCursor.getString(4)));
			dbCursor.moveToNext();
		}
		} else
			mDialog.dismiss();
		// The cursor has been read in full before it and the database are closed.
		dbCursor.close();
		db.close();
		// The adapter is filled before it is bound to the ListView.
		adapter.notifyDataSetChanged();
		lv.setAdapter(adapter);
	}
	
	
	
	@Override
	public void onClick(View v) {
		AnimationUtils.vAnimationClick(v);
		if (v.getId() == R.id.ibHeaderLeft)
			mDialog.dismiss();
	}	
}
