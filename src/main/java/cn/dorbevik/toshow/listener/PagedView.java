/*
 * Like and unlike results carry the grid position of the work they concern; the loaded posts
 * arrive as one PostListResponse page.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api.post.PostListResponse;
import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * A grid of works that can be liked and unliked: onLoadingStarted shows the spinner, onLoadingFinished hides it.
 */
public interface PagedView extends ErrorListener {
    void onPostsLoaded(PostListResponse result);

    void onLiked(BaseResponse2 result, int position);

    void onUnliked(BaseResponse2 result, int position);

    void onLoadingStarted();

    void onLoadingFinished();
}
