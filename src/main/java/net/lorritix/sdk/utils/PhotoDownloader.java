package net.lorritix.sdk.utils;

import android.content.Context;
import android.widget.ImageView;

public class PhotoDownloader {
	public static void vLoadPhotoCenterInside(Context context, String url, ImageView imageView) {
	}
}
