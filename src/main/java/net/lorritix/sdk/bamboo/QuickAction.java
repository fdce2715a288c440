package net.lorritix.sdk.bamboo;

import android.content.Context;
import android.view.View;

public class QuickAction {
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	public QuickAction(Context context, int orientation) {
	}

	public void addActionItem(ActionItem item) {
	}

	public ActionItem getActionItem(int pos) {
		return null;
	}

	public void setAnimStyle(int style) {
	}

	public void show(View anchor, int x, int y) {
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
	}

	public void setOnDismissListener(OnDismissListener listener) {
	}
}
