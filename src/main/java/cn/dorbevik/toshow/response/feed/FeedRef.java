package cn.dorbevik.toshow.response.feed;

import b.f.a.z.c_2;

/**
 * Holds a topic id and a feed id; both stay 0 until set.
 */
public class FeedRef {
    @c_2("topicid")
    int topicId;
    @c_2("feedid")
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
