// Stand-in for the ad SDK's logger: writes to the Android log.
package com.yd.saas.config.utils;

import android.util.Log;

public class LogcatUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
