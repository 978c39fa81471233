package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.pushswitch.PushSwitchResponse;
import cn.dorbevik.toshow.listener.SwitchView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

/**
 * Push switch settings; every setter answers with the full switch state, and the view shows it
 * again.
 */
public class SwitchPresenter implements SwitchContract {

    private AccountRequest repository;

    private SwitchView view;

    public SwitchPresenter(AccountRequest repository, SwitchView view) {
        this.repository = repository;
        this.view = view;
    }

    @Override
    public void refresh() {
        // Called without a null check, so refresh must not run after onDestroy.
        view.showLoading();

        repository.fetchPushSwitch(new ResponseHandler<PushSwitchResponse>() {
            @Override
            protected void deliverResult(PushSwitchResponse result) {
                if (view == null) return;

                view.hideLoading();
                view.showSwitch(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) return;

                view.hideLoading();
                view.showError(error);
            }
        });
    }

    @Override
    public void setFlagA(boolean checked) {
        // The server gets the strings "on" and "off", not a boolean.
        repository.setFlagA(checked ? "on" : "off", new ResponseHandler<PushSwitchResponse>() {
            @Override
            protected void deliverResult(PushSwitchResponse result) {
                if (view == null) return;

                view.showSwitch(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) return;

                view.showError(error);
            }
        });
    }

    @Override
    public void setFlagB(boolean checked) {
        repository.setFlagB(checked ? "on" : "off", new ResponseHandler<PushSwitchResponse>() {
            @Override
            protected void deliverResult(PushSwitchResponse result) {
                if (view == null) return;

                view.showSwitch(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) return;

                view.showError(error);
            }
        });
    }

    @Override
    public void setFlagC(boolean checked) {
        repository.setFlagC(checked ? "on" : "off", new ResponseHandler<PushSwitchResponse>() {
            @Override
            protected void deliverResult(PushSwitchResponse result) {
                if (view == null) return;

                view.showSwitch(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) return;

                view.showError(error);
            }
        });
    }

    @Override
    public void setFlagD(boolean checked) {
        repository.setFlagD(checked ? "on" : "off", new ResponseHandler<PushSwitchResponse>() {
            @Override
            protected void deliverResult(PushSwitchResponse result) {
                if (view == null) return;

                view.showSwitch(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) return;

                view.showError(error);
            }
        });
    }

    @Override
    public void setFlagE(boolean checked) {
        repository.setFlagE(checked ? "on" : "off", new ResponseHandler<PushSwitchResponse>() {
            @Override
            protected void deliverResult(PushSwitchResponse result) {
                if (view == null) return;

                view.showSwitch(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view == null) return;

                view.showError(error);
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
