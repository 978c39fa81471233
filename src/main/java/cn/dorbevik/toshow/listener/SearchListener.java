/*
 * A search screen implements onSearchResult and the inherited onError; overriding a loading hook
 * is optional, so a screen that skips them shows no loading state.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.workgroup.WorkGroupListResponse;

/**
 * What SearchListPresenter shows: the result groups, or an error. The loading hooks are the
 * screens' own and do nothing unless a screen fills them.
 */
public interface SearchListener extends ErrorListener {
    void onSearchResult(WorkGroupListResponse response);

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onLoadStart() {
    }

    default void onFinish() {
    }
}
