/*
 * The presenter-facing contract that IEditWorkView and PublishListener fill with forwarding
 * defaults. Two different WorkDetailResponse classes appear: showDetail takes the work package's
 * and onRatingUpdated the api.work one.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.work.WorkDetailResponse;

/** TaskPresenterImpl's view: a work loaded, published, described, deleted, or its JSON fetched. */
public interface TaskView {
    void showLoading();

    void hideLoading();

    void showDetail(WorkDetailResponse response);

    void showError(ApiError error);

    void showTags(BaseResponse2 response);

    void onRatingUpdated(cn.dorbevik.toshow.api.work.WorkDetailResponse response);

    void showDeleted(BaseResponse2 response);

    void showSearchResult(String data);
}
