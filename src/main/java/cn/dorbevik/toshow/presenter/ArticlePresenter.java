/*
 * Drives a registration screen: it requests and checks a phone verification code, checks a
 * nickname and submits the registration, each through the RegisterApi held in repository. Every
 * call gives the repository an anonymous ResponseHandler whose two callbacks forward the reply to
 * the RegisterView, either as the call's own result or through showError. The view is the shared
 * state: onDestroy sets it to null, and each callback checks for null first, so replies that
 * arrive after teardown are dropped.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.RegisterApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.profileresult.CountResponse;
import cn.dorbevik.toshow.profileresult.ProfileResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.listener.RegisterView;

public class ArticlePresenter implements DataView {
    /**
     * Set to null by onDestroy; the callbacks read it when the reply is delivered, not when the
     * request is sent.
     */
    private RegisterView view;
    private RegisterApi repository;

    public ArticlePresenter(RegisterView view,RegisterApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void requestCode(String phoneNumber) {
        // The second argument is always the literal 0. On success the BaseResponse2 body is not
        // passed on; the view is only told to refresh through onRefresh.
        repository.getValidateCode( phoneNumber, 0, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 data) {
                if(view == null) return;
                view.onRefresh();
            }

            @Override
            public void deliverError(ApiError error) {
                if(view == null) return;
                view.showError(error);
            }
        });

    }

    @Override
    public void refresh() {

    }

    @Override
    public void checkNickname(String nick) {
        // The CountResponse goes to showCount unchanged; this presenter does not interpret the
        // count itself.
        repository.checkNickname(nick, new ResponseHandler<CountResponse>() {
            @Override
            public void deliverResult(CountResponse data) {
                if(view == null) return;
                view.showCount(data);
            }

            @Override
            public void deliverError(ApiError error) {
                if(view == null) return;
                view.showError(error);
            }
        });

    }

    @Override
    public void onDestroy() {
        // Cancel comes before the view is dropped; the null checks in the callbacks are what
        // discard replies still in flight.
        cancelRequests();
        view = null;
    }

    @Override
    public void cancelRequests() {

    }

    @Override
    public void register(String phone, String password,String nickname,int sex, String validateCode) {
        // Arguments are forwarded in the same order they arrive, with no checks on any of them
        // here, sex included.
        repository.register(phone,password,nickname,sex,validateCode, new ResponseHandler<ProfileResponse>() {
            @Override
            public void deliverResult(ProfileResponse data) {
                if(view == null) return;
                view.showProfile(data);
            }

            @Override
            public void deliverError(ApiError error) {
                if(view == null) return;
                view.showError(error);
            }
        });

    }

    @Override
    public void checkCode(String phoneNumber,String verifyCode) {
        // Unlike requestCode, this reply's BaseResponse2 does reach the view, through showResult.
        repository.validateCode(phoneNumber,verifyCode, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 data) {
                if(view == null) return;
                view.showResult(data);
            }

            @Override
            public void deliverError(ApiError error) {
                if(view == null) return;
                view.showError(error);
            }
        });

    }
}
