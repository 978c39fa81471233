/*
 * Lifecycle contract shared by presenters: teardown, reload and cancelling pending requests.
 */
package cn.dorbevik.toshow.presenter;

public interface BasePresenter {
    void onDestroy();

    void refresh();

    void cancelRequests();
}
