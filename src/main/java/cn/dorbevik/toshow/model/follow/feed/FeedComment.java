/*
 * Holds one comment on a feed entry, read by Gson from cid, content, timestamp and a nested user
 * object. The constructor sets the id, author and text but leaves timestamp at 0 until
 * setTimestamp is called.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.model.profile.UserModel;
import com.google.gson.annotations.SerializedName;

public class FeedComment {

    @SerializedName("cid")
    int cid;

    @SerializedName("content")
    String content;

    @SerializedName("timestamp")
    int timestamp;

    /**
     * Parsed as a full UserModel, so the nested keys are mapped by that class's own names.
     */
    @SerializedName("user")
    UserModel user;

    public FeedComment(int cid, UserModel user, String content) {
        this.cid = cid;
        this.user = user;
        this.content = content;
    }

    public int getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public UserModel getUser() {
        return user;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
