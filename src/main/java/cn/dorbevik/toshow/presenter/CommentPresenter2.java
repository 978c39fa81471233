/*
 * Loads, posts and deletes comments for one article through a CommentRepository and reports to a
 * CommentCallback view. commentCount also serves as the paging offset. refresh restarts it at zero
 * and sets it to the size of the first page, while refreshComments requests the next page from
 * that offset and adds whatever arrives. The loading flag allows refreshComments only one request
 * at a time. onDestroy cancels the comment-list request and clears the view, after which every
 * handler returns without doing anything.
 */
package cn.dorbevik.toshow.presenter;

import java.util.List;

import cn.dorbevik.toshow.api.CommentRepository;
import cn.dorbevik.toshow.listener.CommentCallback;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.comment.CommentItem;
import cn.dorbevik.toshow.api.comment.CommentListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

public class CommentPresenter2 implements CommentPresenter {

    public static final int PAGE_SIZE = 15;
    private CommentRepository repository;
    private CommentCallback view;
    private int articleId;
    /**
     * Set when refreshComments starts and cleared on each of its reply paths, including when the
     * view is gone, so a dropped reply cannot block later pages.
     */
    private boolean loading = false;
    private int commentCount;

    public CommentPresenter2(CommentRepository repository, CommentCallback view, int articleId) {
        this.repository = repository;
        this.view = view;
        this.articleId = articleId;
    }

    @Override
    public void refreshComments() {
        // Example: after refresh has loaded 15 comments, this asks for offset 15 with page size
        // 15; if 15 more arrive, the offset moves to 30.
        if (loading) {
            return;
        }
        loading = true;
        repository.getCommentList(articleId, commentCount, PAGE_SIZE, new ResponseHandler<CommentListResponse>() {

            @Override
            public void deliverResult(CommentListResponse response) {
                if (view == null) {
                    loading = false;
                    return;
                }

                view.hideProgress();
                List<CommentItem> comments = response.getComments();
                if (comments != null)
                    commentCount += comments.size();
                view.onCommentsLoaded(response);
                loading = false;
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) {
                    loading = false;
                    return;
                }
                view.onError(error);
                loading = false;
            }
        });
    }

    @Override
    public void comment(String content) {
        // Success and failure both end in onCommentSent, with the server message on success and
        // the error message on failure, so the view gets exactly one callback either way.
        repository.postComment(articleId, content, new ResponseHandler<BaseResponse2>() {

            @Override
            public void deliverResult(BaseResponse2 response) {
                if (view == null) {
                    return;
                }
                view.onCommentSent(response.getMessage());
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.onCommentSent(error.getMessage());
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
        view.showProgress();
        commentCount = 0;
        // refresh neither checks nor sets the loading flag, and it assigns the count from the page
        // size instead of adding to it.
        repository.getCommentList(articleId, commentCount, PAGE_SIZE, new ResponseHandler<CommentListResponse>() {

            @Override
            public void deliverResult(CommentListResponse response) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                List<CommentItem> comments = response.getComments();
                if (comments != null)
                    commentCount = comments.size();
                view.onCommentsLoaded(response);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.onError(error);
            }
        });
    }

    @Override
    public void cancelRequests() {
        repository.cancelCommentList();
    }

    @Override
    public void deleteComment(int commentId) {
        // Sends both the comment id and the article id; a successful reply's message is shown
        // through onCommentDeleted.
        repository.deleteComment(commentId, articleId, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 response) {
                if (view == null) {
                    return;
                }
                view.onCommentDeleted(response.getMessage());
            }

            @Override
            public void deliverError(ApiError error) {
            }
        });
    }
}
