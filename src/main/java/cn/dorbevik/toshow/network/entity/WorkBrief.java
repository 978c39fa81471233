/*
 * Holds a short view of one work, filled by Gson from lower-case JSON keys, and builds a thumbnail
 * address from its stored image path. It implements Serializable, so its plain int and String
 * fields can pass through Java serialization.
 */
package cn.dorbevik.toshow.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkBrief implements Serializable {
	@SerializedName("workid")
    int workId;
    @SerializedName("pngurl")
    String pngUrl;
    @SerializedName("ispraise")
    int praised;
    @SerializedName("createtime")
    int createTime;
    @SerializedName("workdescription")
    String description;
    @SerializedName("praisenum")
    int praiseNum;

    public void setPngUrl(String pngUrl) {
    	this.pngUrl = pngUrl;
    }

    public void setDescription(String description) {
    	this.description = description;
	}

    public int getPraised() {
    	return praised;
	}

	/**
	 * Joins a fixed image host, the stored path and a fixed JPEG suffix with no separator added,
	 * so a stored path such as /w/1.png sits right after the host; a null path puts the text null
	 * there.
	 */
	public String getThumbnailUrl() {
		return "http://img.gallery.example" + pngUrl + "@280w_1wh.jpeg";
	}

	public void setWorkId(int workId) {
    	this.workId = workId;
	}

	public int getPraiseNum() {
    	return praiseNum;
	}

	public String getDescription() {
    	return description;
	}

	public int getWorkId() {
    	return workId;
	}

	public int getCreateTime() {
    	return createTime;
	}

	public void setPraised(int praised) {
    	this.praised = praised;
	}

	public void setPraiseNum(int praiseNum) {
    	this.praiseNum = praiseNum;
	}

	public String getPngUrl() {
    	return pngUrl;
	}

	public void setCreateTime(int createTime) {
    	this.createTime = createTime;
	}
}
