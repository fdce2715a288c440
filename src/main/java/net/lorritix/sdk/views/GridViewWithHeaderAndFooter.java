package net.lorritix.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewWithHeaderAndFooter extends GridView {
	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View v) {
	}
}
