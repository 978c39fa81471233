/*
 * Notification that a user subscribed to a collection. It carries the collection's hash, its name
 * and two cover paths, one for the collection and one for the user's collection. The cover getters
 * turn stored paths into full URLs, and isAnonymous checks the user id.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;

public class SubscribeAction extends Action {
    @SerializedName("uid")
    private int userId;
    /**
     * Read-only from outside: no setter exists, so it is set only when Gson fills the object.
     */
    @SerializedName("collection_md5")
    private String collectionMd5;
    @SerializedName("collection_name")
    private String collectionName;
    @SerializedName("collectioncover")
    private String collectionCover;
    @SerializedName("usercollectioncover")
    private String userCollectionCover;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCollectionMd5() {
        return collectionMd5;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Same wrapping as getCollectionCoverUrl, applied to the user's cover path; a null path puts
     * the text "null" in the URL.
     */
    public String getUserCollectionCoverUrl() {
        return "http://img.app.example" + userCollectionCover + "@180w_1wh.jpeg";
    }

    /**
     * True only for user id 0, which is also the value when the uid key is missing.
     */
    public boolean isAnonymous() {
        return userId == 0;
    }

    @Override
    public String toString() {
        return "SubscribeAction{" +
                "uid=" + userId +
                ", collectionMd5='" + collectionMd5 + '\'' +
                ", collectionName='" + collectionName + '\'' +
                ", collectionCover='" + collectionCover + '\'' +
                ", userCollectionCover='" + userCollectionCover + '\'' +
                '}';
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getCollectionCoverUrl() {
        return "http://img.app.example" + collectionCover + "@180w_1wh.jpeg";
    }
}
