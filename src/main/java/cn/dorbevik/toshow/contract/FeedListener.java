/*
 * Callbacks from a nearby-list presenter: a loaded page, a failed load with the server's response,
 * and the end of loading; ApiError failures come through onError.
 */
package cn.dorbevik.toshow.contract;

import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.listener.ErrorListener;
import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;

/** The nearby list (FeedPresenter): pages of users, the cleared location, the end of a load. */
public interface FeedListener extends ErrorListener {
    void onListLoaded(NearbyUserListResponse response);

    void onLoadFailed(BaseResponse2 response);

    void onLoadingFinished();
}
