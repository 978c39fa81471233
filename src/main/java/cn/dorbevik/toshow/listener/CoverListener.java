/*
 * Callbacks for picking a collection cover: a loading pair, the posts to pick from, and the
 * response to changing the cover.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api.post.PostListResponse;
import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * The collection cover picker as FollowPresenter reports to it.
 */
public interface CoverListener extends ErrorListener {
    void showLoading();

    void hideLoading();

    void showPosts(PostListResponse response);

    void onCoverChanged(BaseResponse2 response);
}
