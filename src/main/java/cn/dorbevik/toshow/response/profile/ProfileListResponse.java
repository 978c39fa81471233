/*
 * Response whose result key holds a list of user profiles.
 */
package cn.dorbevik.toshow.response.profile;

import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

public class ProfileListResponse extends BaseResponse2 {

  /**
   * Null when the response has no result key, so check it before iterating.
   */
  @SerializedName("result")
  private List<UserModel> profiles;

  public void setProfiles(List<UserModel> profiles) {
    this.profiles = profiles;
  }

  public List<UserModel> getProfiles() {
    return profiles;
  }
}
