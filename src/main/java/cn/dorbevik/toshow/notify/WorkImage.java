package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;

public class WorkImage {

    @SerializedName("workid")
    int workId;

    @SerializedName("pngurl")
    String pngUrl;

    //================== setters

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    //================== getters

    public int getWorkId() {
        return workId;
    }

    public String getImageUrl() {
        return "http://img.paintshare.example" + pngUrl + "@280w_1wh.jpeg";
    }

    //================== setters

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }
}
