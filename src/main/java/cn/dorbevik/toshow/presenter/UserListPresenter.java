/*
 * Drives a feed list through ExploreApi, paging by timestamp: lastId holds the timestamp of the
 * last feed received. refresh restarts from 0, and loadMore continues from lastId but hands over
 * only non-empty pages. The same view also receives comment fetches, comment posts, and feed and
 * comment deletes. onDestroy cancels requests and clears the view, after which every callback
 * returns without effect.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.listener.UserListView;
import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import java.util.List;

public class UserListPresenter implements ListView3 {

    public static final int PAGE_SIZE = 15;

    private UserListView view;

    private ExploreApi repository;

    /**
     * Cursor for the next page: the timestamp of the last feed in the most recent non-empty page.
     * refresh sends 0.
     */
    private int lastId;

    public UserListPresenter(UserListView view, ExploreApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void refresh() {
        // Reset before the request so refresh always asks with cursor 0. An empty first page keeps
        // it at 0, but that page is still handed to the view.
        lastId = 0;

        repository.getFeedsByTimestamp(lastId, PAGE_SIZE, new ResponseHandler<FeedListResponse>() {
            @Override
            public void deliverResult(FeedListResponse result) {
                if (view == null) return;

                List<FeedItem> list = result.getFeeds();
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    // The final item's timestamp becomes the next cursor. A page ending at
                    // timestamp 500 makes the next loadMore pass 500.
                    lastId = list.get(size - 1).getTimestamp();
                }

                view.onListLoaded(result);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) return;

                // On error the loading state is closed before the error is shown. The success path
                // only hands over the list.
                view.onLoadingFinished();
                view.onError(error);
            }
        });
    }

    @Override
    public void loadMore() {
        repository.getFeedsByTimestamp(lastId, PAGE_SIZE, new ResponseHandler<FeedListResponse>() {
            @Override
            public void deliverResult(FeedListResponse result) {
                if (view == null) return;

                List<FeedItem> list = result.getFeeds();
                // A null or empty page is never passed to the view and the cursor stays put, so
                // the next loadMore repeats the same request.
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    lastId = list.get(size - 1).getTimestamp();

                    view.onListLoaded(result);
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) return;
                view.onError(error);
            }
        });
    }

    @Override
    public void onDestroy() {
        cancelRequests();

        view = null;
    }

    public void loadRecentComments(int feedId) {
        // Fetches from offset 0 with a limit of 5, so at most five comments of that feed, and
        // passes them to onCommentsUpdated.
        repository.getCommentList(feedId, 0, 5, new ResponseHandler<FeedCommentResponse>() {
            @Override
            public void deliverResult(FeedCommentResponse result) {
                if (view != null) {
                    view.onCommentsUpdated(result);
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
        // The response is passed to showError whatever its content, and then onCommentSent is
        // called.
        repository.postComment(feedId, content, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                if (view != null) {
                    view.showError(result);
                    view.onCommentSent();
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

    public void deleteFeed(int feedId) {
        // After the response is shown, onRefresh is called on the view. lastId is not changed
        // here.
        repository.deleteFeed(feedId, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                if (view != null) {
                    view.showError(result);
                    view.onRefresh();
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
        // Success reuses onCommentSent, the same signal that postComment gives.
        repository.deleteComment(commentId, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                if (view != null) {
                    view.onCommentSent();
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
        // Cancels the feed list, comment post and comment delete requests.
        repository.cancelFeed();
        repository.cancelPostComment();
        repository.cancelDeleteComment();
    }
}
