package net.lorritix.sdk.utils;

import android.app.Activity;

public class LogUtils {

	/** Tells the tracking server the player's game state (e.g. "login"), off the UI thread. */
	public static void logGameState(Activity activity, String state) {
		final String apiUrl = NameSpace.API_LOG_GAME_STATE + "state=" + Utils.encode(state) + "&app_id="
				+ Utils.getAppId(activity) + Utils.createDefaultSOAPParams(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = ServiceHelper.get(apiUrl);
				Logger.e("Tracking " + apiUrl + " : " + response);
			}
		}).start();
	}
}
