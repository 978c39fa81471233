/*
 * Package-manager lookups: this app's own version name, and whether a package with a given name is
 * installed.
 */
package cn.dorbevik.toshow.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned when the package cannot be found, so callers get text
            // rather than an exception.
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is the only signal here that the package is missing.
            return false;
        }
    }
}
