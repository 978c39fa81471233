package cn.dorbevik.toshow.login;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class LoginResponse extends BaseResponse2 {

    @SerializedName("result")
    private LoginInfo info;

    //============getters

    public LoginInfo getInfo() {
        return info;
    }
}
