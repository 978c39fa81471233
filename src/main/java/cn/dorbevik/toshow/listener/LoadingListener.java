/*
 * Message item list callbacks: show and hide loading, then the loaded items.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.notify.MessageItemListResponse;

public interface LoadingListener extends ErrorListener {
    void onShowLoading();

    void onHideLoading();

    void onDataLoaded(MessageItemListResponse response);
}
