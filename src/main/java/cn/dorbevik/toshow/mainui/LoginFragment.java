/*
 * Runs the login screen: password login, plus third-party login through WeChat, QQ (both via the
 * Umeng share API) and Weibo (via WeiboLogin). Each successful login response stores the session
 * and preferences, binds the push alias and then loads the profile. onUserInfoLoaded then starts
 * an account sync and opens either the recommendation screen, for new users, or the main screen.
 * loginType, chosen in onThirdPartyLogin, is read later by the auth callbacks and by
 * onLoginResponse. onActivityResult must forward results to both SDKs so their OAuth flows can
 * complete.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.LoginApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.listener.LoginResultView;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.presenter.ProfilePresenterImpl;
import cn.dorbevik.toshow.response.login.LoginUser;
import cn.dorbevik.toshow.response.login.LoginUserResponse;
import cn.dorbevik.toshow.syncadapter.SyncAccountHelper;
import cn.dorbevik.toshow.util.CryptoUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.LoginView;
import cn.dorbevik.toshow.weibo.WeiboLogin;

import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

/**
 * 登录的Fragment
 */
public class LoginFragment extends BaseFragment implements
        LoginView.OnLoginListener, LoginResultView, WeiboLogin.LoginListener {
    /**
     * Platform names passed to loginOAuth to say which third-party service issued the tokens.
     */
    public static final String WECHAT_PLATFORM = "wxsession";
    public static final String SINA_PLATFORM = "sina";
    public static final String QQ_PLATFORM = "qq";
    private String accessToken, openId, account;
    private LoginView loginView;
    private ProfilePresenterImpl loginPresenter;
    /**
     * 1, 2 and 3 follow the platform ids in onThirdPartyLogin; 0 is stored for phone login.
     */
    private int loginType;
    private UMShareAPI shareApi;
    private WeiboLogin oauthHelper;
    /**
     * Set from the OAuth login response and read in onUserInfoLoaded; the phone path never sets
     * it, so it stays false there.
     */
    private boolean needRecommend = false;

    /**
     * 更新极光推送账户
     */
    private void updateJPushAlias() {
        updateJPushAlias(true);
    }

    private void updateJPushAlias(final boolean retryOnFailure) {
        // A user id that is not positive gives an empty alias, e.g. userId 0 gives "".
        String uid = SessionState.userId > 0 ? "" + SessionState.userId : "";
        try {
            // Push is resumed first if it was stopped, before the alias is set.
            if (JPushInterface.isPushStopped(ApplicationEx.getAppContext())) {
                JPushInterface.resumePush(ApplicationEx.getAppContext());
            }
            JPushInterface.setAlias(ApplicationEx.getAppContext(), uid, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String s, Set<String> set) {
                    if (code != 0 && retryOnFailure) {
                        // A nonzero result is retried once only, so a lasting failure stops
                        // after the second attempt.
                        updateJPushAlias(false);
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void initPresenter() {
        LoginApi loginApi = new LoginApi();
        loginPresenter = new ProfilePresenterImpl(this, loginApi);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareApi = UMShareAPI.get(getContext());
        oauthHelper = new WeiboLogin(getActivity());
        oauthHelper.setLoginListener(this);
    }
    @Override
    public void onBack() {
        getActivity().finish();
    }

    @Override
    public void onThirdPartyLogin(int platformId) {
        // Id 1 starts WeChat OAuth, 2 the Weibo helper and 3 QQ OAuth; any other id does nothing.
        if (platformId == 1) {
            startOauth(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
            loginType = 1;
        } else if (platformId == 2) {
            oauthHelper.login();
            loginType = 2;
        } else if (platformId == 3) {
            startOauth(com.umeng.socialize.bean.SHARE_MEDIA.QQ);
            loginType = 3;
        }
    }

    @Override
    public void onForgetPwd() {
        getFragmentManager().beginTransaction().replace(R.id.content_fl, ForgetPwdFragment.newInstance()).addToBackStack(null).commit();
    }

    @Override
    public void onRegister() {
        getFragmentManager().beginTransaction().replace(R.id.content_fl, new Register1Fragment()).addToBackStack(null).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginPresenter.onDestroy();
    }

    @Override
    public void onLogin(String account, String password) {
        this.account = account;
        // The account is kept so onPhoneLoginResponse can store it as the mobile number, and the
        // password is encrypted before it reaches the presenter.
        loginPresenter.login(account, CryptoUtils.encrypt(password));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        loginView = new LoginView(getContext());
        loginView.setOnLoginListener(this);
        return loginView;
    }

    @Override
    public void hideProgress() {
        loginView.hideProgress();
    }

    @Override
    public void onCommentError(ApiError error) {
        onError(error);
        loginView.hideProgress();
    }

    @Override
    public void onLoginSuccess(String accessToken, String openId) {
        // Called by the Weibo helper with its tokens, which are forwarded as a Sina OAuth login.
        loginPresenter.loginOAuth(accessToken, openId, LoginFragment.SINA_PLATFORM);
    }

    @Override
    public void onException(WeiboException e) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Holds the fragment through a WeakReference, so a pending SDK callback does not keep it
     * alive; the callback is dropped if the fragment has been collected.
     */
    public static class LoginAuthListener implements UMAuthListener {
        private WeakReference<LoginFragment> activity;
        private com.umeng.socialize.bean.SHARE_MEDIA platform;

        public LoginAuthListener(LoginFragment activity, com.umeng.socialize.bean.SHARE_MEDIA platform) {
            this.activity = new WeakReference<>(activity);
            this.platform = platform;
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media, int i) {

        }

        @Override
        public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LoginFragment fragment = activity.get();
            if (fragment == null) return;
            // A null result map is ignored. For WeChat and QQ the open id and access token are
            // read from the same keys before the server login.
            if (map != null) {
                if (fragment.loginType == 1) {
                    fragment.openId = map.get("openid");
                    fragment.accessToken = map.get("access_token");
                } else if (fragment.loginType == 3) {
                    fragment.openId = map.get("openid");
                    fragment.accessToken = map.get("access_token");
                }
                fragment.loginWithOauth(map);
            }
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, int i, Throwable throwable) {

        }
    }

    private void saveLoginData(LoginUserResponse responseBean) {
        LoginUser user = responseBean.getUser();
        // Session fields are set before updateJPushAlias, because the alias is built from
        // SessionState.userId.
        SessionState.userId = user.getUserId();
        SessionState.phoneNumber = user.getToken();
        SessionState.isLoggedIn = true;
        UserPreferences.setUid(ApplicationEx.getAppContext(), user.getUserId());
        UserPreferences.setToken(ApplicationEx.getAppContext(), user.getToken());
        updateJPushAlias();
    }

    @Override
    public void onLoginResponse(LoginUserResponse response) {
        // The profile is loaded with the uid that saveLoginData has just stored.
        UserPreferences.setLoginType(getActivity(), loginType);
        needRecommend = response.getUser().isNewUser();
        saveLoginData(response);
        loginPresenter.loadProfile(UserPreferences.getUid(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A fresh QQ auth listener is handed over on every activity result, and then both the
        // share API and the Weibo helper receive the result.
        UMShareAPI.get(getActivity()).HandleQQError(getActivity(),
                requestCode, new LoginAuthListener(LoginFragment.this, com.umeng.socialize.bean.SHARE_MEDIA.QQ));
        shareApi.onActivityResult(requestCode, resultCode, data);
        oauthHelper.handleActivityResult(requestCode, resultCode, data);
    }

    private void startOauth(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        shareApi.doOauthVerify(getActivity(), platform, new LoginAuthListener(this, platform));
    }

    private void loginWithOauth(Map<String, String> data) {
        // WeChat reads the open id again from the result map, while QQ uses the fields set in
        // onComplete; other login types send nothing.
        if (loginType == 1) {
            String openId = data.get("openid");
            loginPresenter.loginOAuth(openId, accessToken, WECHAT_PLATFORM);
        } else if (loginType == 3) {
            loginPresenter.loginOAuth(openId, accessToken, QQ_PLATFORM);
        }
    }

    @Override
    public void onPhoneLoginResponse(LoginUserResponse responseBean) {
        // Login type 0 marks a phone login.
        UserPreferences.setLoginType(getActivity(), 0);
        UserPreferences.setMobileNum(getActivity(), account);
        saveLoginData(responseBean);
        loginPresenter.loadProfile(UserPreferences.getUid(getActivity()));
    }

    @Override
    public void onUserInfoLoaded(UserResponse responseBean) {
        ToastUtils.showToast(getActivity(), getString(R.string.login_success));
        UserPreferences.setUserProfile(getActivity(), responseBean.getUser());
        new SyncAccountHelper(getContext()).requestSync();
        // New users go to the recommendation screen and this activity closes; everyone else
        // restarts into the main screen.
        if (needRecommend) {
            startActivity(new Intent(getActivity(), RecoFollowActivity.class));
            getActivity().finish();
        } else {
            ApplicationEx.getInstance().restartToMain();
        }
    }
    @Override
    public void showProgress() {
        loginView.showProgress();
    }
}
