/*
 * Response whose result key holds a single int; this class gives no meaning to its values.
 */
package cn.dorbevik.toshow.response.login;

import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.api2.BaseResponse2;

public class LoginResponse extends BaseResponse2 {

    /**
     * Stays 0 when the result key is missing.
     */
    @SerializedName("result")
    private int result;

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
