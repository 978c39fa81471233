/*
 * Gson data holder for one banner entry, with each field bound to a JSON key by its annotation;
 * BannerResponse carries a list of these. Accessors read and write the fields directly, except
 * getBannerUrl, which turns the stored relative path into a full image address.
 */
package cn.dorbevik.toshow.banner;

import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("bannerid")
    int bannerId;

    @SerializedName("banner_url")
    String bannerUrl;

    @SerializedName("collection_name")
    String collectionName;

    @SerializedName("uid")
    int uid;

    @SerializedName("work_id")
    int workId;

    @SerializedName("topicid")
    int topicId;

    @SerializedName("weburl")
    String webUrl;

    @SerializedName("type")
    int type;

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public int getBannerId() {
        return bannerId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getUid() {
        return uid;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public int getWorkId() {
        return workId;
    }

    /**
     * Prepends the fixed image host to the stored relative path on each call, so bannerUrl itself
     * should hold only the path part; for a stored "/b/1.jpg" the result is the host followed by
     * "/b/1.jpg".
     */
    public String getBannerUrl() {
        return "http://img.sketchboard.example" + bannerUrl;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
