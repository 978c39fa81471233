/*
 * Holds one notification parsed from JSON: two description lines, text, a link, a picture path
 * with a role type, a banner path, and an optional ReworkInfo block read from "extra". The picture
 * and banner fields store relative paths, which the getters turn into full image addresses.
 */
package cn.dorbevik.toshow.api.notice;

import com.google.gson.annotations.SerializedName;

public class NotificationItem {
  @SerializedName("descriptionup") String descriptionUp;
  @SerializedName("descriptiondown") String descriptionDown;
  @SerializedName("headpic") String headPic;
  @SerializedName("extra") ReworkInfo extra;
  @SerializedName("role_type") int roleType;
  @SerializedName("banner_url") String bannerUrl;
  @SerializedName("text") String text;
  @SerializedName("url") String url;

  public void setExtra(ReworkInfo extra) {
    this.extra = extra;
  }

  public String getDescriptionDown() {
    return descriptionDown;
  }

  public String getDescriptionUp() {
    return descriptionUp;
  }

  public void setHeadPic(String headPic) {
    this.headPic = headPic;
  }

  /**
   * Adds the image host before headPic and the fixed size suffix after it, unlike getBannerUrl,
   * which adds only the host.
   */
  public String getHeadPicUrl() {
    return "http://images.example" + headPic + "@180w_1wh.jpeg";
  }

  public int getRoleType() {
    return roleType;
  }

  public String getText() {
    return text;
  }

  public String getUrl() {
    return url;
  }

  public void setRoleType(int roleType) {
    this.roleType = roleType;
  }

  public void setDescriptionDown(String descriptionDown) {
    this.descriptionDown = descriptionDown;
  }

  public void setDescriptionUp(String descriptionUp) {
    this.descriptionUp = descriptionUp;
  }

  public ReworkInfo getExtra() {
    return extra;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Returns the host plus the raw banner path with no size suffix. A null path still gives a
   * string, one that ends in "null".
   */
  public String getBannerUrl() {
    return "http://images.example" + bannerUrl;
  }

  public void setBannerUrl(String bannerUrl) {
    this.bannerUrl = bannerUrl;
  }
}
