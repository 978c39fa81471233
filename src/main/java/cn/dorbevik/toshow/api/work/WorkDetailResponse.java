/*
 * Wraps a reply whose "result" object is parsed into one WorkItem, with status and message
 * inherited.
 */
package cn.dorbevik.toshow.api.work;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class WorkDetailResponse extends BaseResponse2 {
  @SerializedName("result") WorkItem work;

  public WorkItem getWork() {
    return work;
  }
}
