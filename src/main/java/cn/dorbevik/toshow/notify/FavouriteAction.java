/*
 * Notification that a user favourited a work, with that user's id and nickname, the work id and an
 * image path.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;

public class FavouriteAction extends Action {
    @SerializedName("uid")
    private int userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("workid")
    private int workId;
    /**
     * Holds only the path; getPngUrl adds the host and suffix each time it is called.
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

    /**
     * Prints the stored path, not the URL that getPngUrl builds.
     */
    @Override
    public String toString() {
        return "FavouriteAction{" +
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
}
