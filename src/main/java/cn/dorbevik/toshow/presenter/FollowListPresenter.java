/*
 * Drives a feed detail screen through ExploreApi. It loads the feed for the id held in userId,
 * pages through its comments using a running count as the offset, and deletes comments, reporting
 * each outcome to FollowListView. loadedCount is shared: reloadComments sets it to the size of the
 * first page, and loadMore adds the size of each later page. refresh starts both the detail load
 * and the first comment page. After onDestroy the view is null and every callback returns without
 * effect.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.listener.FollowListView;
import cn.dorbevik.toshow.model.follow.feed.FeedComment;
import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import java.util.List;

public class FollowListPresenter implements ItemActionPresenter {

    public static final int PAGE_SIZE = 15;

    private FollowListView view;

    private ExploreApi repository;

    private int userId;

    /**
     * Offset for the next comment page: the number of comments received since the last reload. For
     * example, two pages of 15 give 30.
     */
    private int loadedCount = 0;

    public FollowListPresenter(FollowListView view, ExploreApi repository, int userId) {
        this.view = view;
        this.repository = repository;
        this.userId = userId;
    }

    /**
     * 加载评论数据
     * */
    @Override
    public void loadMore() {
        // Asks from loadedCount. A null comment list leaves the count unchanged, but the response
        // still goes to onCommentsLoaded.
        repository.getCommentList(userId, loadedCount, PAGE_SIZE, new ResponseHandler<FeedCommentResponse>() {
            @Override
            public void deliverResult(FeedCommentResponse result) {
                if (view == null) return;

                List<FeedComment> list = result.getComments();
                if (list != null) {
                    loadedCount += list.size();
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
        // onLoadingFinished is called before either the feed or the error is handed over, so the
        // loading state ends on both outcomes.
        repository.getFeedDetail(userId, new ResponseHandler<FeedResponse>() {
            @Override
            public void deliverResult(FeedResponse result) {
                if (view != null) {
                    view.onLoadingFinished();

                    view.onFeedLoaded(result);
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
                    view.onLoadingFinished();
                    view.onError(error);
                }
            }
        });
    }

    @Override
    public void reloadComments() {
        // Reset before the request so it asks from offset 0. The callback then assigns the first
        // page's size rather than adding it, so 15 comments leave the count at 15 no matter how
        // many pages were loaded earlier.
        loadedCount = 0;
        repository.getCommentList(userId, loadedCount, PAGE_SIZE, new ResponseHandler<FeedCommentResponse>() {
            @Override
            public void deliverResult(FeedCommentResponse result) {
                if (view == null) return;

                List<FeedComment> list = result.getComments();
                if (list != null) {
                    loadedCount = list.size();
                }

                view.onCommentsLoaded(result);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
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
        // Calls loadSubject and then reloadComments; nothing in this method orders or waits for
        // their responses.
        loadSubject();
        reloadComments();
    }

    @Override
    public void cancelRequests() {
        // Cancels the two loads, the comment list and the feed detail.
        repository.cancelCommentList();
        repository.cancelFeedDetail();
    }

    @Override
    public void deleteComment(int id) {
        repository.deleteComment(id, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                if (view != null) {
                    view.onCommentRemoved(result);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }
}
