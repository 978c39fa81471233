/*
 * Response whose result key holds a single string.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * Response that contains miscellaneous server responses like String
 */
public class StringResponse extends BaseResponse2 {

    /**
     * Null when the response has no result key.
     */
    @SerializedName("result")
    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
