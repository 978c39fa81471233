/*
 * Collection page callbacks: the works page, a notification, a like result with the grid position
 * it concerns, showing and hiding the header, and a profile click, with failures through onError.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api.notice.NotificationResponse;
import cn.dorbevik.toshow.api.post.PostListResponse;
import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * A collection's page as TopicPresenter2 reports to it: its works, its header and likes.
 */
public interface ToolbarListener extends ErrorListener {
    void onPostsLoaded(PostListResponse response);

    void onNotificationLoaded(NotificationResponse response);

    void onLikeResult(BaseResponse2 response, int position);

    void onHeaderShown();

    void onHeaderHidden();

    void onProfileClick();
}
