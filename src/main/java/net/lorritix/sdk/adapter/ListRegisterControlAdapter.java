/*
 * List adapter that shows one EditText per registration field described by a RegisterControlModel.
 * It keeps each field's typed text in the model. The model list sits in a static field shared by
 * every instance, which lets the static getData join all values without an adapter reference. Each
 * text change stores the new value, reruns checkData over the whole list, and reports the result
 * through checkDataOk or checkDataFail on the OnDataRegisterSuccess callback.
 */
package net.lorritix.sdk.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.List;

import net.lorritix.sdk.R;
import net.lorritix.sdk.dialogs.OnDataRegisterSuccess;
import net.lorritix.sdk.model.RegisterControlModel;
import net.lorritix.sdk.utils.ColorUtils;

public class ListRegisterControlAdapter extends BaseAdapter {
	OnDataRegisterSuccess onDataOk;
	/**
	 * Static, so constructing a new adapter or calling setListControl replaces the list seen by
	 * every instance and by getData.
	 */
	public static List<RegisterControlModel> listControl;
	LayoutInflater inflater;
	Context mContext;

	public List<RegisterControlModel> getListControl() {
		return listControl;
	}

	/**
	 * Replaces the shared list without clearing its data or refreshing any attached list view.
	 */
	public void setListControl(List<RegisterControlModel> listControl) {
		ListRegisterControlAdapter.listControl = listControl;
	}

	/**
	 * Sets every model's data to "" before storing the list. Fields start empty, and required
	 * fields fail checkData until they are typed in. The caller's model objects are changed.
	 */
	public ListRegisterControlAdapter(final List<RegisterControlModel> listControl, Context context, OnDataRegisterSuccess onDataOk) {

		for (int i = 0; i < listControl.size(); i++) {
			listControl.get(i).setData("");

		}
		ListRegisterControlAdapter.listControl = listControl;
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.onDataOk = onDataOk;

	}

	@Override
	public int getCount() {
		return listControl.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed here. getItem returns null and getItemId returns 0, so code that
		// needs a model reads listControl.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the row's EditText and the watcher currently attached to it, so a recycled row can
	 * detach the old watcher before binding a new field.
	 */
	class Holder {
		EditText edControl;
		TextWatcher watcher;
	}

	/**
	 * Returns false at the first model whose isRequire is 1 and whose data is null or only
	 * whitespace. Optional fields never fail. Example: a required field holding "  " trims to
	 * length 0 and gives false. Logging stops at the failing field.
	 */
	Boolean checkData() {
		for (int i = 0; i < listControl.size(); i++) {
			RegisterControlModel controlModel = listControl.get(i);

			if (controlModel.getIsRequire() == 1) {

				if (controlModel.getData() == null || controlModel.getData().trim().length() == 0) {
					return false;
				}
			}
			Log.e("check data", controlModel.getName() + " : " + i + "  " + controlModel.getData());

		}

		return true;
	}

	/**
	 * Joins the data of every control in list order with no separator. Values "abc" and "123" give
	 * "abc123", and an empty list gives "". It needs the shared list to have been set by a
	 * constructor or setListControl.
	 */
	public static String getData() {
		String data = "";

		for (int i = 0; i < listControl.size(); i++) {

			RegisterControlModel controlModel = listControl.get(i);

			data += controlModel.getData();
		}
		return data;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		final RegisterControlModel control = listControl.get(position);

		// Only a new row is inflated, gets its hint colour and is tagged with a Holder. A recycled
		// row reuses its tag.
		if (convertView == null) {

			Holder newHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_register_control, parent, false);

			newHolder.edControl = (EditText) convertView.findViewById(R.id.edControl);

			ColorUtils.vSetHintColor(mContext, newHolder.edControl);

			convertView.setTag(newHolder);
		}

		final Holder holder = (Holder) convertView.getTag();

		// Required fields get a "* " hint prefix. Icons are picked by label substring. If several
		// match, the later call wins, so "Mật khẩu" overrides "Email". Optional fields can only
		// get the mail icon. A label that matches none leaves the row without an icon.
		holder.edControl.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		if (control.getIsRequire() == 1) {
			holder.edControl.setHint("* " + control.getLabel());
			if (control.getLabel().contains("Tên tài khoản") ) {
				holder.edControl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dangnhap, 0, 0, 0);
			}
			if (control.getLabel().contains("Email") ) {
				holder.edControl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mail, 0, 0, 0);
			}
			if (control.getLabel().contains("Mật khẩu") ) {
				holder.edControl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.key, 0, 0, 0);
			}
		} else {
			if (control.getLabel().contains("Email") ) {
				holder.edControl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mail, 0, 0, 0);
			}
			holder.edControl.setHint(control.getLabel());
		}

		// A recycled row drops the watcher of the field it showed before and shows this field's
		// text. On each edit, stores the text into this row's model and reports whether all
		// required fields are now filled.
		holder.edControl.removeTextChangedListener(holder.watcher);
		// The text is set after the old watcher is removed and before the new one is added.
		// Restoring a stored value therefore writes to no model and fires no callback.
		holder.edControl.setText(control.getData());
		holder.watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The watcher captured this binding's model and is swapped on every rebind, so the
				// text always lands in the model the row now shows.
				control.setData(holder.edControl.getText().toString());
				// Checks the whole list, so the callback reflects every required field, not just
				// the one being edited.
				if (checkData()) {
					Log.e("check ok", "___________");
					onDataOk.checkDataOk();
				} else {
					Log.e("check fail", "___________");
					onDataOk.checkDataFail();
				}
			}
		};
		holder.edControl.addTextChangedListener(holder.watcher);

		return convertView;
	}
}
