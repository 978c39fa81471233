package cn.dorbevik.toshow.notify;

import b.f.a.z.c_2;
import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

/**
 * Holds a list of ChatMessage under "result", which may be null.
 */
public class MessageListResponse extends BaseResponse2 {

    @c_2("result")
    private List<ChatMessage> messages;

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }
}
