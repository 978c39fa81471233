/*
 * Wraps a reply whose "result" object is parsed into a single VideoInfo, alongside status and
 * message from BaseResponse2.
 */
package cn.dorbevik.toshow.api.video;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class VideoDetailResponse extends BaseResponse2 {
  @SerializedName("result") private VideoInfo video;

  public void setVideo(VideoInfo video) {
    this.video = video;
  }

  public VideoInfo getVideo() {
    return video;
  }
}
