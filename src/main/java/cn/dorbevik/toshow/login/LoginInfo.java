package cn.dorbevik.toshow.login;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {

    @SerializedName("token")
    private String token;

    @SerializedName("uid")
    private int userId;

    //==========getters

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }
}
