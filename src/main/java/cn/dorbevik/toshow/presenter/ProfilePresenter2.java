/*
 * Loads a single profile through UserApi, either by a page value or by nickname search, and
 * reports to a ProfileRequestListener. Each request calls onLoadingStarted first, and its callback
 * calls onLoadingFinished before passing on the profile or the error. onDestroy clears the
 * listener and then cancels, so callbacks that still arrive return early.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

public class ProfilePresenter2 implements SearchPresenter {

    private ProfileRequestListener listener;

    private UserApi userApi;

    public ProfilePresenter2(ProfileRequestListener listener, UserApi userApi) {
        this.listener = listener;

        this.userApi = userApi;
    }

    @Override
    public void loadPage(int page) {
        listener.onLoadingStarted();
        userApi.getProfile(page, new ResponseHandler<UserResponse>() {
            @Override
            public void deliverResult(UserResponse result) {
                if (listener == null) return;

                listener.onLoadingFinished();
                listener.onProfileLoaded(result);
            }

            @Override
            public void deliverError(ApiError error) {
                if (listener == null) return;

                listener.onLoadingFinished();
                listener.onRequestError(error);
            }
        });
    }

    @Override
    public void onDestroy() {
        listener = null;

        cancelRequests();
    }

    @Override
    public void search(String query) {
        listener.onLoadingStarted();
        userApi.getProfileByNickname(query, new ResponseHandler<UserResponse>() {
            @Override
            public void deliverResult(UserResponse result) {
                if (listener == null) return;

                listener.onLoadingFinished();
                listener.onProfileLoaded(result);
            }

            @Override
            public void deliverError(ApiError error) {
                if (listener == null) return;

                listener.onLoadingFinished();
                listener.onRequestError(error);
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void cancelRequests() {
        userApi.cancelProfile();
    }
}
