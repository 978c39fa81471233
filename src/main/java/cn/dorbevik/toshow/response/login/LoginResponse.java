package cn.dorbevik.toshow.response.login;

import b.f.a.z.c_2;
import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * The login "result" is a bare int code, which is 0 when unset.
 */
public class LoginResponse extends BaseResponse2 {

    @c_2("result")
    private int result;

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
