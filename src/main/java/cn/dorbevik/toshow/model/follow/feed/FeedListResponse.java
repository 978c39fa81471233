/*
 * Wraps a feed page: the array under the result key becomes the FeedItem list, alongside
 * BaseResponse2's fields, and it is null if result is missing.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedListResponse extends BaseResponse2 {

    @SerializedName("result")
    private List<FeedItem> feeds;

    public List<FeedItem> getFeeds() {
        return feeds;
    }

}
