/*
 * Holds one saved draft, either read from JSON by Gson through the annotated keys or built locally
 * through the constructor, and then read and changed through plain getters and setters. Neither
 * the constructor nor the getter copies the thumbnail array, so the object shares that array with
 * whoever handed it in.
 */
package cn.dorbevik.toshow.draft;

import com.google.gson.annotations.SerializedName;

public class Draft {

	@SerializedName("draft_id")
	int draftId;
	@SerializedName("create_time")
	long createTime;
	@SerializedName("modify_time")
	long modifyTime;
	@SerializedName("imgjsonurl")
	String jsonUrl;
	@SerializedName("imgpngurl")
	String pngUrl;
	@SerializedName("topic_id")
	int topicId;

	/**
	 * status has no constructor parameter, so it stays 0 until setStatus is called or a
	 * deserializer fills it.
	 */
	int status;
	int imageCount;
	/**
	 * Keeps the caller's array reference itself, so changing that array later changes what
	 * getThumbnailBytes returns.
	 */
	byte[] thumbnailBytes;

	/**
	 * Takes every field except status; both timestamps are longs, while the work classes keep
	 * their create times as ints.
	 */
	public Draft(int draftId, long createTime, long modifyTime, String jsonUrl, String pngUrl, int topicId, int imageCount, byte[] thumbnailBytes) {
		this.draftId = draftId;
		this.createTime = createTime;
		this.modifyTime = modifyTime;
		this.jsonUrl = jsonUrl;
		this.pngUrl = pngUrl;
		this.topicId = topicId;
		this.imageCount = imageCount;
		this.thumbnailBytes = thumbnailBytes;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getImageCount() {
		return imageCount;
	}

	public int getDraftId() {
		return draftId;
	}

	public String getJsonUrl() {
		return jsonUrl;
	}

	public String getPngUrl() {
		return pngUrl;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public byte[] getThumbnailBytes() {
		return thumbnailBytes;
	}

	public int getTopicId() {
		return topicId;
	}

	public int getStatus() {
		return status;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}

	public void setPngUrl(String pngUrl) {
		this.pngUrl = pngUrl;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public void setDraftId(int draftId) {
		this.draftId = draftId;
	}

	public void setThumbnailBytes(byte[] thumbnailBytes) {
		this.thumbnailBytes = thumbnailBytes;
	}
}
