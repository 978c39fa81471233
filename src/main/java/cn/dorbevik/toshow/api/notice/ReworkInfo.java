/*
 * Holds the "extra" block of a notification: a source nickname, user id and work id, an integer
 * rework value, and relative paths to a JSON resource and a PNG image.
 */
package cn.dorbevik.toshow.api.notice;

import com.google.gson.annotations.SerializedName;

public class ReworkInfo {
  @SerializedName("fromnickname") String fromNickname;
  @SerializedName("fromuid") int fromUid;
  @SerializedName("fromworkid") int fromWorkId;
  @SerializedName("jsonurl") String jsonUrl;
  @SerializedName("rework") int rework;
  @SerializedName("pngurl") String pngUrl;

  public String getFromNickname() {
    return fromNickname;
  }

  public int getFromUid() {
    return fromUid;
  }

  public int getFromWorkId() {
    return fromWorkId;
  }

  /**
   * Both URL getters put a host in front of the stored relative path. The resource address uses a
   * different host from the image address and adds no size suffix.
   */
  public String getResourceUrl() {
    return "http://resources.example" + jsonUrl;
  }

  public String getImageUrl() {
    return "http://images.example" + pngUrl + "@180w_1wh.jpeg";
  }

  public int getRework() {
    return rework;
  }

  public void setFromNickname(String fromNickname) {
    this.fromNickname = fromNickname;
  }

  public void setFromWorkId(int fromWorkId) {
    this.fromWorkId = fromWorkId;
  }

  public void setPngUrl(String pngUrl) {
    this.pngUrl = pngUrl;
  }

  public void setFromUid(int fromUid) {
    this.fromUid = fromUid;
  }

  public void setJsonUrl(String jsonUrl) {
    this.jsonUrl = jsonUrl;
  }
}
