/*
 * Feed detail callbacks: the feed and its comments load separately, removing a comment reports the
 * raw response, and onLoadingFinished ends the loading state.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedResponse;

/**
 * The feed detail screen as FollowListPresenter drives it.
 */
public interface FollowListView extends ErrorListener {
    void onFeedLoaded(FeedResponse response);

    void onCommentsLoaded(FeedCommentResponse response);

    void onCommentRemoved(BaseResponse2 response);

    void onLoadingFinished();
}
