/*
 * Shows account rows in a list. Each row is either a stored account with a remove button or a
 * more-accounts entry with a forward arrow. Items go into arrayList through add and are read back
 * by getCount and getItem, which getView uses to bind each row. Clicks work with
 * DialogViewMoreAccount's static mDialog: tapping an account row dismisses it if it is showing,
 * and a confirmed remove deletes the account from AccountDB and reloads that dialog.
 */
package net.lorritix.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorritix.sdk.R;
import net.lorritix.sdk.dialogs.DialogViewMoreAccount;
import net.lorritix.sdk.utils.AccountDB;
import net.lorritix.sdk.utils.AlertUtils;
import net.lorritix.sdk.utils.AnimationUtils;
import net.lorritix.sdk.utils.VietTokenManager;

public class UserAdapter extends ArrayAdapter<UserAdapterItem> {

	private Activity mActivity;
	/**
	 * getCount and getItem read only this list, so a row appears only for items passed through the
	 * overridden add.
	 */
	private List<UserAdapterItem> arrayList = new ArrayList<UserAdapterItem>();

	public UserAdapter(Activity context) {
		super(context, 0);
		mActivity = context;
	}

	@Override
	public void add(final UserAdapterItem object) {
		arrayList.add(object);
		super.add(object);
	}

	@Override
	public int getCount() {
		return this.arrayList.size();
	}

	@Override
	public UserAdapterItem getItem(int index) {
		return this.arrayList.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.row_account, parent, false);
		RelativeLayout rlAccount = (RelativeLayout) v.findViewById(R.id.rlAccount);
		final TextView tvUserEmail = (TextView) v.findViewById(R.id.tvUserEmail);
		final ImageButton ibRemove = (ImageButton) v.findViewById(R.id.ibRemove);

		final UserAdapterItem item = getItem(position);

		tvUserEmail.setText(item.userEmail);
		// Stored accounts show in bold and the more-accounts entry in normal weight.
		tvUserEmail.setTypeface(null, item.isMoreAccount ? Typeface.NORMAL : Typeface.BOLD);
		ibRemove.setImageResource(item.isMoreAccount ? R.drawable.ic_small_next_green : R.drawable.ic_small_close_green);
		ibRemove.setBackgroundColor(mActivity.getResources().getColor(item.isMoreAccount ? R.color.transparent : R.color.button_close));
		v.findViewById(R.id.v).setVisibility(item.isMoreAccount ? View.GONE : View.VISIBLE);
		// The vTop view is hidden on the first row, at position 0, and shown on every later one.
		v.findViewById(R.id.vTop).setVisibility(position != 0 ? View.VISIBLE : View.GONE);

		rlAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationUtils.vAnimationClick(v);
				if (item.isMoreAccount) {
					new DialogViewMoreAccount(mActivity);
				} else {
					// Picking a stored account closes the more-accounts dialog if it is open.
					// mDialog is static, so any row can reach it without holding a reference.
					if (DialogViewMoreAccount.mDialog != null && DialogViewMoreAccount.mDialog.isShowing()) {
						DialogViewMoreAccount.mDialog.dismiss();
					}
				}
			}
		});

		ibRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationUtils.vAnimationClick(v);
				// On the more-accounts row this is the forward arrow: it opens the list as the row does.
				if (item.isMoreAccount) {
					new DialogViewMoreAccount(mActivity);
					return;
				}

				AlertUtils.vOpenAlert(mActivity, mActivity.getString(R.string.textviewConfirmDeleteAccount), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This runs only after the user confirms in the alert. The row's DBRowId
						// selects which AccountDB record is deleted, and the database is closed
						// right after.
						VietTokenManager.deleteVietIdToken();
						AccountDB accountDB = new AccountDB(mActivity);
						accountDB.vDelete(item.DBRowId);
						accountDB.close();
						// vInitData is called only while the dialog is showing, so an open list is
						// rebuilt after the delete.
						if (DialogViewMoreAccount.mDialog != null && DialogViewMoreAccount.mDialog.isShowing()) {
							DialogViewMoreAccount.vInitData();
						}
					}
				});
			}
		});

		return v;
	}

}
