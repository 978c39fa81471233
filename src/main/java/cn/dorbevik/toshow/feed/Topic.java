/*
 * Serializable topic record filled from JSON or built by hand through one of its two constructors.
 * Most fields map to lowercase JSON keys; summary and sortOrder have no annotation, so Gson
 * matches them by their Java field names. getThumbnailUrl is the one accessor that derives a
 * value, building a full image address from the relative pngUrl.
 */
package cn.dorbevik.toshow.feed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import cn.dorbevik.toshow.model.profile.UserModel;

public class Topic implements Serializable{

    @SerializedName("workid")
    private int workId;
    @SerializedName("topictitle")
    private String topicTitle;
    @SerializedName("pngurl")
    private String pngUrl;
    @SerializedName("topicworkcount")
    private int topicWorkCount;
    @SerializedName("topicid")
    private int topicId;
    @SerializedName("timestamp")
    private int timestamp;
    @SerializedName("user")
    private UserModel user;
    /**
     * Left null by both constructors; set only through setSummary or a JSON key of the same name.
     */
    private String summary;

    @SerializedName("works")
    List<TopicWork> works;

    /**
     * Fills the fields decoded from a topic listing but leaves works, summary and sortOrder at
     * their defaults.
     */
    public Topic (int workId, String topicTitle, String pngUrl, int topicWorkCount, int topicId,int timestamp, UserModel user) {
        this.workId = workId;
        this.topicTitle = topicTitle;
        this.pngUrl = pngUrl;
        this.topicWorkCount = topicWorkCount;
        this.topicId = topicId;
        this.timestamp = timestamp;
        this.user = user;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getPngUrl() {
        return pngUrl;
    }

    /**
     * Widens the stored int to long; the value itself never exceeds the int range.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public int getTopicWorkCount() {
        return topicWorkCount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public UserModel getUser() {
        return user;
    }

    public int getWorkId() {
        return workId;
    }

    public List<TopicWork> getWorks() {
        return works;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    /**
     * Returns null when pngUrl is null or empty, as TextUtils.isEmpty checks both; otherwise
     * "/t/9.png" becomes the host, then "/t/9.png", then the fixed suffix.
     */
    public String getThumbnailUrl() {
        if (!TextUtils.isEmpty(pngUrl)) {
            return "http://img.sketchboard.example" + this.pngUrl + "@180w_1wh.jpeg";
        } else {
            return null;
        }
    }

    private int sortOrder;

    public void setTopicWorkCount(int topicWorkCount) {
        this.topicWorkCount = topicWorkCount;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setWorks(List<TopicWork> works) {
        this.works = works;
    }

    /**
     * Builds a placeholder topic carrying only a sort position; every other field stays null or
     * zero.
     */
    public Topic (int sortOrder){
        this.sortOrder = sortOrder;
    }


}
