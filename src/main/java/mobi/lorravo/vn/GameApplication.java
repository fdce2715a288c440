/*
 * Starts the image loader with its default configuration once the SDK's application base has
 * started, and offers the application as a Context through a static method.
 */
package mobi.lorravo.vn;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.lorritix.sdk.BamBooApplication;

/** The game's application: BamBooApplication under the name the glue uses. */
public class GameApplication extends BamBooApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader must be initialised once before any image is loaded, so this runs as the
		// application is created.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return getInstance();
	}
}
