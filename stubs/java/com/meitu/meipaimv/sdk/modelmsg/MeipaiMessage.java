// Stand-in for the Meitu Meipai SDK's MeipaiMessage: what a Meipai share carries.
package com.meitu.meipaimv.sdk.modelmsg;

public class MeipaiMessage {
    public MeipaiVideoObject mediaObject;

    public void setMediaObject(MeipaiVideoObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
