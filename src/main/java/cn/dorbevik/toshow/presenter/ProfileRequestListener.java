/*
 * Callbacks a profile request reports to: loading start and end, the loaded user response, or an
 * error.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.network.ApiError;

public interface ProfileRequestListener {
    void onProfileLoaded(UserResponse response);

    void onLoadingFinished();

    void onLoadingStarted();

    void onRequestError(ApiError error);
}
