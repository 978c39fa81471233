package cn.dorbevik.toshow.profileresult;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.response.login.LoginUser;

public class ProfileResponse extends BaseResponse2 {

    @SerializedName("result")
    LoginUser info;

    //======================Getters

    public LoginUser getInfo() {
        return info;
    }
}
