/*
 * Wraps a reply whose "result" object is one NotificationItem, next to status and message from
 * BaseResponse2. The setter lets code build or replace the item locally.
 */
package cn.dorbevik.toshow.api.notice;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class NotificationResponse extends BaseResponse2 {
  @SerializedName("result") NotificationItem notification;

  public void setNotification(NotificationItem notification) {
    this.notification = notification;
  }

  public NotificationItem getNotification() {
    return notification;
  }
}
