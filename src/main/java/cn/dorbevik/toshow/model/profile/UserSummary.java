/*
 * Holds a short form of a user, read by Gson: id, nickname, relative avatar path, fan and follow
 * flags, role and profile description. getAvatarUrl builds the full address the same way UserModel
 * does. isFans and isFollowing turn the raw int flags into booleans by testing for 1, while
 * getIsFans and getIsFollow return the raw ints.
 */
package cn.dorbevik.toshow.model.profile;

import com.google.gson.annotations.SerializedName;

public class UserSummary {

    @SerializedName("uid")
    private int uid;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("headpic")
    private String headPic;

    @SerializedName("isfans")
    private int isFans; // 1: is a fan

    @SerializedName("isfollow")
    private int isFollow; // 1: is followed

    /**
     * Mapped from roletype, not from role_type as in UserModel, so the two classes read different
     * keys for the role.
     */
    @SerializedName("roletype")
    private int roleType;

    @SerializedName("profiledescription")
    private String profileDescription;

    public String getAvatarUrl() {
        // Uses the same prefix and suffix as UserModel.getAvatarUrl, so both give the same address
        // for the same headPic.
        return "http://images.example" + headPic + "@180w_1wh.jpeg";
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileDescription() {
        return profileDescription;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getUid() {
        return uid;
    }

    public boolean isFollowing() {
        // Only 1 counts; setIsFollow(0) or any other value makes this false.
        return isFollow == 1;
    }

    public boolean isFans() {
        return isFans == 1;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsFans() {
        return isFans;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public void setProfileDescription(String profileDescription) {
        this.profileDescription = profileDescription;
    }
}
