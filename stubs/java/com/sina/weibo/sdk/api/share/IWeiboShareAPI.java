// Stand-in for the old Sina Weibo SDK's IWeiboShareAPI: sends shares to the Weibo app.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    void registerApp();

    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    void handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
