/*
 * The response whose result key holds a list of chat messages.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

public class MessageListResponse extends BaseResponse2 {

    /**
     * Null when the response has no result key.
     */
    @SerializedName("result")
    private List<ChatMessage> messages;

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }
}
