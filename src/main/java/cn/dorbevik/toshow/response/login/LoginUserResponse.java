/*
 * Response whose result key holds the logged-in user's data.
 */
package cn.dorbevik.toshow.response.login;

import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.api2.BaseResponse2;

public class LoginUserResponse extends BaseResponse2 {

    /**
     * Null when the response has no result key.
     */
    @SerializedName("result")
    private LoginUser user;

    public void setUser(LoginUser user) {
        this.user = user;
    }

    public LoginUser getUser() {
        return user;
    }
}
