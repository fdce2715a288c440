/*
 * Android application class that stores itself in a static field when created, so getInstance
 * returns the running application, or null before onCreate has run. At startup it checks the
 * default shared preferences to decide whether to log device information through LogStat.
 */
package net.lorritix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.lorritix.sdk.utils.LogStat;
import net.lorritix.sdk.utils.Logger;

public class BamBooApplication extends Application {
    private static BamBooApplication mInstance;
    public static Activity mActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        logInstallSOAP();
    }

    public static synchronized BamBooApplication getInstance() {
        return mInstance;
    }


    int retryGetConfig = 0;


    public void logInstallSOAP() {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String lastStartApp = sharedPref.getString("log_open_app", null);

        // A missing "log_open_app" entry counts as a first launch and sends device info. Any
        // stored value counts as already logged, so nothing more is sent.
        if (lastStartApp == null) {
            Logger.e("BBApplication; Log OPEN APP first time");
            LogStat.logDeviceInfo(getApplicationContext());
        } else {
            Logger.e("BBApplication; Log OPEN APP already done");
        }
    }
}
