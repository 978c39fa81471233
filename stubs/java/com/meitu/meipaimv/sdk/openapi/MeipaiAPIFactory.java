// Stand-in for the Meitu Meipai SDK's MeipaiAPIFactory: an API for a Meipai app that supports it;
// it sends nothing and keeps the last request in `last`.
package com.meitu.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.Context;

import com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;

public class MeipaiAPIFactory {
    public static MeipaiSendMessageRequest last;

    public static IMeipaiAPI createMeipaiApi(Context context, String appKey) {
        return new IMeipaiAPI() {
            // The callback is dropped, so errorCall is never invoked in this stub. The Meipai SDK
            // uses this callback to report failed shares.
            public void setIErrorCallbackInterface(IErrrorCallback callback) {
            }

            public void sendRequest(Activity activity, MeipaiSendMessageRequest request) {
                last = request;
            }

            public boolean isMeipaiAppSupportAPI() {
                return true;
            }
        };
    }
}
