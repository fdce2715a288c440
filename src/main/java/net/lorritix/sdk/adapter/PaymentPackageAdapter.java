/*
 * List adapter that shows purchasable packages, each with points, price, optional old points and
 * price, and an icon loaded from the item's image value. When an old price is present, the current
 * price moves to a second text view beside the old price in parentheses, and divider views appear
 * only alongside the old values.
 */
package net.lorritix.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorritix.sdk.R;
import net.lorritix.sdk.utils.PhotoDownloader;
import net.lorritix.sdk.utils.TextUtils;

public class PaymentPackageAdapter extends ArrayAdapter<PaymentPackageAdapterItem> {

    /**
     * getCount and getItem read only this list, so packages must be added through add.
     */
    private List<PaymentPackageAdapterItem> arrayList = new ArrayList<PaymentPackageAdapterItem>();
    private Activity activity;

    public PaymentPackageAdapter(Activity context) {
        super(context, 0);
        this.activity = context;
    }

    @Override
    public void add(PaymentPackageAdapterItem object) {
        arrayList.add(object);
        super.add(object);
    }

    @Override
    public int getCount() {
        return this.arrayList.size();
    }

    @Override
    public PaymentPackageAdapterItem getItem(int index) {
        return this.arrayList.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, and convertView is not reused.
        View v = inflater.inflate(R.layout.row_pay_item, parent, false);

        TextView tvPoint = (TextView) v.findViewById(R.id.tvPoint);
        TextView tvPointOld = (TextView) v.findViewById(R.id.tvPointOld);

        TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);
        TextView tvPrice2 = (TextView) v.findViewById(R.id.tvPrice2);
        TextView tvPriceOld = (TextView) v.findViewById(R.id.tvPriceOld);
        View v1 = v.findViewById(R.id.v1);
        View v2 = v.findViewById(R.id.v2);

        ImageView ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
        PaymentPackageAdapterItem item = getItem(position);

        tvPoint.setText(item.point);

        // Old points and the v1 view are shown only when TextUtils.isStringNull reports oldPoint
        // as not null.
        tvPointOld.setVisibility(TextUtils.isStringNull(item.oldPoint) ? View.GONE : View.VISIBLE);
        tvPointOld.setText(item.oldPoint);

        v1.setVisibility(TextUtils.isStringNull(item.oldPoint) ? View.GONE : View.VISIBLE);

        // Example: with price "20,000" and oldPrice "25,000", tvPrice is empty, tvPrice2 shows
        // "20,000", tvPriceOld shows "(25,000)" and v2 is visible. With no oldPrice, tvPrice shows
        // "20,000", the other two are empty and v2 is gone.
        tvPrice.setText(TextUtils.isStringNull(item.oldPrice) ? item.price : "");
        tvPrice2.setText(TextUtils.isStringNull(item.oldPrice) ? "" : item.price);
        tvPriceOld.setText(TextUtils.isStringNull(item.oldPrice) ? "" : "(" + item.oldPrice + ")");

        v2.setVisibility(TextUtils.isStringNull(item.oldPrice) ? View.GONE : View.VISIBLE);

        // The image value is passed to PhotoDownloader, which fills the icon scaled with
        // center-inside.
        PhotoDownloader.vLoadPhotoCenterInside(activity, item.image, ivIcon);

        return v;
    }
}
