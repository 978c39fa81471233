/*
 * Notification that a user liked a work, with that user's id and nickname, the work id and an
 * image path.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;

public class LikeAction extends Action {
    @SerializedName("uid")
    private int userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("workid")
    private int workId;
    /**
     * Holds the bare path: setPngUrl stores it as given, while getPngUrl returns it wrapped.
     */
    @SerializedName("pngurl")
    private String pngUrl;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getUserId() {
        return userId;
    }

    public int getWorkId() {
        return workId;
    }

    @Override
    public String toString() {
        return "LikeAction{" +
                "uid=" + userId +
                ", nickname='" + nickname + '\'' +
                ", workId=" + workId +
                ", pngUrl='" + pngUrl + '\'' +
                '}';
    }

    public String getNickname() {
        return nickname;
    }

    public String getPngUrl() {
        return "http://img.app.example" + pngUrl + "@180w_1wh.jpeg";
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Expects the bare path; passing a value taken from getPngUrl would wrap it again, adding a
     * second host and suffix.
     */
    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }
}
