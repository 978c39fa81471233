/*
 * Lists posts for a keyword and category through ExploreApi and shows them on a ToolbarListener
 * view, together with a header that loadFirstPage fetches. refresh and loadNextPage both call
 * getPrivateCollection with the same keyword, category and sort order. loadedCount is the offset,
 * and each reply advances it by the number of posts returned. likeWork sends a praise and passes
 * the list position back with the reply. onDestroy cancels the collection and header requests and
 * clears the view, so every handler then returns early.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.listener.ToolbarListener;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.notice.NotificationResponse;
import cn.dorbevik.toshow.api.post.PostListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

public class TopicPresenter2 implements ExtendedPresenter {

    private static final int PAGE_SIZE = 20;
    private ToolbarListener view;
    private ExploreApi repository;
    private String keyword;
    private int loadedCount;
    private int categoryId;

    /**
     * Read on every list request, so setSortOrder affects only requests made after the change and
     * not posts already loaded.
     */
    private int sortOrder = 0;

    public TopicPresenter2(ExploreApi repository, ToolbarListener view, String keyword, int categoryId) {
        this.repository = repository;
        this.view = view;
        this.keyword = keyword;
        this.categoryId = categoryId;
    }

    @Override
    public void loadNextPage() {

        // While the offset is still 0 it is first raised to one page size. Example: if refresh
        // returned no posts, this call asks from offset 20; if it returned 20 posts, it also asks
        // from 20.
        if (loadedCount == 0) {
            loadedCount += PAGE_SIZE;
        }

        repository.getPrivateCollection(keyword, categoryId, loadedCount, PAGE_SIZE, sortOrder, new ResponseHandler<PostListResponse>() {
            @Override
            public void deliverResult(PostListResponse response) {
                if (view == null) {
                    return;
                }
                if (response.getPosts() != null)
                    loadedCount += response.getPosts().size();
                view.onPostsLoaded(response);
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
    public void loadFirstPage() {
        // The header request always uses offset 0, and onHeaderShown is called on both paths
        // before the result or the error.
        repository.getCollectionInfo(keyword, categoryId, 0, new ResponseHandler<NotificationResponse>() {
            @Override
            public void deliverResult(NotificationResponse response) {
                if (view == null) {
                    return;
                }
                view.onHeaderShown();
                view.onNotificationLoaded(response);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.onHeaderShown();
                view.onError(error);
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

        // The offset restarts at 0 and becomes the size of the first page once that page arrives;
        // a reply without a post list leaves it at 0.
        loadedCount = 0;

        repository.getPrivateCollection(keyword, categoryId, loadedCount, PAGE_SIZE, sortOrder,
                new ResponseHandler<PostListResponse>() {
                    @Override
                    public void deliverResult(PostListResponse response) {
                        if (view == null) {
                            return;
                        }
                        if (response.getPosts() != null) {
                            loadedCount += response.getPosts().size();
                        }
                        view.onPostsLoaded(response);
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
    public void cancelRequests() {
        // Praise requests from likeWork are not cancelled here.
        repository.cancelPrivateCollection();
        repository.cancelCollectionInfo();
    }

    public void setSortOrder(int order) {
        this.sortOrder = order;
    }

    public void likeWork(int workId, final int position) {

        // position is not sent to the server; it is only handed back with the reply to identify
        // the item in the view's list. A null result is dropped without calling the view.
        repository.praiseWork(workId, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                if (view == null) {
                    return;
                }
                if (result != null) {
                    view.onLikeResult(result, position);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) {
                    return;
                }
                view.onError(error);
            }
        });
    }
}
