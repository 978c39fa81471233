package cn.dorbevik.toshow.notify;

import b.f.a.z.c_2;
import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * Wraps one ChatSessionList under "result", which may be null.
 */
public class ChatSessionResponse extends BaseResponse2 {

    @c_2("result")
    private ChatSessionList sessionList;

    public void setSessionList(ChatSessionList sessionList) {
        this.sessionList = sessionList;
    }

    public ChatSessionList getSessionList() {
        return sessionList;
    }
}
