// Stand-in for the Umeng analytics SDK's MobclickAgent: page, event and error reports go nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
