/*
 * Pairs a topic id with a feed id, read from the keys topicid and feedid.
 */
package cn.dorbevik.toshow.response.feed;

import com.google.gson.annotations.SerializedName;

public class FeedRef {
    /**
     * Package-private ints that stay 0 when their keys are missing.
     */
    @SerializedName("topicid")
    int topicId;
    @SerializedName("feedid")
    int feedId;

    public int getFeedId() {
        return feedId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
