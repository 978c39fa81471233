/*
 * Wraps a comment list reply: status and message come from BaseResponse2, and the "result" array
 * is parsed into CommentItem objects.
 */
package cn.dorbevik.toshow.api.comment;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

public class CommentListResponse extends BaseResponse2 {
  @SerializedName("result") private List<CommentItem> comments;

  public List<CommentItem> getComments() {
    return comments;
  }
}
