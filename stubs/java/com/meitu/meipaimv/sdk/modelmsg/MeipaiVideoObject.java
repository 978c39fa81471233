// Stand-in for the Meitu Meipai SDK's MeipaiVideoObject: the local video file to share.
package com.meitu.meipaimv.sdk.modelmsg;

public class MeipaiVideoObject {
    public String videoPath;
}
