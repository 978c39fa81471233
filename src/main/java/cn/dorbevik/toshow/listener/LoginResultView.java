/*
 * Login callbacks outside ErrorListener: phone login and ordinary login each return a
 * LoginUserResponse through their own method, user info follows separately, and errors come
 * through onCommentError.
 */
package cn.dorbevik.toshow.listener;

import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.response.login.LoginUserResponse;

/**
 * The login screen as ProfilePresenterImpl reports to it.
 */
public interface LoginResultView {
    void showProgress();

    void hideProgress();

    void onCommentError(ApiError error);

    void onPhoneLoginResponse(LoginUserResponse response);

    void onLoginResponse(LoginUserResponse response);

    void onUserInfoLoaded(UserResponse response);
}
