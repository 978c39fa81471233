/*
 * A topic page receives its FeedResponse through onLoadSuccess and a NotificationResponse through
 * onMessage; failures go to onError.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api.notice.NotificationResponse;
import cn.dorbevik.toshow.feed.FeedResponse;

/** A topic's page (PagedCommentPresenter): the topic with its works. */
public interface CommentView extends ErrorListener {
    void onLoadSuccess(FeedResponse topicResponse);

    void onMessage(NotificationResponse message);
}
