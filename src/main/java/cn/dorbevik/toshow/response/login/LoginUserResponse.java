package cn.dorbevik.toshow.response.login;

import b.f.a.z.c_2;
import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * Wraps a single LoginUser under "result"; it may be null.
 */
public class LoginUserResponse extends BaseResponse2 {

    @c_2("result")
    private LoginUser user;

    public void setUser(LoginUser user) {
        this.user = user;
    }

    public LoginUser getUser() {
        return user;
    }
}
