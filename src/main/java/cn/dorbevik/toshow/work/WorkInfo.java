/*
 * Holds the full detail of one work, filled by Gson from lower-case JSON keys, and derives display
 * values from it. Addresses are built by putting fixed hosts in front of the stored paths, several
 * getters read through the nested user, and int flags become booleans by comparing with 1.
 */
package cn.dorbevik.toshow.work;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.feed.Topic;
import cn.dorbevik.toshow.model.profile.UserModel;

import java.util.List;

public class WorkInfo{

    @SerializedName("workid")
    private int workId;
    @SerializedName("user")
    private UserModel user;
    @SerializedName("ispraise")
    private int praised;
    @SerializedName("pngurl")
    private String pngUrl;
    @SerializedName("workjsonurl")
    private String jsonUrl;
    @SerializedName("createtime")
    private long createTime;
    @SerializedName("praisenum")
    private int praiseNum;
    @SerializedName("commentnum")
    private int commentNum;
    @SerializedName("workdescription")
    private String description;
    @SerializedName("collections")
    private List<String> collections;
    @SerializedName("topic")
    private Topic topic;
    @SerializedName("forwardnum")
    private int forwardNum;
    /**
     * topicBackground and hidden keep the raw ints from istopicbg and hide; only isHidden turns
     * one of them into a boolean.
     */
    @SerializedName("istopicbg")
    private int topicBackground;
    @SerializedName("hide")
    private int hidden;
    @SerializedName("diyurl")
    private String diyUrl;

    /**
     * This getter, getUserId, getUserAvatar and getUserScore read through user with no null check,
     * so each throws NullPointerException when the payload had no user object.
     */
    public String getUserName() {
        return user.getAvatarUrl();
    }

    public int getUserId() {
        return user.getUid();
    }

    public String getUserAvatar() {
        return user.getNickname();
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public int getHideFlag() {
        return hidden;
    }

    public int getPraised() {
        return praised;
    }

    public int getTopicBackground() {
        return topicBackground;
    }

    /**
     * Uses the same fixed image host as the list classes but a different fixed suffix; the stored
     * path is appended with no separator, and a null path leaves the text null in the address.
     */
    public String getImageUrl() {
        return "http://img.gallery.example" + pngUrl + "@700w_1wh.jpeg";
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getUserScore() {
        return user.getRoleType();
    }

    public Topic getTopic() {
        return topic;
    }

    public UserModel getUser() {
        return user;
    }

    public String getDescription() {
        return description;
    }

    public int getWorkId() {
        return workId;
    }

    /**
     * Prefixes the stored JSON path with a fixed resource host; getCdnUrl does the same with
     * another host, so both point at the same path.
     */
    public String getResourceUrl() {
        return "http://resource.gallery.example" + jsonUrl;
    }

    public String getCdnUrl() {
        return "http://cdn.gallery.example" + jsonUrl;
    }

    /**
     * Returns false for both null and an empty string, so this one check covers both before
     * getDiyUrl is used; a string of spaces still counts as present.
     */
    public boolean hasDiyUrl() {
        if (diyUrl == null) {
            return false;
        }
        return !diyUrl.equals("");
    }

    public boolean isHidden() {
        return hidden == 1;
    }

    /**
     * True when the list is null or has no elements; a list that holds only empty strings still
     * counts as not empty.
     */
    public boolean isCollectionsEmpty() {
        return (collections != null && collections.size() == 0)
                || collections == null;
    }


    /**
     * Only 1 counts as praised; 0, a missing key or any other value reads as false.
     */
    public boolean isPraised() {
        return praised == 1;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setTopicBackground(int topicBackground) {
        this.topicBackground = topicBackground;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getDiyUrl() {
        return diyUrl;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public List<String> getCollections() {
        return collections;
    }

    public void setCollections(List<String> collections) {
        this.collections = collections;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setDiyUrl(String diyUrl) {
        this.diyUrl = diyUrl;
    }
}
