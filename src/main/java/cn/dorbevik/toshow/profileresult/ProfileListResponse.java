package cn.dorbevik.toshow.profileresult;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class ProfileListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<ProfileFlags> profiles;


    //================== setters

    public void setProfiles(List<ProfileFlags> profiles) {
        this.profiles = profiles;
    }

    //================== getters

    public List<ProfileFlags> getProfiles() {
        return profiles;
    }

}
