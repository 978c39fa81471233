/*
 * Represents one comment as parsed from JSON, with the author's details kept in a nested UserModel
 * that several accessors read through. The setters for uid, nickname and role type create that
 * UserModel on demand, so an item built with the no-arg constructor can be filled field by field.
 */
package cn.dorbevik.toshow.api.comment;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.model.profile.UserModel;

public class CommentItem {
  @SerializedName("diyurl") private String diyUrl;
  @SerializedName("cid") private int commentId;
  @SerializedName("user") private UserModel user;
  @SerializedName("commentstr") private String content;
  @SerializedName("posttime") private long postTime;
  @SerializedName("replytouid") private int replyToUid;
  @SerializedName("replytonickname") private String replyToNickname;
  /**
   * Has no serialized name. When it is set and non-empty, getAvatarUrl returns it in place of the
   * author's avatar.
   */
  @Expose private String avatarUrl;

  public CommentItem() {
  }

  /**
   * Prefers the locally set avatarUrl. TextUtils.isEmpty treats both null and "" as unset, and in
   * that case the author's avatar from the user object is returned instead.
   */
  public String getAvatarUrl() {
    if (TextUtils.isEmpty(avatarUrl)) {
      return user.getAvatarUrl();
    }
    return avatarUrl;
  }

  public int getCommentId() {
    return commentId;
  }

  public String getContent() {
    return content;
  }

  public String getDiyUrl() {
    return diyUrl;
  }

  public String getUserNickname() {
    return user.getNickname();
  }

  public long getPostTime() {
    return postTime;
  }

  public String getReplyToNickname() {
    return replyToNickname;
  }

  public int getReplyToUid() {
    return replyToUid;
  }

  public int getUserRoleType() {
    return user.getRoleType();
  }

  public int getUserUid() {
    return user.getUid();
  }

  /**
   * Builds a comment locally. This constructor leaves diyUrl null, so it has to be set separately
   * through setDiyUrl.
   */
  public CommentItem(int commentId, UserModel user, String content, long postTime, int replyToUid,
      String replyToNickname, String avatarUrl) {
    this.commentId = commentId;
    this.user = user;
    this.content = content;
    this.postTime = postTime;
    this.replyToUid = replyToUid;
    this.replyToNickname = replyToNickname;
    this.avatarUrl = avatarUrl;
  }

  /**
   * Creates the UserModel before writing if there is none yet, the same pattern used by
   * setUserNickname and setUserRoleType.
   */
  public void setUserUid(int uid) {
    if (user == null) {
      user = new UserModel();
    }
    user.setUid(uid);
  }

  public void setDiyUrl(String diyUrl) {
    this.diyUrl = diyUrl;
  }

  public void setUserNickname(String nickname) {
    if (user == null) {
      user = new UserModel();
    }
    user.setNickname(nickname);
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public void setPostTime(long postTime) {
    this.postTime = postTime;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setUserRoleType(int roleType) {
    if (user == null) {
      user = new UserModel();
    }
    user.setRoleType(roleType);
  }
}
