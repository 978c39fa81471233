// Stand-in for the Umeng share SDK's DeviceInfo: the Umeng app key ("": no Umeng account).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceInfo {

    public static String getAppKey(Context context) {
        return "";
    }
}
