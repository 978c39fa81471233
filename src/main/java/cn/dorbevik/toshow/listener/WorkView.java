/*
 * Callbacks for a work page: the work's detail, its comments, a removal with its message, and the
 * start and end of loading.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api.comment.CommentListResponse;
import cn.dorbevik.toshow.work.WorkDetailResponse;

/**
 * The work page as its presenters see it.
 */
public interface WorkView extends ErrorListener {
    void onWorkLoaded(WorkDetailResponse response);

    void onCommentsLoaded(CommentListResponse response);

    void onItemRemoved(String message);

    void onLoadingStarted();

    void onLoadingFinished();
}
