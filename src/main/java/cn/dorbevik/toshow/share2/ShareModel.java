/*
 * Holds what a share needs as Gson reads it: a type, a title, a target address, a description and
 * a list of image addresses, all exposed read-only through getters.
 */
package cn.dorbevik.toshow.share2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShareModel {

    @SerializedName("type")
    private int shareType;
    @SerializedName("sharetitle")
    private String shareTitle;
    @SerializedName("url")
    private String url;
    @SerializedName("sharedescription")
    private String shareDescription;
    @SerializedName("imgurl")
    private List<String> imageUrls;

    public String getShareDescription() {
        return shareDescription;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Reads index 0 directly, so it throws NullPointerException when imageUrls is null and
     * IndexOutOfBoundsException when the list is empty; check getImageUrls first.
     */
    public String getFirstImageUrl() {
        return imageUrls.get(0);
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public int getShareType() {
        return shareType;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ShareModel{" +
                "type=" + shareType +
                ", title='" + shareTitle + '\'' +
                ", url='" + url + '\'' +
                ", description='" + shareDescription + '\'' +
                ", images=" + imageUrls +
                '}';
    }
}
