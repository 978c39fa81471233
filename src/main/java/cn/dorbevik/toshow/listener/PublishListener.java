/*
 * Lets the publish screen serve as a TaskView. Every TaskView method is a default that forwards to
 * one of the screen's callbacks, so the presenter's calls land on the screen's own names. The
 * pairing is fixed here: showLoading calls onFinish, hideLoading calls onLoadStart, showDeleted
 * calls onCommentAdded and showSearchResult calls onTagAdded, and editing a pairing reroutes that
 * presenter call.
 */
package cn.dorbevik.toshow.listener;

import java.util.ArrayList;

import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.work.WorkDetailResponse;

/** The publish screen as a TaskView, under the names the screen implements. */
public interface PublishListener extends TaskView {
    void onFinish();

    void onLoadStart();

    void onWorkLoaded(WorkDetailResponse response);

    void onError(ApiError error);

    void onUploadSuccess(BaseResponse2 response);

    void onWorkDraftReady(cn.dorbevik.toshow.api.work.WorkDetailResponse response);

    void onCommentAdded(BaseResponse2 response);

    void onTagAdded(String tag);

    void showCollections(ArrayList<String> collections);

    default void showLoading() {
        onFinish();
    }

    default void hideLoading() {
        onLoadStart();
    }

    default void showDetail(WorkDetailResponse response) {
        onWorkLoaded(response);
    }

    default void showError(ApiError error) {
        onError(error);
    }

    default void showTags(BaseResponse2 response) {
        onUploadSuccess(response);
    }

    /**
     * Takes the api.work WorkDetailResponse, not the one showDetail carries.
     */
    default void onRatingUpdated(cn.dorbevik.toshow.api.work.WorkDetailResponse response) {
        onWorkDraftReady(response);
    }

    default void showDeleted(BaseResponse2 response) {
        onCommentAdded(response);
    }

    default void showSearchResult(String data) {
        onTagAdded(data);
    }
}
