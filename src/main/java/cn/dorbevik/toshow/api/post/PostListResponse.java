/*
 * Wraps a reply whose "result" array is parsed into PostItem objects, with status and message from
 * BaseResponse2.
 */
package cn.dorbevik.toshow.api.post;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

public class PostListResponse extends BaseResponse2 {
  @SerializedName("result") List<PostItem> posts;

  public List<PostItem> getPosts() {
    return posts;
  }
}
