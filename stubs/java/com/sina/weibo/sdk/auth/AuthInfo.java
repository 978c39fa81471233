// Stand-in for the old Sina Weibo SDK's AuthInfo: app key, redirect URL and scope of a sign-in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
