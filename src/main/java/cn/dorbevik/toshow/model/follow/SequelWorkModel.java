/*
 * Describes a work, read by Gson from the workid, sequelnickname and pngurl keys. getCoverUrl
 * turns the relative pngUrl into a full image address by putting the shared image host in front
 * and a fixed size suffix after it.
 */
package cn.dorbevik.toshow.model.follow;

import com.google.gson.annotations.SerializedName;

public class SequelWorkModel {

    @SerializedName(value = "workid")
    private int workId;

    @SerializedName(value = "sequelnickname")
    private String sequelNickname;

    @SerializedName(value = "pngurl")
    private String pngUrl;

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getSequelNickname() {
        return sequelNickname;
    }

    public int getWorkId() {
        return workId;
    }

    @Override
    public String toString() {
        return "SequelWorkModel{" +
                "workId=" + workId +
                ", sequelNickname='" + sequelNickname + '\'' +
                ", pngUrl='" + pngUrl + '\'' +
                '}';
    }

    public String getCoverUrl() {
        // pngUrl is joined directly with no separator, and a null pngUrl becomes the text null
        // inside the address.
        return "http://images.example" + pngUrl + "@180w_1wh.jpeg";
    }

    public void setSequelNickname(String sequelNickname) {
        this.sequelNickname = sequelNickname;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }
}
