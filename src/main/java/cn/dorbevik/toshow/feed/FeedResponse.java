/*
 * Response wrapper whose "result" key holds a single FeedData object rather than a list.
 */
package cn.dorbevik.toshow.feed;

import cn.dorbevik.toshow.api2.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class FeedResponse extends BaseResponse2 {

    @SerializedName("result")
    FeedData result;

    public void setResult(FeedData result) {
        this.result = result;
    }

    public FeedData getResult() {
        return result;
    }
}
