/*
 * Carries a list of integer ids from a reply's "result" field, with status and message inherited
 * from BaseResponse2. setIds lets code replace the list after parsing.
 */
package cn.dorbevik.toshow.api.notice;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

public class IntListResponse extends BaseResponse2 {

  @SerializedName("result") List<Integer> ids;

  public void setIds(List<Integer> ids) {
    this.ids = ids;
  }

  public List<Integer> getIds() {
    return ids;
  }
}
