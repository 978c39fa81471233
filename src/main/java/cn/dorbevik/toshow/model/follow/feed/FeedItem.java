/*
 * Models one feed entry as Gson reads it: the poster, the time, the text, a TopicModel for the
 * acted-on topic or work, like, comment and forward counts, an inline comment list and an optional
 * SubFeed for an embedded entry. The praise and hide flags arrive as ints, and isPraised and
 * isHidden turn them into booleans by testing for 1. Counts, flags and lists are separate fields,
 * so this class never carries a change in one over to another.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.model.profile.UserModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedItem {

    @SerializedName("feedid")
    int feedId;

    /**
     * Kept apart from feedId; it comes from the feedid_from key, and nothing here links the two.
     */
    @SerializedName("feedid_from")
    int feedIdFrom;

    /**
     * Raw type code as sent; this class does not interpret its values.
     */
    @SerializedName("type")
    int type;

    @SerializedName("timestamp")
    int timestamp;

    @SerializedName("action")
    TopicModel action;

    @SerializedName("user")
    UserModel user;

    @SerializedName("text")
    String text;

    @SerializedName("ispraise")
    int praise; // 1: liked; other: not liked

    @SerializedName("hide")
    int hide; // 1: hide; other: not hide

    @SerializedName("praisecount")
    int praiseCount;

    @SerializedName("commentcount")
    int commentCount;

    @SerializedName("forwardcount")
    int forwardCount;

    /**
     * Null when the JSON has no comments key; its size need not match commentCount, which comes
     * from its own key.
     */
    @SerializedName("comments")
    List<FeedComment> comments;

    /**
     * Null when the key is absent, so callers must check it before reading any SubFeed field.
     */
    @SerializedName("subfeed")
    SubFeed subFeed;

    public void setComments(List<FeedComment> comments) {
        this.comments = comments;
    }

    public List<FeedComment> getComments() {
        return comments;
    }

    public void setFeedIdFrom(int feedIdFrom) {
        this.feedIdFrom = feedIdFrom;
    }

    public int getFeedId() {
        return feedId;
    }

    public int getFeedIdFrom() {
        return feedIdFrom;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SubFeed getSubFeed() {
        return subFeed;
    }

    public String getText() {
        return text;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public UserModel getUser() {
        return user;
    }

    public boolean isHidden() {
        // Any value other than 1, including the default 0 when the key is missing, counts as
        // visible.
        return hide == 1;
    }

    public boolean isPraised() {
        // The default 0 of a missing ispraise key reads as not liked.
        return praise == 1;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    /**
     * Sets only the flag; liking a feed whose count is 4 needs both setPraise(1) and
     * setPraiseCount(5).
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public int getPraise() {
        return praise;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * Independent of the comments list, so adding a comment locally updates neither value from the
     * other.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSubFeed(SubFeed subFeed) {
        this.subFeed = subFeed;
    }

    public TopicModel getAction() {
        return action;
    }

    public void setAction(TopicModel action) {
        this.action = action;
    }
}
