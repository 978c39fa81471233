/*
 * Loads one work's details and pages its comments through WorkPublishApi, and deletes comments.
 * The userId field is the id passed to both getWorkInfo and getCommentList. loadedCount is the
 * comment offset: reloadComments resets it and sets it to the first page's size, and loadMore adds
 * each page's size. refresh fires loadSubject and reloadComments back to back without waiting, so
 * the two responses can reach the view in either order.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.comment.CommentItem;
import cn.dorbevik.toshow.api.comment.CommentListResponse;
import cn.dorbevik.toshow.work.WorkDetailResponse;
import cn.dorbevik.toshow.listener.WorkView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

import java.util.List;

public class ListPresenter2 implements ItemActionPresenter {

    public static final int PAGE_SIZE = 15;
    private WorkPublishApi repository;
    private WorkView view;
    private int userId;
    /**
     * Example: a reload returning 15 comments then a loadMore returning 4 leaves 19 as the next
     * offset.
     */
    private int loadedCount = 0;

    public ListPresenter2(WorkView view, WorkPublishApi repository, int userId) {
        this.view = view;
        this.repository = repository;
        this.userId = userId;
    }

    @Override
    public void loadMore() {
        repository.getCommentList(userId, loadedCount, PAGE_SIZE, new ResponseHandler<CommentListResponse>() {
            @Override
            public void deliverResult(CommentListResponse result) {
                if (view == null) {
                    return;
                }
                final List<CommentItem> comments = result.getComments();
                // A null comment list keeps the offset, so the next loadMore asks for the same
                // page.
                if (comments != null) {
                    loadedCount += comments.size();
                }
                view.onCommentsLoaded(result);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    @Override
    public void loadSubject() {
        // The handler comes first and the id second in this call, unlike the other repository
        // calls in this class.
        repository.getWorkInfo(new ResponseHandler<WorkDetailResponse>() {
            @Override
            public void deliverResult(WorkDetailResponse result) {
                if (view != null) {
                    // Both outcomes end the loading state before the view is given the work or the
                    // error.
                    view.onLoadingFinished();
                    view.onWorkLoaded(result);
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onError(error);
                }
            }
        }, userId);
    }

    @Override
    public void reloadComments() {
        // Reset before the request so it asks from offset 0; the callback assigns the first page's
        // size instead of adding.
        loadedCount = 0;
        repository.getCommentList(userId, loadedCount, PAGE_SIZE, new ResponseHandler<CommentListResponse>() {
            @Override
            public void deliverResult(CommentListResponse result) {
                if (view != null) {
                    final List<CommentItem> comments = result.getComments();
                    if (comments != null) {
                        loadedCount = comments.size();
                    }
                    view.onCommentsLoaded(result);
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
                    // Only the error path calls onLoadingFinished; on success just
                    // onCommentsLoaded is called.
                    view.onLoadingFinished();
                    view.onError(error);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    @Override
    public void refresh() {
        loadSubject();
        reloadComments();
    }

    @Override
    public void cancelRequests() {
        repository.cancelWorkInfo();
        repository.cancelCommentList();
    }

    @Override
    public void deleteComment(int commentId) {
        // The userId field is sent with the comment id, and the view receives only the response
        // message.
        repository.deleteComment(commentId, userId, new ResponseHandler<BaseResponse2>() {

            @Override
            public void deliverResult(BaseResponse2 result) {
                if (view != null) {
                    view.onItemRemoved(result.getMessage());
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

}
