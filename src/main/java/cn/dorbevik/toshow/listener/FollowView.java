/*
 * Recommended-follow callbacks; this does not extend ErrorListener, so errors come through
 * showError instead of onError.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.profileresult.ProfileListResponse;

/**
 * The recommended-follow screen as ItemPresenter reports to it.
 */
public interface FollowView {
    void showRecommendFollow(ProfileListResponse response);

    void showError(ApiError error);
}
