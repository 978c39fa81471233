/*
 * Both callbacks carry the same response type, so only the method called tells the two loads
 * apart.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;

/**
 * Find friends (ListPresenter3): the latest nearby users for the avatars, then pages of
 * recommended users.
 */
public interface NearbyView extends ErrorListener {
    void onNearbyLoaded(NearbyUserListResponse response);

    void onNearbyRefreshed(NearbyUserListResponse response);
}
