/*
 * Lets the edit-work screen serve as a TaskView. Each TaskView method is a default that forwards
 * to one of the screen's own callbacks, so a presenter speaking TaskView reaches the screen's
 * names. The pairing is fixed here: showLoading calls onFinish and hideLoading calls onReady, and
 * changing a pairing sends that presenter call to a different screen method.
 */
package cn.dorbevik.toshow.listener;

import java.util.ArrayList;

import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.work.WorkDetailResponse;

/** The edit-work screen as a TaskView, under the names the screen implements. */
public interface IEditWorkView extends TaskView {
    void onFinish();

    void onReady();

    void onWorkLoaded(WorkDetailResponse response);

    void onError(ApiError error);

    void onEditResult(BaseResponse2 response);

    void onUploadResult(cn.dorbevik.toshow.api.work.WorkDetailResponse response);

    void onDeleteResult(BaseResponse2 response);

    void onPaintDone(String json);

    void setCollections(ArrayList<String> collections);

    default void showLoading() {
        onFinish();
    }

    default void hideLoading() {
        onReady();
    }

    default void showDetail(WorkDetailResponse response) {
        onWorkLoaded(response);
    }

    default void showError(ApiError error) {
        onError(error);
    }

    default void showTags(BaseResponse2 response) {
        onEditResult(response);
    }

    /**
     * Takes the api.work WorkDetailResponse, a different class from the work package's one that
     * showDetail carries.
     */
    default void onRatingUpdated(cn.dorbevik.toshow.api.work.WorkDetailResponse response) {
        onUploadResult(response);
    }

    default void showDeleted(BaseResponse2 response) {
        onDeleteResult(response);
    }

    default void showSearchResult(String data) {
        onPaintDone(data);
    }
}
