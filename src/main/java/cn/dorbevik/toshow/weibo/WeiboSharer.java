/*
 * Posts text plus an image to Weibo through the Weibo share SDK for the given activity. The
 * constructor creates and registers the API once. shareTextAndImage first requires an installed
 * Weibo app that supports the API and shows a toast otherwise; it then sends a multi-message
 * request whose transaction string is the current time in milliseconds. The reply arrives as a new
 * intent, which the activity passes to handleResponseIntent, and that routes it to onResponse.
 */
package cn.dorbevik.toshow.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.util.ToastUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboSharer implements IWeiboHandler.Response {

    private IWeiboShareAPI weiboApi;

    private Activity activity;

    public WeiboSharer(Activity activity) {
        this.activity = activity;
        this.weiboApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
    }

    public void shareTextAndImage(String text, Bitmap image) {
        if (!isWeiboSupported()) {
            ToastUtils.showToast(activity, activity.getString(R.string.weibo_not_support));
            return;
        }
        TextObject textObject = new TextObject();
        textObject.text = text;
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(image);

        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        // Text and image travel together in one request, so they appear in a single post.
        multiMessage.textObject = textObject;
        multiMessage.imageObject = imageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMessage;
        weiboApi.sendRequest(activity, request);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        int errCode = baseResponse.errCode;
    }

    public void handleResponseIntent(Intent intent) {
        weiboApi.handleWeiboResponse(intent, this);
    }

    private boolean isWeiboSupported() {
        // Both checks are required: an installed app whose version lacks the share API also counts
        // as unsupported.
        return weiboApi.isWeiboAppInstalled() && weiboApi.isWeiboAppSupportAPI();
    }

}
