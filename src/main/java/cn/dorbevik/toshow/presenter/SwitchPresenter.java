/*
 * Manages push notification switches through AccountRequest and reports to a PushView. refresh
 * brackets its request with onDataEmpty and onDataLoaded before passing the settings or the error.
 * Each of the five setters turns its boolean into "on" or "off", sends it, and passes the returned
 * settings to onSettingsLoaded, without loading calls. onDestroy cancels pending requests and
 * clears the view, after which every callback returns early.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.pushswitch.PushSwitchResponse;
import cn.dorbevik.toshow.listener.PushView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

public class SwitchPresenter implements SwitchContract {

    private AccountRequest repository;

    private PushView view;

    public SwitchPresenter(AccountRequest repository, PushView view) {
        this.repository = repository;
        this.view = view;
    }

    @Override
    public void refresh() {
        view.onDataEmpty();

        // The response from clearPushSettings is treated as the current settings and handed to
        // onSettingsLoaded.
        repository.clearPushSettings(new ResponseHandler<PushSwitchResponse>() {
            @Override
            protected void deliverResult(PushSwitchResponse result) {
                if (view == null) return;

                view.onDataLoaded();
                view.onSettingsLoaded(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) return;

                view.onDataLoaded();
                view.onError(error);
            }
        });
    }

    @Override
    public void setPraiseAndCommentPush(boolean checked) {
        repository.setPraiseAndCommentPush(checked ? "on" : "off", new ResponseHandler<PushSwitchResponse>() {
            @Override
            protected void deliverResult(PushSwitchResponse result) {
                if (view == null) return;

                view.onSettingsLoaded(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) return;

                view.onError(error);
            }
        });
    }

    @Override
    public void setReworkPush(boolean checked) {
        repository.setReworkPush(checked ? "on" : "off", new ResponseHandler<PushSwitchResponse>() {
            @Override
            protected void deliverResult(PushSwitchResponse result) {
                if (view == null) return;

                view.onSettingsLoaded(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) return;

                view.onError(error);
            }
        });
    }

    @Override
    public void setFollowPush(boolean checked) {
        repository.setFollowPush(checked ? "on" : "off", new ResponseHandler<PushSwitchResponse>() {
            @Override
            protected void deliverResult(PushSwitchResponse result) {
                if (view == null) return;

                view.onSettingsLoaded(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) return;

                view.onError(error);
            }
        });
    }

    @Override
    public void setSubscribeAndFavoritePush(boolean checked) {
        repository.setSubscribeAndFavoritePush(checked ? "on" : "off", new ResponseHandler<PushSwitchResponse>() {
            @Override
            protected void deliverResult(PushSwitchResponse result) {
                if (view == null) return;

                view.onSettingsLoaded(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) return;

                view.onError(error);
            }
        });
    }

    @Override
    public void setForwardPush(boolean checked) {
        repository.setForwardPush(checked ? "on" : "off", new ResponseHandler<PushSwitchResponse>() {
            @Override
            protected void deliverResult(PushSwitchResponse result) {
                if (view == null) return;

                view.onSettingsLoaded(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) return;

                view.onError(error);
            }
        });
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    @Override
    public void cancelRequests() {
        repository.cancelPushSwitch();
    }

}
