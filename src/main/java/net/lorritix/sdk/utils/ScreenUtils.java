/*
 * Reads the default display's size from an Activity to pick portrait or landscape and to size
 * horizontal padding. Both vSetPadding overloads compute the same side padding and differ only in
 * whether top and bottom are set. isTablet instead reads the configuration's screen-size class.
 */
package net.lorritix.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils {

	@SuppressLint("NewApi")
	public static int getScreenWidth(Activity mActivity) {
		Point size = new Point();
		WindowManager w = mActivity.getWindowManager();

		int width;
		// From HONEYCOMB onward, Display.getSize fills a Point. Older releases fall back to the
		// getWidth and getHeight methods that were later deprecated.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			w.getDefaultDisplay().getSize(size);

			width = size.x;
		} else {
			Display d = w.getDefaultDisplay();
			width = d.getWidth();
		}

		return width;
	}

	@SuppressLint("NewApi")
	public static int getScreenHeight(Activity mActivity) {
		Point size = new Point();
		WindowManager w = mActivity.getWindowManager();

		int height;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			w.getDefaultDisplay().getSize(size);

			height = size.y;
		} else {
			Display d = w.getDefaultDisplay();
			height = d.getHeight();
		}

		return height;
	}
	

	/**
	 * A square screen has equal sides, so it counts as landscape here.
	 */
	public static  boolean isPortrait(Activity mActivity){
		return getScreenWidth(mActivity) < getScreenHeight(mActivity);
	}
	
	public static void vSetPadding(Activity mActivity, View v){
		int iPadding = 0;
		if(isPortrait(mActivity)){
			// padding = width / 100 * 10
			iPadding = (getScreenWidth(mActivity) / 100) * 10;
		} else {
			// if landscape
			// content width = 90% of screen height
			int iWidthReal = (getScreenHeight(mActivity) / 100) * 90;

			// compute padding = (screen_width - width_real) / 2
			iPadding = (getScreenWidth(mActivity) - iWidthReal) / 2;
		}
		v.setPadding(iPadding, 0, iPadding, 0);
	}
	/**
	 * Same side padding as the two-argument overload, but the caller chooses the top and bottom
	 * values.
	 */
	public static void vSetPadding(Activity mActivity, View v, int top, int bottom){
		int iPadding = 0;
		if(isPortrait(mActivity)){
			// padding = width / 100 * 10
			iPadding = (getScreenWidth(mActivity) / 100) * 10;
		} else {
			// if landscape
			// content width = 90% of screen height
			int iWidthReal = (getScreenHeight(mActivity) / 100) * 90;

			// compute padding = (screen_width - width_real) / 2
			iPadding = (getScreenWidth(mActivity) - iWidthReal) / 2;
		}
		v.setPadding(iPadding, top, iPadding, bottom);
	}
	
	public static boolean isTablet(Context context) {
	    // The masked size class is compared as a number, so both LARGE and XLARGE screens count as
	    // tablets.
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
