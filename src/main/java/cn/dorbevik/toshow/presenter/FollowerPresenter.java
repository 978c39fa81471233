/*
 * Pages a user's feed through UserApi, using the timestamp of the last item received as the cursor
 * for the next request. It also loads, posts and deletes comments, and deletes feeds. refresh and
 * loadMore share the same callback logic and differ only in that refresh resets the cursor to 0
 * first. Every callback checks view, which onDestroy clears after cancelling requests, so late
 * responses are ignored.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.listener.MomentsView;
import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

import java.util.List;

public class FollowerPresenter implements ListView3 {

    /**
     * Paging cursor taken from getTimestamp of the last item in the latest non-empty page; 0 asks
     * for the start.
     */
    private int lastId;
    private MomentsView view;
    private UserApi repository;
    private int userId;
    public static final int PAGE_SIZE = 15;

    public FollowerPresenter(MomentsView view, UserApi repository, int userId) {
        this.view = view;
        this.repository = repository;
        this.userId = userId;
    }

    @Override
    public void refresh() {
        lastId = 0;
        repository.getUserFeed(userId, lastId, PAGE_SIZE, new ResponseHandler<FeedListResponse>() {
            @Override
            public void deliverResult(FeedListResponse result) {
                if (view == null) {
                    return;
                }
                final List<FeedItem> feeds = result.getFeeds();
                // An empty or null page leaves the cursor where it was, so the next loadMore
                // repeats the same request; the view still gets the result.
                if (feeds != null && !feeds.isEmpty()) {
                    int lastIndex = feeds.size() - 1;
                    // Example: a page whose last item has timestamp 1500 makes the next loadMore
                    // pass 1500.
                    lastId = feeds.get(lastIndex).getTimestamp();
                }
                view.onFollowListLoaded(result);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.onError(error);
            }
        });
    }

    @Override
    public void loadMore() {
        // Uses the current cursor without resetting it; calling this before any refresh passes 0,
        // the same as refresh.
        repository.getUserFeed(userId, lastId, PAGE_SIZE, new ResponseHandler<FeedListResponse>() {
            @Override
            public void deliverResult(FeedListResponse result) {
                if (view == null) {
                    return;
                }
                final List<FeedItem> feeds = result.getFeeds();
                if (feeds != null && !feeds.isEmpty()) {
                    int lastIndex = feeds.size() - 1;
                    lastId = feeds.get(lastIndex).getTimestamp();
                }
                view.onFollowListLoaded(result);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.onError(error);
            }
        });
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    public void loadRecent(int feedId) {
        // Passes 0 and 5 as the paging arguments, so only that fixed window of comments is
        // reloaded and handed to onCommentsReloaded.
        repository.getFeedComments(feedId, 0, 5, new ResponseHandler<FeedCommentResponse>() {
            @Override
            public void deliverResult(FeedCommentResponse result) {
                if (view != null) {
                    view.onCommentsReloaded(result);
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

    public void postComment(int feedId, String content) {
        repository.postComment(feedId, content, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                if (view != null) {
                    // On success the view only resets its comment state; no comment list is
                    // reloaded here.
                    view.resetCommentState();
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

    @Override
    public void cancelRequests() {
        // Cancels the feed, post-comment, delete-comment and delete-feed requests; onDestroy calls
        // this before clearing view.
        repository.cancelUserFeed();
        repository.cancelPostComment();
        repository.cancelDeleteComment();
        repository.cancelDeleteFeed();
    }

    public void deleteFeed(int feedId) {
        repository.deleteFeedById(feedId, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                if (view != null) {
                    // The response status is overwritten with 11 before it is passed to showError,
                    // and onPullRefresh is then called on the view.
                    result.setStatus(11);
                    view.showError(result);
                    view.onPullRefresh();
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

    public void deleteComment(int commentId) {
        repository.deleteComment(commentId, new ResponseHandler<BaseResponse2>() {

            @Override
            protected void deliverResult(BaseResponse2 result) {
                if (view != null) {
                    // Same success handling as postComment: the view only resets its comment
                    // state.
                    view.resetCommentState();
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
