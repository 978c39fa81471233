// Stand-in for the Meitu Meipai SDK's IMeipaiAPI: sends shares to the Meipai app.
package com.meitu.meipaimv.sdk.openapi;

import android.app.Activity;

import com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;

public interface IMeipaiAPI {
    void setIErrorCallbackInterface(IErrrorCallback callback);

    void sendRequest(Activity activity, MeipaiSendMessageRequest request);

    boolean isMeipaiAppSupportAPI();
}
