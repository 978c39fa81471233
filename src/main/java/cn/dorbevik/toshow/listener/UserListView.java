/*
 * Callbacks for the follow feed screen: the loaded list, updated comments, a sent comment, an
 * error carried in a response body, a refresh, and the end of loading.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;

/**
 * The follow feed screen as UserListPresenter drives it.
 */
public interface UserListView extends ErrorListener {
    void onListLoaded(FeedListResponse response);

    void onCommentsUpdated(FeedCommentResponse response);

    void showError(BaseResponse2 response);

    void onCommentSent();

    void onRefresh();

    void onLoadingFinished();
}
