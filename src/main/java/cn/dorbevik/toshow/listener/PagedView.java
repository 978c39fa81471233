package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api.post.PostListResponse;
import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * A paged grid of works (WorkPageFragment): its pages, the answer to a like or unlike of the work
 * at a position, and the loading indicator.
 */
public interface PagedView extends ErrorListener {
    void onPostsLoaded(PostListResponse result);

    void onLiked(BaseResponse2 result, int position);

    void onUnliked(BaseResponse2 result, int position);

    void onFinish();

    void onStart2();
}
