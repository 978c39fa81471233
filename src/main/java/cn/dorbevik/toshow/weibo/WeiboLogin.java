/*
 * Wraps the Weibo SDK's single sign-on. The constructor builds an SsoHandler for the given
 * activity. setLoginListener must be called before login(), because login wraps whatever listener
 * is set at that moment. The host activity must forward onActivityResult to handleActivityResult
 * so the SDK can finish. Results reach the listener through a weak reference, so a listener that
 * has already been collected receives nothing.
 */
package cn.dorbevik.toshow.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.lang.ref.WeakReference;

public class WeiboLogin {

    private SsoHandler ssoHandler;
    private LoginListener listener;

    public interface LoginListener {
        void onLoginSuccess(String uid, String token);
        void onCancel();
        void onException(WeiboException e);
    }

    public WeiboLogin(Activity activity) {
        ssoHandler = new SsoHandler(activity,
                new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                        "follow_app_official_microblog"));

    }

    public void login() {
        // The listener is captured here; setting another one later does not affect an
        // authorization already in progress.
        ssoHandler.authorize(new WeakAuthListener(listener));
    }

    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Guards against a null handler; the constructor always sets one.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private static class WeakAuthListener implements WeiboAuthListener {

        private WeakReference<LoginListener> listener;

        public WeakAuthListener(LoginListener listener) {
            this.listener = new WeakReference<>(listener);
        }
        @Override
        public void onComplete(Bundle bundle) {
            LoginListener l = listener.get();
            // The uid and token are read from the SDK's result bundle by key, and keys that are
            // absent yield null.
            if (l != null) l.onLoginSuccess(bundle.getString("uid"), bundle.getString("access_token"));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            LoginListener l = listener.get();
            if (l != null) l.onException(e);
        }

        @Override
        public void onCancel() {
            LoginListener l = listener.get();
            if (l != null) l.onCancel();
        }

    }

}
