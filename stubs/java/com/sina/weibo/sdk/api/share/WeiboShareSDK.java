// Stand-in for the old Sina Weibo SDK's WeiboShareSDK: a share API for an installed Weibo app that
// sends nothing, keeps the last request in `last` and answers every response intent with code 0.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static SendMultiMessageToWeiboRequest last;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            // Does nothing in this stub, whereas the Weibo SDK registers the app key with the
            // Weibo app here.
            public void registerApp() {
            }

            public boolean isWeiboAppInstalled() {
                return true;
            }

            public boolean isWeiboAppSupportAPI() {
                return true;
            }

            public void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                last = request;
            }

            public void handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                handler.onResponse(new BaseResponse());
            }
        };
    }
}
