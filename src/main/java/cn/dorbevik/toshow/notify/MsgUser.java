/*
 * A compact user record inside a notification: id, nickname, avatar path and role type. Only the
 * avatar is changed on the way out, turned into a full URL.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;

public class MsgUser {
    @SerializedName("uid")
    private int userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("headpic")
    private String headPic;
    @SerializedName("role_type")
    private int roleType;

    public String getAvatarUrl() {
        return "http://img.app.example" + headPic + "@180w_1wh.jpeg";
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Labels headPic as avatarUrl but prints the raw path, and leaves out roleType.
     */
    @Override
    public String toString() {
        return "MsgUserModel{" +
                "uid=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + headPic + '\'' +
                '}';
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
