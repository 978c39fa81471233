/*
 * Holds one post from a post list: a work id, an image path, a description, a praise count and
 * praise state, the creator as a UserModel, and a lastPraise value. Gson can fill it from JSON
 * without running either constructor. The constructors and setters let code build or patch items
 * locally.
 */
package cn.dorbevik.toshow.api.post;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.model.profile.UserModel;

public class PostItem {
  @SerializedName("lastpraise") private int lastPraise;
  @SerializedName("workid") private int workId;
  @SerializedName("pngurl") private String pngUrl;
  @SerializedName("workdescription") private String description;
  @SerializedName("praisenum") private int praiseNum;
  @SerializedName("createby") private UserModel creator;
  /**
   * Stored as the raw integer from the server. isPraised maps only the value 1 to true, and
   * setPraised writes the integer back unchanged.
   */
  @SerializedName("ispraise") private int isPraised;

  public PostItem(int workId, String pngUrl, String description, int praiseNum, UserModel creator,
      int isPraised) {
    this.workId = workId;
    this.pngUrl = pngUrl;
    this.description = description;
    this.praiseNum = praiseNum;
    this.creator = creator;
    this.isPraised = isPraised;
  }

  public void setPngUrl(String pngUrl) {
    this.pngUrl = pngUrl;
  }

  /**
   * Wraps pngUrl with the image host and a fixed size suffix. getPngUrl returns the stored
   * relative path as it is.
   */
  public String getImageUrl() {
    return "http://images.example" + pngUrl + "@280w_1wh.jpeg";
  }

  public String getPngUrl() {
    return pngUrl;
  }

  public void setWorkId(int workId) {
    this.workId = workId;
  }

  public UserModel getCreator() {
    return creator;
  }

  public String getDescription() {
    return description;
  }

  public int getWorkId() {
    return workId;
  }

  public boolean isPraised() {
    return isPraised == 1;
  }

  public void setCreator(UserModel creator) {
    this.creator = creator;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setPraiseNum(int praiseNum) {
    this.praiseNum = praiseNum;
  }

  public int getPraiseNum() {
    return praiseNum;
  }

  public void setPraised(int praised) {
    isPraised = praised;
  }

  public void setLastPraise(int lastPraise) {
    this.lastPraise = lastPraise;
  }

  public int getLastPraise() {
    return lastPraise;
  }

  /**
   * Builds a minimal item with only an id and an image path. creator stays null and the counts and
   * flags stay 0, so isPraised gives false.
   */
  public PostItem(int workId, String pngUrl) {
    this.workId = workId;
    this.pngUrl = pngUrl;
  }
}
