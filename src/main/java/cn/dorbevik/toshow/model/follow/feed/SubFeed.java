/*
 * Holds an entry embedded inside a FeedItem, with its own id, author, text and TopicModel action.
 * Gson reads it from the same key names FeedItem uses, but it has no counts, flags or comments.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.model.profile.UserModel;
import com.google.gson.annotations.SerializedName;

public class SubFeed {
    @SerializedName("feedid")
    int feedId;

    @SerializedName("user")
    UserModel user;

    @SerializedName("text")
    String text;

    /**
     * Null when the embedded entry has no action key.
     */
    @SerializedName("action")
    TopicModel action;

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getFeedId() {
        return feedId;
    }

    public String getText() {
        return text;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TopicModel getAction() {
        return action;
    }

    public void setAction(TopicModel action) {
        this.action = action;
    }
}
