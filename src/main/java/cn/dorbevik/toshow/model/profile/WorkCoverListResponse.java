/*
 * Wraps a list of work covers: the array under result becomes WorkCover entries next to
 * BaseResponse2's fields. The setter replaces the list, and the list is null if result is missing.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkCoverListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<WorkCover> covers;

    public void setCovers(List<WorkCover> covers) {
        this.covers = covers;
    }

    public List<WorkCover> getCovers() {
        return covers;
    }
}
