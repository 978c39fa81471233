/*
 * Response whose result key holds a single count.
 */
package cn.dorbevik.toshow.response.feed;

import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.api2.BaseResponse2;

public class CountResponse extends BaseResponse2 {
    /**
     * Stays 0 when the result key is missing, the same as a real count of zero.
     */
    @SerializedName("result")
    int count;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
