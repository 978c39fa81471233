package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;

public class UnreadCount {

    @SerializedName("unreadpraisecount")
    int praiseCount;

    @SerializedName("unreadcommentcount")
    int commentCount;

    @SerializedName("unreadforwardcount")
    int forwardCount;

    @SerializedName("unreadtopiccount")
    int topicCount;

    @SerializedName("unreadnotifycount")
    int notifyCount;

    @SerializedName("unreadchatcount")
    int chatCount;

    //================== getters


    public int getCommentCount() {
        return commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getChatCount() {
        return chatCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public int getTotalCount() {
        return praiseCount + commentCount + forwardCount + topicCount + notifyCount + chatCount;
    }

    //================== setters


    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public void setNotifyCount(int notifyCount) {
        this.notifyCount = notifyCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }
}
