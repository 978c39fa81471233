/*
 * Callbacks a topic screen gets: the loaded topic list, and the server's answer to deleting a
 * topic.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.feed.TopicListResponse;

public interface TopicView extends ErrorListener {
    void onTopicsLoaded(TopicListResponse response);

    void onTopicDeleted(BaseResponse2 response);
}
