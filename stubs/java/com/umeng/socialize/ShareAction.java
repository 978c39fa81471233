// Stand-in for the Umeng share SDK's ShareAction: share() sends nothing; it keeps the content in
// `last` (its platform in `lastPlatform`) and reports onResult for the platform to the callback on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    public static ShareContent last;
    public static SHARE_MEDIA lastPlatform;

    private SHARE_MEDIA platform;
    private ShareContent content;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setShareContent(ShareContent content) {
        this.content = content;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        last = content;
        lastPlatform = platform;
        final UMShareListener l = callback;
        final SHARE_MEDIA p = platform;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onResult(p));
    }
}
