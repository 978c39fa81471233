/*
 * Callbacks a screen implements to receive a StringListResponse: loading on and off, the result,
 * or an ApiError.
 */
package cn.dorbevik.toshow.view;

import cn.dorbevik.toshow.api.work.StringListResponse;
import cn.dorbevik.toshow.network.ApiError;

/**
 * A list of strings as PhonePresenter delivers it (AddCollFragment's collection hints).
 */
public interface StringListView {
    void showLoading();

    void hideLoading();

    void showCollections(StringListResponse response);

    void showError(ApiError error);
}
