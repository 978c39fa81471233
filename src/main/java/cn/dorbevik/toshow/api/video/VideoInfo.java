/*
 * Holds a video address and an md5 value, parsed from a video detail reply.
 */
package cn.dorbevik.toshow.api.video;

import com.google.gson.annotations.SerializedName;

public class VideoInfo {

  /**
   * Mapped from the JSON key spelled "vediourl". Changing that key here would stop the field from
   * being filled.
   */
  @SerializedName("vediourl") private String videoUrl;
  @SerializedName("md5") private String md5;

  public String getMd5() {
    return md5;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }
}
