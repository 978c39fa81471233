// Stand-in for the old Sina Weibo SDK's WeiboMultiMessage: text plus image of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
