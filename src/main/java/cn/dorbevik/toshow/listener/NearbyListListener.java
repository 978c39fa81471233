/*
 * Gets the matched users as a NearbyUserListResponse; errors arrive through onError.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;

/** The users registered with the phone's contact numbers (StringListPresenter). */
public interface NearbyListListener extends ErrorListener {
    void onListLoaded(NearbyUserListResponse result);
}
