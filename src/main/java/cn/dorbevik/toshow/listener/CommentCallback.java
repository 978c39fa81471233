/*
 * Comment view callbacks; the results of sending and deleting arrive as message strings, separate
 * from the loaded list.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api.comment.CommentListResponse;

/**
 * A work's comment list as CommentPresenter2 sees it.
 */
public interface CommentCallback extends ErrorListener {
    void onCommentsLoaded(CommentListResponse response);

    void onCommentSent(String message);

    void onCommentDeleted(String message);

    void showProgress();

    void hideProgress();
}
