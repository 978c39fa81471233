/*
 * Response whose result key holds a single topic and feed id pair.
 */
package cn.dorbevik.toshow.response.feed;

import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.api2.BaseResponse2;

public class FeedRefResponse extends BaseResponse2 {
    /**
     * Null when the response has no result key.
     */
    @SerializedName("result")
    FeedRef feedRef;

    public void setFeedRef(FeedRef feedRef) {
        this.feedRef = feedRef;
    }

    public FeedRef getFeedRef() {
        return feedRef;
    }
}
