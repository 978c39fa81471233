// Stand-in for the Meitu Meipai SDK's IErrrorCallback (sic): told about a failed share.
package com.meitu.meipaimv.sdk.openapi;

public interface IErrrorCallback {
    void errorCall(String message);
}
