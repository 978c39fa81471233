/*
 * Shows nearby users through ExploreApi in two parts: a latest set from getNearbyUsers, and pages
 * of 8 from getUserList offset by a running count. Both are delivered to NearbyView. refresh
 * starts the latest-set load, then resets the count and requests the first page. loadMore adds
 * each page's size to that count. onDestroy cancels pending requests and clears the view, so later
 * callbacks do nothing.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.network.entity.NearbyUser;
import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;
import cn.dorbevik.toshow.listener.NearbyView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import java.util.List;

public class ListPresenter3 implements ListView3 {

    /**
     * Number of profiles requested per getUserList page.
     */
    public static final int PAGE_SIZE = 8;

    private NearbyView view;

    private ExploreApi repository;

    /**
     * Offset for the next page: profiles received since the last refresh. Two full pages give 16.
     */
    private int loadedCount;

    public ListPresenter3(NearbyView view, ExploreApi repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * 获取最新数据
     * */
    public void loadLatest() {
        // Success goes to onNearbyLoaded. Errors are ignored, so a failed load leaves the view
        // unchanged and unnotified.
        repository.getNearbyUsers(new ResponseHandler<NearbyUserListResponse>() {
            @Override
            protected void deliverResult(NearbyUserListResponse result) {
                if (view != null) {
                    view.onNearbyLoaded(result);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                // do nothing
            }
        });
    }

    /**
     * 加载下一页数据
     * */
    @Override
    public void loadMore() {
        // The first argument is fixed at 1 here and in refresh. Later pages are delivered through
        // onNearbyRefreshed, the same callback used for the first page.
        repository.getUserList(1, loadedCount, PAGE_SIZE, new ResponseHandler<NearbyUserListResponse>() {
            @Override
            public void deliverResult(NearbyUserListResponse result) {
                if (view == null) return;

                List<NearbyUser> list = result.getProfiles();
                if (list != null) {
                    loadedCount += list.size();
                }

                view.onNearbyRefreshed(result);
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
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    @Override
    public void refresh() {
        loadLatest();

        // Reset after loadLatest is started and before the page request, so the request asks from
        // 0 and the callback adds the page size onto 0.
        loadedCount = 0;

        repository.getUserList(1, loadedCount, PAGE_SIZE, new ResponseHandler<NearbyUserListResponse>() {
            @Override
            public void deliverResult(NearbyUserListResponse result) {
                if (view == null) return;

                List<NearbyUser> list = result.getProfiles();
                if (list != null) {
                    loadedCount += list.size();
                }

                view.onNearbyRefreshed(result);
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
    public void cancelRequests() {
        repository.cancelWorkList();
        repository.cancelNearbyUsers();
    }
}
