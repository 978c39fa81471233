/*
 * Wraps a reply whose "result" array is returned as a list of strings, next to status and message
 * from BaseResponse2.
 */
package cn.dorbevik.toshow.api.work;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

public class StringListResponse extends BaseResponse2 {

  @SerializedName("result") List results;

  public List<String> getResults() {
    return results;
  }
}
