/*
 * Base of every response wrapper in this package set, holding the status code and message that
 * each reply carries. Each subclass adds its own "result" field.
 */
package cn.dorbevik.toshow.api2;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BaseResponse2 {
  @SerializedName("status") private int status;
  @SerializedName("message") private String message;

  public String getMessage() {
    return message;
  }

  public int getStatus() {
    return status;
  }

  /**
   * Renders the whole object as JSON through a fresh Gson instance, including the fields of the
   * runtime subclass.
   */
  @Override public String toString() {
    return new Gson().toJson(this);
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
