/*
 * Drives a screen with a summary banner above a paged list of topic groups, both loaded from
 * ExploreApi. refresh resets the offset and starts two requests: loadSummary for the banner and
 * getTopicGroupDefault for the first list, whose second group sets the starting offset. loadMore
 * then pages with getTopicGroupPage from that offset, ten at a time, adding the topic count of
 * each reply's first group. onDestroy cancels both kinds of request and clears the view.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.listener.BannerLoadListener;
import cn.dorbevik.toshow.banner.BannerResponse;
import cn.dorbevik.toshow.banner.TopicGroupResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

public class RecordPresenter implements ListView3 {

    /**
     * Used only by loadMore; the default request that refresh makes takes no size.
     */
    private static final int PAGE_SIZE = 10;

    private BannerLoadListener view;
    private ExploreApi repository;
    private int loadedCount = 0;

    public RecordPresenter(BannerLoadListener view, ExploreApi repository) {
        this.view = view;
        this.repository = repository;
    }

    private void loadSummary() {
        repository.getBanner(new ResponseHandler<BannerResponse>() {
            @Override
            protected void deliverResult(BannerResponse result) {
                if (view != null)
                    view.onBannerLoaded(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null)
                    view.onError(error);
            }
        });
    }

    @Override
    public void loadMore() {
        repository.getTopicGroupPage(3, loadedCount, PAGE_SIZE, new ResponseHandler<TopicGroupResponse>() {
            @Override
            protected void deliverResult(TopicGroupResponse result) {
                if (view != null) {
                    view.onListLoaded(result);

                    // Unlike the other handlers, the result list is not checked for null, so a
                    // null result throws after the view has been updated.
                    if (!result.getResult().isEmpty())
                        loadedCount += result.getResult().get(0).getTopicList().size();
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

        loadSummary();

        repository.getTopicGroupDefault(new ResponseHandler<TopicGroupResponse>() {
            @Override
            protected void deliverResult(TopicGroupResponse result) {
                if (view != null) {
                    view.onListLoaded(result);

                    // The offset starts from the group at index 1, so this reply must contain at
                    // least two groups; if that group has 12 topics, the next loadMore asks from
                    // offset 12.
                    loadedCount += result.getResult().get(1).getTopicList().size();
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
    public void cancelRequests() {
        repository.cancelBanner();
        repository.cancelTopicGroup();
    }
}
