/*
 * List adapter that shows payment-method tabs. Each row puts the method name into two text views,
 * and the second becomes visible only for the item marked as selected. Selection is read from the
 * item and is never changed here.
 */
package net.lorritix.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorritix.sdk.R;

public class PaymentTabAdapter extends ArrayAdapter<PaymentTabAdapterItem> {

	/**
	 * getCount and getItem read only this list, so tabs must be added through add.
	 */
	private List<PaymentTabAdapterItem> arrayList = new ArrayList<PaymentTabAdapterItem>();

	public PaymentTabAdapter(Activity context) {
		super(context, 0);
	}

	@Override
	public void add(PaymentTabAdapterItem object) {
		arrayList.add(object);
		super.add(object);
	}

	@Override
	public int getCount() {
		return this.arrayList.size();
	}

	@Override
	public PaymentTabAdapterItem getItem(int index) {
		return this.arrayList.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call, and convertView is not reused.
		View v = inflater.inflate(R.layout.row_tab_payment, parent, false);

		TextView tvPaymentMethod = (TextView) v.findViewById(R.id.tvPaymentMethod);
		TextView tvPaymentMethod2 = (TextView) v.findViewById(R.id.tvPaymentMethod2);
		
		PaymentTabAdapterItem item = getItem(position);

		tvPaymentMethod.setText(item.paymentMethod);
		tvPaymentMethod2.setText(item.paymentMethod);
		// Both views hold the same name. Which tab looks selected depends only on each item's
		// isSelected flag, so the caller must update the flags and refresh the list.
		tvPaymentMethod2.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);

		return v;
	}
}
