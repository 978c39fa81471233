/*
 * Holds one work: its id, a diy flag, and relative paths to a PNG image and a JSON file. It
 * implements Serializable so the object can be passed around in serialized form.
 */
package cn.dorbevik.toshow.api.work;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkItem implements Serializable {
  @SerializedName("diy") int diy;
  @SerializedName("work_id") int workId;
  @SerializedName("pngurl") String pngUrl;
  @SerializedName("workjsonurl") String workJsonUrl;

  public WorkItem(int workId, String pngUrl, String workJsonUrl) {
    this.workId = workId;
    this.pngUrl = pngUrl;
    this.workJsonUrl = workJsonUrl;
  }

  /**
   * The full image address is the image host, then the relative pngUrl, then a size suffix.
   * getCdnWorkJsonUrl instead puts a separate file host in front and adds no suffix.
   */
  public String getImageUrl() {
    return "http://images.example" + pngUrl + "@500w_1wh.jpeg";
  }

  public void setWorkJsonUrl(String workJsonUrl) {
    this.workJsonUrl = workJsonUrl;
  }

  public int getWorkId() {
    return workId;
  }

  public String getCdnWorkJsonUrl() {
    return "http://cdn-files.example" + workJsonUrl;
  }

  /**
   * Only the value 1 counts as diy; any other value gives false.
   */
  public boolean isDiy() {
    return diy == 1;
  }

  public void setPngUrl(String pngUrl) {
    this.pngUrl = pngUrl;
  }

  public void setWorkId(int workId) {
    this.workId = workId;
  }

  public void setDiy(int diy) {
    this.diy = diy;
  }
}
