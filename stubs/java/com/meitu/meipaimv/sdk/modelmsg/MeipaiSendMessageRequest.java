// Stand-in for the Meitu Meipai SDK's MeipaiSendMessageRequest: one share request.
package com.meitu.meipaimv.sdk.modelmsg;

public class MeipaiSendMessageRequest {
    public MeipaiMessage message;
    public String transaction;
    public int scene;

    public void setMessage(MeipaiMessage message) {
        this.message = message;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
