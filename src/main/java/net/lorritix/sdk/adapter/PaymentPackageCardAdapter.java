/*
 * List adapter that shows card-payment packages as a single line of text pairing each package's
 * price with its points. It keeps its own item list, which getCount and getItem read.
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

public class PaymentPackageCardAdapter extends
        ArrayAdapter<PaymentPackageCardAdapterItem> {

    /**
     * Only items added through add are counted and shown.
     */
    private List<PaymentPackageCardAdapterItem> arrayList = new ArrayList<PaymentPackageCardAdapterItem>();

    private Activity activity;

    public PaymentPackageCardAdapter(Activity context) {
        super(context, 0);
        this.activity = context;
    }

    @Override
    public void add(PaymentPackageCardAdapterItem object) {
        arrayList.add(object);
        super.add(object);
    }

    @Override
    public int getCount() {
        return this.arrayList.size();
    }

    @Override
    public PaymentPackageCardAdapterItem getItem(int index) {
        return this.arrayList.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.row_pay_item_card, parent, false);

        TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);

        PaymentPackageCardAdapterItem item = getItem(position);

        // Example: price "10,000" and point "100" display as "10,000 = 100".
        tvInfo.setText(item.price + " = " + item.point);

        return v;
    }
}
