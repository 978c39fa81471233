// Stand-in for the old Sina Weibo SDK's SsoHandler: authorize signs in at once, reporting uid
// "weibo-uid" and access_token "weibo-token" to the listener on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", "weibo-uid");
        values.putString("access_token", "weibo-token");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values));
    }

    /**
     * Does nothing, because authorize has already completed the sign-in. In the Weibo SDK, an SSO
     * sign-in completes here from the Weibo app's activity result.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
