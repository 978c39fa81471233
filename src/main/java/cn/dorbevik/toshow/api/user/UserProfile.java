/*
 * Holds one user entry of a user list as parsed from JSON. It has no setters, so it is read-only
 * once parsed.
 */
package cn.dorbevik.toshow.api.user;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
  @SerializedName("uid") private int uid;
  @SerializedName("headpic") private String headPic;
  @SerializedName("roletype") private int roleType;
  @SerializedName("nickname") private String nickname;
  @SerializedName("createtime") private long createTime;

  /**
   * Builds the avatar address as the image host, then headPic, then the fixed size suffix, with no
   * separator added between them.
   */
  public String getAvatarUrl() {
    return "http://images.example" + headPic + "@180w_1wh.jpeg";
  }

  public long getCreateTime() {
    return createTime;
  }

  public String getNickname() {
    return nickname;
  }

  public int getRoleType() {
    return roleType;
  }

  public int getUid() {
    return uid;
  }
}
