package net.lorritix.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class LogStat {

	/**
	 * Sends the device info off the UI thread. Once the server has it, the time is stored under
	 * "log_open_app" in the default preferences, which BamBooApplication reads on later starts.
	 */
	public static void logDeviceInfo(final Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		final String apiUrl = NameSpace.API_LOG_DEVICE_INFO + "&app_id=" + Utils.getAppId(context) + "&device_id="
				+ Utils.encode(String.valueOf(deviceId)) + Utils.createDefaultSOAPParams(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = ServiceHelper.get(apiUrl);
				Logger.e("LogInstall " + apiUrl + " : " + response);
				if (response != null) {
					PreferenceManager.getDefaultSharedPreferences(context).edit()
							.putString(NameSpace.SHARED_PREF_LOG_OPEN_APP,
									new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
							.commit();
				}
			}
		}).start();
	}
}
