/*
 * Carries the list of work summaries under the JSON result key, extending BaseResponse2; the list
 * is null when the key is missing.
 */
package cn.dorbevik.toshow.network.entity;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

public class WorkSummaryListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<WorkSummary> works;

    public void setWorks(List<WorkSummary> works) {
        this.works = works;
    }

    public List<WorkSummary> getWorks() {
        return works;
    }
}
