package cn.dorbevik.toshow.workgroup;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class WorkGroupListResponse extends BaseResponse2  {

    @SerializedName("result")
    private List<WorkGroup> groups;

    //================== setters

    public void setGroups(List<WorkGroup> groups) {
        this.groups = groups;
    }

    //================== getters

    public List<WorkGroup> getGroups() {
        return groups;
    }
}
