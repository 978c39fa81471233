/*
 * Holds a work id and a relative image path, read by Gson from workid and pngurl. getCoverUrl
 * joins the host prefix, the path and a size suffix with no separator, so a null pngUrl gives the
 * text null.
 */
package cn.dorbevik.toshow.model.profile;

import com.google.gson.annotations.SerializedName;

public class WorkCover {

    @SerializedName("workid")
    private int workId;

    @SerializedName("pngurl")
    private String pngUrl;

    public int getWorkId() {
        return workId;
    }

    public String getCoverUrl() {
        return "http://images.example" + pngUrl + "@280w_1wh.jpeg";
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }
}
