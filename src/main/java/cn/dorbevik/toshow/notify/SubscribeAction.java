package cn.dorbevik.toshow.notify;

import b.f.a.z.c_2;

/**
 * A collection subscription notification. A userId of 0 marks it as anonymous.
 */
public class SubscribeAction extends Action {
    @c_2("uid")
    private int userId;
    @c_2("collection_md5")
    private String collectionMd5;
    @c_2("collection_name")
    private String collectionName;
    @c_2("collectioncover")
    private String collectionCover;
    @c_2("usercollectioncover")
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
     * Builds a URL from userCollectionCover with the same host and suffix as the other image
     * getters.
     */
    public String getUserCollectionCoverUrl() {
        return "http://img.app.example" + userCollectionCover + "@180w_1wh.jpeg";
    }

    /**
     * True only when userId is exactly 0, which is also the default before it is set.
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
