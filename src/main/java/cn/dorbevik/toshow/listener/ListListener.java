/*
 * Receives a page of user summaries; errors arrive through onError.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.model.profile.UserSummaryListResponse;

public interface ListListener extends ErrorListener {
    void onListLoaded(UserSummaryListResponse response);
}
