/*
 * Receives a work's likers as a FollowListResponse, with start and finish hooks around each load.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api.comment.FollowListResponse;

/**
 * A work's likers as LikesPresenter sees them.
 */
public interface LikesView extends ErrorListener {
    void onLikesLoaded(FollowListResponse response);

    void onLoadStart();

    void onFinish();
}
