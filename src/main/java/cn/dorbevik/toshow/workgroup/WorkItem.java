package cn.dorbevik.toshow.workgroup;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.model.profile.UserModel;

public class WorkItem {

    @SerializedName("uid")
    int userId;

    @SerializedName("nickname")
    String nickname;

    @SerializedName("headpic")
    String headPic;


    @SerializedName("role_type")
    int roleType;

    @SerializedName("isfollow")
    int follow;

    @SerializedName("profiledescription")
    private String description;

    @SerializedName("workid")
    int workId;

    @SerializedName("createby")
    UserModel creator;

    @SerializedName("pngurl")
    String pngUrl;

    @SerializedName("workdescription")
    String workDescription;


    @SerializedName("collectionname")
    String collectionName;

    @SerializedName("collectioncover")
    String collectionCover;

    @SerializedName("topicid")
    int topicId;

    @SerializedName("topictitle")
    String topicTitle;

    @SerializedName("topicworkcount")
    int topicWorkCount;

    String tag;

    public WorkItem(String tag) {
        this.tag = tag;
    }

    //================== setters

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    //================== getters

    public String getDescription() {
        return description;
    }

    public String getHeadPicUrl() {
        return "http://img.paintshare.example" + headPic + "@180w_1wh.jpeg";
    }

    //================== setters

    public void setUserId(int userId) {
        this.userId = userId;
    }

    //================== getters

    public int getFollow() {
        return follow;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPngImageUrl() {
        if(!TextUtils.isEmpty(pngUrl)) {
            return "http://img.paintshare.example" + pngUrl + "@180w_1wh.jpeg";
        }else {
            return null;
        }
    }

    public int getRoleType() {
        return roleType;
    }

    public String getTag() {
        return tag;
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

    public UserModel getCreator() {
        return creator;
    }

    public String getWorkDescription() {
        return workDescription;
    }

    public int getWorkId() {
        return workId;
    }

    public void setCreator(UserModel creator) {
        this.creator = creator;
    }

    public String getCollectionName() {
        return collectionName;
    }

    //================== setters


    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setWorkDescription(String workDescription) {
        this.workDescription = workDescription;
    }

    public String getCollectionCoverUrl() {
        return "http://img.paintshare.example" + collectionCover + "@180w_1wh.jpeg";
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicWorkCount(int topicWorkCount) {
        this.topicWorkCount = topicWorkCount;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setCollectionCover(String collectionCover) {
        this.collectionCover = collectionCover;
    }
}
