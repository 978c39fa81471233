// Stand-in for the Umeng share SDK's SocializeContext: the SDK's Context, which the stand-in never
// holds (null; its callers check).
package com.umeng.socialize.utils;

import android.content.Context;

public class SocializeContext {

    public static Context getContext() {
        return null;
    }
}
