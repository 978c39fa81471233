/*
 * Wraps a reply whose "result" array is parsed into FollowUser entries, alongside the status and
 * message inherited from BaseResponse2.
 */
package cn.dorbevik.toshow.api.comment;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

public class FollowListResponse extends BaseResponse2 {
  @SerializedName("result") private List<FollowUser> users;

  public List<FollowUser> getUsers() {
    return users;
  }
}
