package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.network.ApiError;

public interface ProfileRequestListener {
    void onProfileLoaded(UserResponse response);

    void onStart2();

    void onFinish();

    void onRequestError(ApiError error);
}
