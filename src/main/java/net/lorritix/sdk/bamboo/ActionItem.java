package net.lorritix.sdk.bamboo;

import android.graphics.drawable.Drawable;

public class ActionItem {
	private String title;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
