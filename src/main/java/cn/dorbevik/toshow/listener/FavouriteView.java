/*
 * Favourite works view: the loaded covers, the list position of a work just unfavourited, errors,
 * and hooks for the start and end of a load.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.model.profile.WorkCoverListResponse;
import cn.dorbevik.toshow.network.ApiError;

/**
 * A user's favourite works as ReplyPresenter sees them.
 */
public interface FavouriteView {
    void onWorksLoaded(WorkCoverListResponse response);

    void onWorkUnfavourited(int position);

    void showError(ApiError error);

    void onLoadStart();

    void onFinish();
}
