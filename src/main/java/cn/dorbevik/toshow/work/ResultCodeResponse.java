/*
 * Exposes the integer under the JSON result key as a code, which defaults to 0 when the key is
 * absent.
 */
package cn.dorbevik.toshow.work;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class ResultCodeResponse extends BaseResponse2 {

    @SerializedName("result")
    private int code;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
