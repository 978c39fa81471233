/*
 * The web view's default user agent plus toshow/ and the app version, which is empty if the
 * version lookup fails.
 */
package cn.dorbevik.toshow.util;

import android.content.Context;
import android.webkit.WebSettings;

public class NetworkUtils {

    /** The web view's own user agent with the app's name and version added. */
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context) + " toshow/" + AppUtils.getVersionName(context);
    }
}
