/*
 * Describes one conversation in the session list: the other user, the unread count, a preview of
 * the last message and an update time. Gson fills it from the JSON keys named in the annotations.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.model.profile.UserModel;

public class ChatSession {

    @SerializedName("chatuser")
    private UserModel chatUser;

    /**
     * Taken from unreadchat_cnt; it stays 0 when that key is missing.
     */
    @SerializedName("unreadchat_cnt")
    private int unreadCount;

    @SerializedName("last_msg")
    private String lastMessage;

    /**
     * A long whose unit comes from the server; nothing here reads or converts it.
     */
    @SerializedName("update_time")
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
