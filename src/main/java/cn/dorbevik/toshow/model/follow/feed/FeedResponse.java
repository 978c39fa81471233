/*
 * Wraps a single-feed response: the object under the result key is read into one FeedItem, which
 * is null if the key is absent.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class FeedResponse extends BaseResponse2 {

    @SerializedName("result")
    private FeedItem feed;

    public FeedItem getFeed() {
        return feed;
    }
}
