/*
 * Header data for a topic feed, decoded by Gson from the "topicinfo" object of FeedData. Three
 * stored strings, topicBanner, pngUrl and jsonUrl, have no plain getters; callers see them only as
 * full addresses built by getTopicBannerUrl, getThumbnailUrl and getFullJsonUrl, each prefixing a
 * fixed host to the relative path. The participation flag is kept as the raw integer and also
 * exposed as a boolean.
 */
package cn.dorbevik.toshow.feed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TopicInfo {

    @SerializedName("topicid")
    private int topicId;
    @SerializedName("feedid")
    private int feedId;
    @SerializedName("topicbanner")
    private String topicBanner;
    @SerializedName("url")
    private String url;
    @SerializedName("topictitle")
    private String topicTitle;
    @SerializedName("uid")
    private int uid;
    @SerializedName("nickname")
    private String nickname;

    @SerializedName("pngurl")
    private String pngUrl;

    @SerializedName("jsonurl")
    private String jsonUrl;
    @SerializedName("commentcount")
    private int commentCount;
    @SerializedName("topicworkcount")
    private int topicWorkCount;
    @SerializedName("descriptionup")
    private String descriptionUp;
    @SerializedName("descriptiondown")
    private String descriptionDown;
    @SerializedName("text")
    private String text;

    /**
     * Raw flag from the server; only the value 1 counts as allowed in isAllowParticipate.
     */
    @SerializedName("allowparticipate")
    private int allowParticipate;

    @SerializedName("workid")
    private int workId;


    public void setDescriptionDown(String descriptionDown) {
        this.descriptionDown = descriptionDown;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setTopicBanner(String topicBanner) {
        this.topicBanner = topicBanner;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Yields null for a null or empty topicBanner so callers can skip it; otherwise host, path and
     * a fixed suffix that differs from the one getThumbnailUrl appends.
     */
    public String getTopicBannerUrl() {
        if (!TextUtils.isEmpty(topicBanner)) {
            return "http://img.sketchboard.example" + this.topicBanner + "@700w_100sh_1wh.jpeg";
        } else {
            return null;
        }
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

    public int getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public int getWorkId() {
        return workId;
    }

    /**
     * Compares against 1 exactly: 0, 2 or a missing key, which Gson leaves at 0, all give false.
     */
    public boolean isAllowParticipate() {
        return allowParticipate == 1;
    }

    public void setAllowParticipate(int allowParticipate) {
        this.allowParticipate = allowParticipate;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    /**
     * Uses a different host from the image getters and has no empty check, so it always returns a
     * non-null string; for jsonUrl "/j/5.json" it returns that host followed by "/j/5.json".
     */
    public String getFullJsonUrl() {
        return "http://resource.sketchboard.example" + this.jsonUrl;
    }


    public String getNickname() {
        return nickname;
    }

    /**
     * Same null rule as getTopicBannerUrl: a null or empty pngUrl gives null, anything else gets
     * the image host prefix and its own fixed suffix.
     */
    public String getThumbnailUrl() {
        if (!TextUtils.isEmpty(pngUrl)) {
            return "http://img.sketchboard.example" + this.pngUrl + "@100w_1wh.jpeg";
        } else {
            return null;
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the raw integer behind isAllowParticipate, for callers that need the value itself.
     */
    public int getAllowParticipate() {
        return allowParticipate;
    }

    public void setDescriptionUp(String descriptionUp) {
        this.descriptionUp = descriptionUp;
    }

    public String getDescriptionDown() {
        return descriptionDown;
    }

    public String getDescriptionUp() {
        return descriptionUp;
    }

    public void setTopicWorkCount(int topicWorkCount) {
        this.topicWorkCount = topicWorkCount;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }
}
