// Stand-in for the OneSignal push SDK, which is not served here. It sends nothing: it keeps
// the context and app id it is given and logs what it is asked, at the log level set.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    private static final String TAG = "OneSignal";
    private static LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    private static Context context;
    private static String appId;

    private OneSignal() {
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
        log("setLogLevel(" + logCatLevel + ", " + visualLevel + ")");
    }

    public static void initWithContext(Context appContext) {
        context = appContext.getApplicationContext();
        log("initWithContext(" + context.getPackageName() + ")");
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
        log("setAppId(" + appId + ")");
    }

    public static void promptForPushNotifications() {
        log("promptForPushNotifications() for " + appId);
    }

    private static void log(String message) {
        if (logLevel.compareTo(LOG_LEVEL.DEBUG) >= 0) {
            Log.d(TAG, message);
        }
    }
}
