/*
 * Wraps the current user and the list of that user's chat sessions. The list starts empty, so a
 * new instance can take addSessions at once.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.model.profile.UserModel;

import java.util.ArrayList;
import java.util.List;

public class ChatSessionList { //消息line表model

    @SerializedName("user")
    private UserModel user;

    @SerializedName("chatsessionlist")
    private List<ChatSession> sessions = new ArrayList<>();

    public List<ChatSession> getSessions() {
        return sessions;
    }

    public void setSessions(List<ChatSession> sessions) {
        this.sessions = sessions;
    }

    public void addSessions(List<ChatSession> list) {
        sessions.addAll(list);
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }
}
