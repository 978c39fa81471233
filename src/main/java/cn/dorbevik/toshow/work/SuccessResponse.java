/*
 * Turns the integer result key into a flag where only 1 means success; a missing key reads as 0,
 * so false.
 */
package cn.dorbevik.toshow.work;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class SuccessResponse extends BaseResponse2 {

    @SerializedName("result")
    private int resultCode;

    public boolean isSuccess() {
        return resultCode == 1;
    }
}
