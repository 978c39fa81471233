package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;

/**
 * Follow feed callbacks: the feed list, reloaded comments, a comment-state reset, a server failure
 * as a BaseResponse2 kept apart from onError, and pull to refresh.
 */
public interface MomentsView extends ErrorListener {
    void onFollowListLoaded(FeedListResponse response);

    void onCommentsReloaded(FeedCommentResponse response);

    void resetCommentState();

    void showError(BaseResponse2 response);

    void onPullRefresh();
}
