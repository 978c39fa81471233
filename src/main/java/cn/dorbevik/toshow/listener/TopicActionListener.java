/*
 * Topic editor callbacks: a feed reference, a count, a work detail and the feed itself each arrive
 * through their own method; the count is the feed package's CountResponse, not the profileresult
 * one.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api.work.WorkDetailResponse;
import cn.dorbevik.toshow.feed.FeedResponse;
import cn.dorbevik.toshow.response.feed.CountResponse;
import cn.dorbevik.toshow.response.feed.FeedRefResponse;

/**
 * The topic create and edit screen as ActionPresenter drives it.
 */
public interface TopicActionListener extends ErrorListener {
    void showFeedRef(FeedRefResponse response);

    void showCount(CountResponse response);

    void showWork(WorkDetailResponse response);

    void showFeed(FeedResponse response);
}
