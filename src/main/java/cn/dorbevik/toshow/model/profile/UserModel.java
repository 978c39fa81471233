/*
 * Holds a user's profile as Gson reads it. It covers identity, avatar path, role, description,
 * location, sex, follow and fan flags, and counts of praise, follows, fans, works, collections,
 * favorites, feeds, topics and orders, plus a balance string. It implements Serializable, so
 * instances can go through Java serialization. getAvatarUrl builds the full avatar address from
 * the relative headPic, and setAvatarUrl reverses that, turning an address made by getAvatarUrl
 * back into the same headPic. Int flags become booleans by testing for 1.
 */
package cn.dorbevik.toshow.model.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserModel implements Serializable {

    @SerializedName(value = "uid")
    private int uid;

    @SerializedName(value = "nickname")
    private String nickname;

    /**
     * Relative path only; getAvatarUrl and setAvatarUrl convert between it and a full address.
     */
    @SerializedName(value = "headpic")
    private String headPic;

    /**
     * Raw role code, not interpreted in this class.
     */
    @SerializedName(value = "role_type")
    private int roleType;

    @SerializedName(value = "profiledescription")
    private String description;

    @SerializedName(value = "province")
    private String province; // 省

    @SerializedName(value = "city")
    private String city; // 市

    @SerializedName(value = "sex")
    private int sex; // 1: male

    /**
     * 1 means followed; isFollow tests for that value, and getIsFollow returns the raw int.
     */
    @SerializedName(value = "isfollow")
    private int isFollow;

    @SerializedName(value = "praisenum")
    private int praiseNum; // 获赞数

    @SerializedName(value = "follownum")
    private int followNum; // 关注数

    @SerializedName(value = "fansnum")
    private int fansNum; // 粉丝数

    @SerializedName(value = "worknum")
    private int workNum;

    @SerializedName(value = "collectionnum")
    private int collectionNum; // 合集的数量

    @SerializedName(value = "favoritenum")
    private int favoriteNum;

    @SerializedName(value = "feednum")
    private int feedNum;

    @SerializedName(value = "topicnum")
    private int topicNum;

    /**
     * Kept as the string sent, with no numeric parsing here.
     */
    @SerializedName("balance")
    private String balance;

    /**
     * 1 means a fan; isFans tests for that value.
     */
    @SerializedName("isfans")
    private int isFans;

    @SerializedName("ordernum")
    private int orderNum;

    public String getAvatarUrl() {
        // Joins the prefix, headPic and suffix with no separator; setAvatarUrl strips exactly
        // these two pieces back off.
        return "http://images.example" + headPic + "@180w_1wh.jpeg";
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsFans() {
        return isFans;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getProvince() {
        return province;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getSex() {
        return sex;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public int getUid() {
        return uid;
    }

    public int getWorkNum() {
        return workNum;
    }

    /**
     * The default 0 from a missing isfans key reads as false.
     */
    public boolean isFans() {
        return isFans == 1;
    }

    public boolean isFollow() {
        return isFollow == 1;
    }

    public boolean isMale() {
        return sex == 1;
    }

    @Override
    public String toString() {
        // Prints the raw headPic under the avatarUrl label, and leaves out feedNum, topicNum,
        // balance, isFans and orderNum.
        return "UserModel{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + headPic + '\'' +
                ", roleType=" + roleType +
                ", description='" + description + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", sex=" + sex +
                ", isFollow=" + isFollow +
                ", praiseNum=" + praiseNum +
                ", followNum=" + followNum +
                ", fansNum=" + fansNum +
                ", workNum=" + workNum +
                ", collectionNum=" + collectionNum +
                ", favoriteNum=" + favoriteNum +
                '}';
    }

    public int getFeedNum() {
        return feedNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    // Strips the image host prefix and size suffix to recover the relative head picture path
    public void setAvatarUrl(String avatarUrl) {
        // 21 is the length of the host prefix, so this removes exactly the prefix; a null argument
        // throws NullPointerException at this call.
        if (avatarUrl.startsWith("http://images.example")) {
            avatarUrl = avatarUrl.substring(21, avatarUrl.length());
        }
        // 14 is the length of the suffix. Example: prefix + "/u/7.png" + suffix becomes headPic
        // "/u/7.png". If the suffix is missing, headPic keeps its old value even when the prefix
        // was stripped.
        if (avatarUrl.endsWith("@180w_1wh.jpeg")) {
            this.headPic = avatarUrl.substring(0, avatarUrl.length() - 14);
        }
    }
    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public String getCity() {
        return city;
    }

    public void setFeedNum(int feedNum) {
        this.feedNum = feedNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public String getDescription() {
        return description;
    }

    public UserModel() {
    }

    /**
     * Sets only nickname; uid stays 0 and every count stays at its default.
     */
    public UserModel(String nickname) {
        this.nickname = nickname;
    }

    public UserModel(String nickname, int uid) {
        this.uid = uid;
        this.nickname = nickname;
    }

    /**
     * Sets only these five fields; counts, role, description and location stay at their defaults.
     */
    public UserModel(int uid, String headPic, String nickname, int sex, int isFollow) {
        this.uid = uid;
        this.headPic = headPic;
        this.nickname = nickname;
        this.sex = sex;
        this.isFollow = isFollow;
    }
}
