/*
 * The response whose result key holds the current user and the chat session list.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.api2.BaseResponse2;

public class ChatSessionResponse extends BaseResponse2 {

    @SerializedName("result")
    private ChatSessionList sessionList;

    public void setSessionList(ChatSessionList sessionList) {
        this.sessionList = sessionList;
    }

    public ChatSessionList getSessionList() {
        return sessionList;
    }
}
