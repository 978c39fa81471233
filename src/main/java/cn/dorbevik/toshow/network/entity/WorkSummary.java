/*
 * Holds one work as listed in a feed, filled by Gson from lower-case JSON keys, with its author,
 * topic, counts and collections. Most getters return stored values as they are, while isPraised
 * and getThumbnailUrl derive a flag and an address from them. The fields are private, so Gson sets
 * them reflectively, and the setters serve code that edits a summary after parsing.
 */
package cn.dorbevik.toshow.network.entity;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.feed.Topic;
import cn.dorbevik.toshow.model.profile.UserModel;

import java.util.List;

public class WorkSummary {
    @SerializedName("user")
    private UserModel user;

    @SerializedName("workid")
    private int workId;
    @SerializedName("pngurl")
    private String pngUrl;
    @SerializedName("workjsonurl")
    private String jsonUrl;
    /**
     * praised keeps the raw int from the ispraise key; getPraised, getPraiseStatus and isPraised
     * all read it.
     */
    @SerializedName("ispraise")
    private int praised;
    /**
     * createTime is an int here, while WorkInfo reads the same key into a long.
     */
    @SerializedName("createtime")
    private int createTime;
    @SerializedName("workdescription")
    private String description;

    @SerializedName("praisenum")
    private int praiseNum;
    @SerializedName("commentnum")
    private int commentNum;

    @SerializedName("collections")
    private List<String> collections;
    @SerializedName("topic")
    private Topic topic;

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getPngUrl() {
        return pngUrl;
    }

    /**
     * Returns the same stored path as getPngUrl; neither adds a host.
     */
    public String getRawPngUrl() {
        return pngUrl;
    }

    public int getPraised() {
        return praised;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public Topic getTopic() {
        return topic;
    }

    public UserModel getUser() {
        return user;
    }

    public int getWorkId() {
        return workId;
    }

    public String getDescription() {
        return description;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    /**
     * Only the value 1 counts as praised; 0, a missing key or any other number gives false.
     */
    public boolean isPraised() {
        return praised == 1;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public int getPraiseStatus() {
        return praised;
    }

    /**
     * Appends the stored path to a fixed image host with no separator and adds a fixed JPEG
     * suffix; a null path leaves the text null in the middle of the address.
     */
    public String getThumbnailUrl() {
        return "http://img.gallery.example" + pngUrl + "@280w_1wh.jpeg";
    }

    public List<String> getCollections() {
        return collections;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getCreateTime() {
        return createTime;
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
}
