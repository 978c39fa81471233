package cn.dorbevik.toshow.notify;

import b.f.a.z.c_2;
import cn.dorbevik.toshow.model.profile.UserModel;

/**
 * One chat thread summary, with the other user, the unread count, the last message text and the
 * update time.
 */
public class ChatSession {

    @c_2("chatuser")
    private UserModel chatUser;

    @c_2("unreadchat_cnt")
    private int unreadCount;

    @c_2("last_msg")
    private String lastMessage;

    @c_2("update_time")
    private long updateTime;

    public UserModel getChatUser() {
        return chatUser;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setChatUser(UserModel chatUser) {
        this.chatUser = chatUser;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
