// Stand-in for the JPush SDK's JPushInterface: push is never stopped; setAlias keeps the alias in
// `alias` and answers 0 to its callback on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    public static String alias;

    public static boolean isPushStopped(Context context) {
        return false;
    }

    /**
     * Does nothing here; in JPush it restarts a push service halted by stopPush.
     */
    public static void resumePush(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
    }
}
