/*
 * A topic entry: its id, title and work count, plus the work and the user attached to it. The user
 * appears twice, as a nested UserModel and as flat fields (uid, nickname, headpic, role_type), and
 * nothing keeps the two in step. Image fields hold paths: getPngUrl and getHeadPicUrl add the host
 * and a size suffix on each call, while hasPngUrl tests the stored path, so callers check it
 * before building a work image URL.
 */
package cn.dorbevik.toshow.notify;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.model.profile.UserModel;

public class Topic {

    /**
     * Fields are package-private, so classes in this package can read them directly without the
     * wrapping the getters apply.
     */
    @SerializedName("topicid")
    int topicId;
    @SerializedName("topictitle")
    String topicTitle;
    /**
     * Nested copy of the user; the flat userId, nickname, headPic and roleType below are read
     * separately and may disagree with it.
     */
    @SerializedName("user")
    UserModel user;
    @SerializedName("topicworkcount")
    int topicWorkCount;
    @SerializedName("uid")
    int userId;
    @SerializedName("pngurl")
    String pngUrl;
    /**
     * An int, while the chat and notification classes use long; a value too large for an int
     * cannot be read into this field.
     */
    @SerializedName("timestamp")
    int timestamp;
    @SerializedName("workid")
    int workId;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("headpic")
    String headPic;
    @SerializedName("workdescription")
    String workDescription;
    @SerializedName("profiledescription")
    String profileDescription;
    @SerializedName("role_type")
    int roleType;
    /**
     * An int flag read from the key hide; this class does not interpret its values.
     */
    @SerializedName("hide")
    int hide;

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getHide() {
        return hide;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setWorkDescription(String workDescription) {
        this.workDescription = workDescription;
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

    public int getUserId() {
        return userId;
    }

    public UserModel getUser() {
        return user;
    }

    public String getWorkDescription() {
        return workDescription;
    }

    public int getWorkId() {
        return workId;
    }

    /**
     * Tests the raw path, not the built URL: false for null or "", true otherwise.
     */
    public boolean hasPngUrl() {
        return !TextUtils.isEmpty(pngUrl);
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Always returns a URL, even for an empty path, which gives only the host and suffix; check
     * hasPngUrl first.
     */
    public String getPngUrl() {
        return "http://img.app.example" + this.pngUrl + "@180w_1wh.jpeg";
    }

    public void setTopicWorkCount(int topicWorkCount) {
        this.topicWorkCount = topicWorkCount;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Same wrapping for headPic, with no empty check, so a null value puts the text "null" in the
     * URL.
     */
    public String getHeadPicUrl() {
        return "http://img.app.example" + headPic + "@180w_1wh.jpeg";
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setProfileDescription(String profileDescription) {
        this.profileDescription = profileDescription;
    }

    public String getProfileDescription() {
        return profileDescription;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
