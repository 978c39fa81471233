/*
 * Pages through a user's works through UserApi, using a running count as the offset and a fixed
 * pageType, and reports to a GridListener. refresh resets the count, calls onLoadStart, and calls
 * onFinish before delivering the works or the error. loadMore adds each further page without that
 * bracket. deleteWork sends a delete and hands the caller's list position back on success.
 * onDestroy cancels requests and clears the view, and the load callbacks then return early.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.listener.GridListener;
import cn.dorbevik.toshow.model.profile.WorkDetail;
import cn.dorbevik.toshow.model.profile.WorkDetailListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import java.util.List;

public class ProfileDetailPresenter implements ProfileListContract {

    public static final int PAGE_SIZE = 15;

    private GridListener view;

    private UserApi repository;

    /**
     * Offset for the next page: works received since the last refresh. A first page of 15 makes
     * the next loadMore ask from 15.
     */
    private int loadedCount;

    private int userId;

    /**
     * Passed unchanged, together with userId, to every work list request.
     */
    private int pageType;

    public ProfileDetailPresenter(GridListener view, UserApi repository, int userId, int pageType) {
        this.view = view;
        this.repository = repository;

        this.userId = userId;
        this.pageType = pageType;
    }

    /**
     * 加载下一页数据
     * */
    @Override
    public void loadMore() {
        // Asks from loadedCount and adds the page size to it. A null list leaves the count as it
        // was.
        repository.getWorkListByUid(userId, loadedCount, PAGE_SIZE, pageType, new ResponseHandler<WorkDetailListResponse>() {
            @Override
            public void deliverResult(WorkDetailListResponse result) {
                if (view == null) return;

                List<WorkDetail> list = result.getWorks();
                if (list != null) {
                    loadedCount += list.size();
                }

                view.onWorksLoaded(result);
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

    @Override
    public void refresh() {
        // Reset so the request asks from 0. The callback then assigns the first page's size rather
        // than adding it.
        loadedCount = 0;

        view.onLoadStart();

        repository.getWorkListByUid(userId, loadedCount, PAGE_SIZE, pageType, new ResponseHandler<WorkDetailListResponse>() {
            @Override
            public void deliverResult(WorkDetailListResponse result) {
                if (view == null) return;

                List<WorkDetail> list = result.getWorks();
                if (list != null) {
                    loadedCount = list.size();
                }

                // onFinish runs before the works are handed over, on both success and error, so
                // the loading state closes first.
                view.onFinish();
                view.onWorksLoaded(result);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view == null) return;

                view.onFinish();
                view.onError(error);
            }
        });
    }

    @Override
    public void cancelRequests() {
        // Cancels the two request kinds this presenter starts: the work list and the work delete.
        repository.cancelWorkList();
        repository.cancelDeleteWork();
    }

    @Override
    public void deleteWork(int workId, int position) {
        repository.deleteWork(workId, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                view.onDeleteSuccess(position);
            }

            @Override
            protected void deliverError(ApiError error) {
                view.onError(error);
            }
        });
    }
}
