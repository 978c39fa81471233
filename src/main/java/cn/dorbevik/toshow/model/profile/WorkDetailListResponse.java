/*
 * Wraps a list of work details: the array under result becomes WorkDetail entries next to
 * BaseResponse2's fields. The setter replaces the list, and the list is null if result is missing.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkDetailListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<WorkDetail> works;

    public void setWorks(List<WorkDetail> works) {
        this.works = works;
    }

    public List<WorkDetail> getWorks() {
        return works;
    }
}
