/*
 * Holds one user entry of a follow list, as parsed from JSON.
 */
package cn.dorbevik.toshow.api.comment;

import com.google.gson.annotations.SerializedName;

public class FollowUser {
  @SerializedName("uid") private int uid;
  @SerializedName("headpic") private String headPic;
  @SerializedName("roletype") private int roleType;
  @SerializedName("nickname") private String nickname;
  @SerializedName("isfollow") private int isFollow;

  /**
   * Puts the image host in front of the stored path and a fixed size suffix after it. A null
   * headPic ends up as the text "null" in the middle.
   */
  public String getAvatarUrl() {
    return "http://images.example" + headPic + "@180w_1wh.jpeg";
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

  /**
   * Only the integer 1 counts as following; 0 or any other value gives false.
   */
  public boolean isFollow() {
    return isFollow == 1;
  }
}
