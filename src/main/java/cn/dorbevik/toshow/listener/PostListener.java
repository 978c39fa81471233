package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api.notice.NotificationResponse;
import cn.dorbevik.toshow.api.post.PostListResponse;
import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * A collection's work grid and its header as TopicPresenter2 drives them.
 */
public interface PostListener extends ErrorListener {
    void onPostsLoaded(PostListResponse response);

    void onNotificationLoaded(NotificationResponse response);

    void onLikeResult(BaseResponse2 response, int position);

    void clear();
}
