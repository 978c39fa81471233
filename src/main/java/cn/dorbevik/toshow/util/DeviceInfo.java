/*
 * Reads the screen size from the resources' display metrics, and the Android id from secure
 * settings through the application context.
 */
package cn.dorbevik.toshow.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.dorbevik.toshow.ApplicationEx;

public class DeviceInfo {

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels for the current orientation, so width and height swap when the screen turns.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The device's Android id, sent as X-Device. */
    public static String getDeviceId() {
        return Settings.Secure.getString(ApplicationEx.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
