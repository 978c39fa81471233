/*
 * Pages through the topic groups for one article id with ExploreApi and tracks the offset in
 * loadedCount. refresh sets the offset to zero and then calls loadMore, so the first page and
 * later pages share one reply path. Each reply is passed whole to the view's onListLoaded.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.listener.ListLoadListener;
import cn.dorbevik.toshow.banner.TopicGroupResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

public class PagedListPresenter2 implements ListView3 {

    public static final int PAGE_SIZE = 15;
    private ListLoadListener view;
    private ExploreApi repository;
    private int loadedCount;
    private int articleId;

    public PagedListPresenter2(ListLoadListener view, ExploreApi repository, int articleId) {
        this.view = view;
        this.repository = repository;
        this.articleId = articleId;
    }

    @Override
    public void loadMore() {
        // Example: starting from offset 0, a reply whose first group lists 15 topics moves the
        // next request to offset 15.
        repository.getTopicGroup(articleId, loadedCount, PAGE_SIZE, new ResponseHandler<TopicGroupResponse>() {
            @Override
            protected void deliverResult(TopicGroupResponse result) {
                if (view != null) {
                    // Only the first group's topic list counts toward the offset; an empty
                    // result list adds nothing.
                    if (result.getResult() != null && !result.getResult().isEmpty())
                        loadedCount += result.getResult().get(0).getTopicList().size();
                    view.onListLoaded(result);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null)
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
        loadedCount = 0;

        loadMore();
    }

    @Override
    public void cancelRequests() {
        // Cancelling goes through cancelBanner, the only cancel call this presenter makes.
        repository.cancelBanner();
    }
}
