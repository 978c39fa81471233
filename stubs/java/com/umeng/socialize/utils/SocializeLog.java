// Stand-in for the Umeng share SDK's SocializeLog: writes to android.util.Log.
package com.umeng.socialize.utils;

import android.util.Log;

public class SocializeLog {
    private static final String TAG = "umeng";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
