/*
 * Holds one work with its author, description, like state, like count and upload time as Gson
 * reads them. The constructor fills everything except the author fields uid and nickname, which
 * stay 0 and null until their setters run. isPraised reads the integer praise flag, and
 * getCoverUrl builds a full image address from the relative pngUrl. The like flag and praiseNum
 * are separate fields, so code that toggles a like must update both.
 */
package cn.dorbevik.toshow.model.follow;

import com.google.gson.annotations.SerializedName;

public class WorkModel  {

    @SerializedName(value = "uid")
    private int uid;

    @SerializedName(value = "nickname")
    private String nickname;

    @SerializedName(value = "workid")
    private int workId;

    @SerializedName(value = "pngurl")
    private String pngUrl;

    @SerializedName(value = "descriptions")
    private String description;

    @SerializedName(value = "ispraise")
    private int praise; // 1: is praised; other: not praised.

    @SerializedName(value = "praisenum")
    private int praiseNum;

    @SerializedName(value = "uploadtime")
    private int uploadTime;

    public WorkModel(int workId, String pngUrl, String description, int praise, int praiseNum, int uploadTime) {
        this.workId = workId;
        this.pngUrl = pngUrl;
        this.description = description;
        this.praise = praise;
        this.praiseNum = praiseNum;
        this.uploadTime = uploadTime;
    }

    public String getDescription() {
        return description;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getUid() {
        return uid;
    }

    public int getUploadTime() {
        return uploadTime;
    }

    public int getWorkId() {
        return workId;
    }

    public String getCoverUrl() {
        // Joins the host prefix, the raw pngUrl and this class's own size suffix with no
        // separator; pngUrl "/w/1.png" lands between them unchanged.
        return "http://images.example" + pngUrl + "@220w_1wh.jpeg";
    }

    public boolean isPraised() {
        // setPraise(1) is the only way to make this true; the default 0 of a missing ispraise key
        // reads as not praised.
        return praise == 1;
    }

    /**
     * Changes only the flag; praiseNum keeps its value until setPraiseNum is called.
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUploadTime(int uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPraise() {
        return praise;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }
}
