// Stand-in for the old Sina Weibo SDK's BaseResponse: the Weibo app's answer (0 = done).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
