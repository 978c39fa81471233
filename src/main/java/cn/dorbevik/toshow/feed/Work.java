/*
 * One work in a feed, decoded by Gson from each entry of FeedData's "worklist". Besides plain
 * accessors it exposes the praise flag three ways, two raw and one boolean, and derives a full
 * image address from the relative pngUrl; getPngUrl and getThumbnailPath both return that raw path
 * unchanged.
 */
package cn.dorbevik.toshow.feed;

import cn.dorbevik.toshow.model.profile.UserModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Work {
    @SerializedName("workid")
    private int workId;
    @SerializedName("workjsonurl")
    private String workJsonUrl;
    @SerializedName("pngurl")
    private String pngUrl;
    /**
     * isPraised tests this against 1, while getPraiseState and getPraised return the stored
     * integer as is.
     */
    @SerializedName("ispraise")
    private int praised; //1：已点赞
    @SerializedName("user")
    private UserModel user;
    @SerializedName("createtime")
    private int createTime;
    @SerializedName("workdescription")
    private String description;
    @SerializedName("praisenum")
    private int praiseNum;
    @SerializedName("commentnum")
    private int commentNum;
    /**
     * Plain list of strings; stays null when the JSON has no "collections" key.
     */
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
     * Returns the same unmodified value as getPngUrl, not a built address; getFullSizeImageUrl
     * gives the full address.
     */
    public String getThumbnailPath() {
        return pngUrl;
    }

    public int getPraiseState() {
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

    public String getDescription() {
        return description;
    }

    public int getWorkId() {
        return workId;
    }

    public String getWorkJsonUrl() {
        return workJsonUrl;
    }

    /**
     * Any value other than 1, including 0 and negatives, reads as not praised.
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

    public void setWorkJsonUrl(String workJsonUrl) {
        this.workJsonUrl = workJsonUrl;
    }

    public int getPraised() {
        return praised;
    }

    /**
     * Builds the address afresh each time, e.g. "/w/3.png" becomes the image host, then
     * "/w/3.png", then the fixed suffix.
     */
    public String getFullSizeImageUrl() {
        return "http://img.sketchboard.example" + this.pngUrl + "@280w_1wh.jpeg";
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

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }
}
