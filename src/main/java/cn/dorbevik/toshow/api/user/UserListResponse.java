/*
 * Wraps a reply whose "result" array is parsed into UserProfile objects, with status and message
 * from BaseResponse2.
 */
package cn.dorbevik.toshow.api.user;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

public class UserListResponse extends BaseResponse2 {
  @SerializedName("result") List<UserProfile> users;

  public List<UserProfile> getUsers() {
    return users;
  }
}
