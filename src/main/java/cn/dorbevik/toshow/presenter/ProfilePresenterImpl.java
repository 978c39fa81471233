/*
 * Handles login by phone and password or by OAuth through LoginApi, and loads a user profile
 * through a UserApi created on each call. Each request passes an anonymous ResponseHandler that
 * routes success to a view method specific to that call and sends every failure to onCommentError.
 * onDestroy only nulls the view. Both login methods return early when the view is already null,
 * and each callback checks it again before using it.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.LoginApi;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.response.login.LoginUserResponse;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.listener.LoginResultView;

public class ProfilePresenterImpl  implements ProfilePresenter{
    private LoginResultView view;
    private LoginApi repository;

    public ProfilePresenterImpl(LoginResultView view,LoginApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void login(String phone, String password) {
        // Returning here means no request is sent once the presenter has been destroyed.
        if(view == null) return;
        view.showProgress();
        repository.login(phone, password, new ResponseHandler<LoginUserResponse>() {
            @Override
            public void deliverResult(LoginUserResponse data) {
                if(view == null) return;
                // Unlike the other calls, this reply path never calls hideProgress.
                view.onPhoneLoginResponse(data);
            }

            @Override
            public void deliverError(ApiError error) {
                if(view == null) return;
                view.onCommentError(error);
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadProfile(int id) {
        // A new UserApi is built for each call rather than using repository, which is a LoginApi;
        // no field keeps a reference to it.
        UserApi userApi = new UserApi();

        // showProgress is not called here, yet both reply paths call hideProgress.
        userApi.getProfile(id, new ResponseHandler<UserResponse>() {
            @Override
            public void deliverResult(UserResponse data) {
                if(view == null) return;
                view.hideProgress();
                view.onUserInfoLoaded(data);
            }

            @Override
            public void deliverError(ApiError error) {
                if(view == null) return;
                view.hideProgress();
                view.onCommentError(error);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unlike the other presenters, no cancel is issued first; pending replies are dropped by
        // the null checks in the callbacks.
        view = null;
    }

    @Override
    public void loginOAuth(String openId, String token, String platform) {
        if(view == null) return;
        view.showProgress();
        // Phone login reports through onPhoneLoginResponse and OAuth login through
        // onLoginResponse, so the view gets a separate callback for each.
        repository.loginOAuth( openId, token, platform, new ResponseHandler<LoginUserResponse>() {
            @Override
            public void deliverResult(LoginUserResponse data) {
                if(view == null) return;
                view.hideProgress();
                view.onLoginResponse(data);
            }

            @Override
            public void deliverError(ApiError error) {
                if(view == null) return;
                // The error path does not call hideProgress, so the spinner stays up after a
                // failure.
                view.onCommentError(error);
            }
        });
    }

    @Override
    public void cancelRequests() {

    }
}
