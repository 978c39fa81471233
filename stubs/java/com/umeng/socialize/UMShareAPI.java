// Stand-in for the Umeng share SDK's UMShareAPI: doOauthVerify signs in at once, reporting a fixed
// uid/openid ("<platform>-openid") and access token ("<platform>-token") to the listener on the
// main thread. Activity results are ignored.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String name = platform.name().toLowerCase(Locale.US);
        final Map<String, String> data = new HashMap<>();
        data.put("uid", name + "-openid");
        data.put("openid", name + "-openid");
        data.put("access_token", name + "-token");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 0, data));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void HandleQQError(Activity activity, int requestCode, UMAuthListener listener) {
    }
}
