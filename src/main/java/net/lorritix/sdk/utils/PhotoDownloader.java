package net.lorritix.sdk.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class PhotoDownloader {
	private static DisplayImageOptions optionsCenterInside;

	/** Loads the picture at url into the view, scaled to fit inside it (ImageLoader is set up by the app). */
	public static void vLoadPhotoCenterInside(Context context, String url, ImageView imageView) {
		if (optionsCenterInside == null) {
			optionsCenterInside = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		ImageLoader.getInstance().displayImage(url, imageView, optionsCenterInside);
	}
}
