/*
 * Wraps a comment list response: the JSON array under the result key becomes the FeedComment list,
 * next to the fields BaseResponse2 maps. The list is null when result is absent.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedCommentResponse extends BaseResponse2 {

    @SerializedName("result")
    private List<FeedComment> comments;

    public List<FeedComment> getComments() {
        return comments;
    }
}
