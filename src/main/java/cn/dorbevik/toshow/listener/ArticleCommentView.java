/*
 * View contract for a user list: a loading pair and the loaded page, with errors through onError.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api.user.UserListResponse;

public interface ArticleCommentView extends ErrorListener {
    void showLoading();

    void hideLoading();

    void onListLoaded(UserListResponse response);
}
