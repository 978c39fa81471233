/*
 * Carries one WorkInfo under the JSON result key on top of BaseResponse2, null when the key is
 * missing.
 */
package cn.dorbevik.toshow.work;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class WorkDetailResponse extends BaseResponse2 {

    @SerializedName("result")
    private WorkInfo work;

    public void setWork(WorkInfo work) {
        this.work = work;
    }

    public WorkInfo getWork() {
        return work;
    }
}
