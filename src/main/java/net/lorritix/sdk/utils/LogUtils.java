package net.lorritix.sdk.utils;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LogUtils {

	/** Tells the tracking server the player's game state (e.g. "login"), off the UI thread. */
	public static void logGameState(Activity activity, String state) {
		String url = NameSpace.API_LOG_GAME_STATE;
		try {
			url += "state=" + URLEncoder.encode(state, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String apiUrl = url + "&app_id=" + Utils.getAppId(activity) + Utils.createDefaultSOAPParams(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = ServiceHelper.get(apiUrl);
				Logger.e("Tracking " + apiUrl + " : " + response);
			}
		}).start();
	}
}
