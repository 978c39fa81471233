package cn.dorbevik.toshow.pushaction;

import com.google.gson.annotations.SerializedName;

public class PushActionModel {

    @SerializedName("type")
    private String type;

    @SerializedName("uid")
    private String userId;

    @SerializedName("workId")
    private String workId;

    @SerializedName("collectionName")
    private String collectionName;

    @SerializedName("pngUrl")
    private String pngUrl;

    @SerializedName("webUrl")
    private String webUrl;

    @SerializedName("topicId")
    private String topicId;

    //===================Getters


    public String getCollectionName() {
        return collectionName;
    }

    public String getPngUrl() {
        return pngUrl;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getWorkId() {
        return workId;
    }

    @Override
    public String toString() {
        return "PushActionModel{" +
                "type='" + type + '\'' +
                ", uid='" + userId + '\'' +
                ", workId='" + workId + '\'' +
                ", collectionName='" + collectionName + '\'' +
                ", pngUrl='" + pngUrl + '\'' +
                ", webUrl='" + webUrl + '\'' +
                '}';
    }

    //=========================setters


    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}
