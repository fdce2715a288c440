/*
 * Opens a full-screen dialog and fills its list from AccountDB. The activity, dialog and list are
 * static, so vInitData can refill the list at any time after the first dialog is built. Each
 * refill makes a new adapter, and the header back button closes the dialog.
 */
package net.lorritix.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import net.lorritix.sdk.R;
import net.lorritix.sdk.adapter.UserAdapter;
import net.lorritix.sdk.adapter.UserAdapterItem;
import net.lorritix.sdk.utils.AccountDB;

/**
 * The accounts remembered in AccountDB, listed through UserAdapter. Static so that UserAdapter
 * can reload the list (vInitData) after it deletes one.
 */
public class DialogViewMoreAccount {
	private static Activity mActivity;
	public static Dialog mDialog;
	/**
	 * Static so the static vInitData can reach it. It is set by vInitUI, so vInitData needs a
	 * dialog to have been built first.
	 */
	private static ListView lvAccounts;

	public DialogViewMoreAccount(Activity activity) {
		mActivity = activity;
		vInitUI();
		vInitData();
	}

	void vInitUI() {
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_view_more_account);
		mDialog.setCancelable(true);
		mDialog.show();
		TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(mActivity.getString(R.string.textviewChooseAccount));
		lvAccounts = (ListView) mDialog.findViewById(R.id.lvAccounts);
		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	/** (Re)loads the list from AccountDB. */
	public static void vInitData() {
		// A new adapter on each call means a reload drops rows deleted since the last load.
		UserAdapter adapter = new UserAdapter(mActivity);
		AccountDB accountDB = new AccountDB(mActivity);
		Cursor cursor = accountDB.vGet();
		// Rows arrive newest first, as AccountDB orders them. Columns 0 to 2 are id, email and
		// token.
		while (cursor.moveToNext()) {
			adapter.add(new UserAdapterItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), false));
		}
		cursor.close();
		// The cursor is closed before the helper, and the adapter keeps only the copied strings.
		accountDB.close();
		lvAccounts.setAdapter(adapter);
	}
}
