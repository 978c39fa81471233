/*
 * Startup screen. onCreate shows the splash layout, fills the shared SessionState fields and
 * device preferences, and requests an account sync. It then posts a message that, after one
 * second, opens MainActivity with a fade and finishes the splash.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.prefs.DevicePreferences;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.syncadapter.SyncAccountHelper;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.DeviceInfo;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {

    /**
     * Holds the activity weakly, so the delayed message does not keep it alive. If the activity is
     * gone when the message arrives, nothing is opened.
     */
    private static class DelayHandler extends Handler {

        private WeakReference<SplashActivity> activityRef;

        public DelayHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled, which matches the one message sent from onCreate.
            if (msg.what == 0) {
                SplashActivity activity = activityRef.get();
                if (activity != null) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    activity.finish();
                }
            }
        }
    }

    public void initAppState() {
        int[] size = DeviceInfo.getScreenSize(getApplicationContext());
        // size[0] and size[1] go both into these SessionState fields and into DevicePreferences as
        // width and height.
        SessionState.userType = size[0];
        SessionState.cityCode = size[1];
        DevicePreferences.setWidth(this, size[0]);
        DevicePreferences.setHeight(this, size[1]);
        SessionState.cityName = AppUtils.getVersionName(getApplicationContext());
        SessionState.userToken = DeviceInfo.getDeviceId();
        SessionState.userId = UserPreferences.getUid(this);
        SessionState.phoneNumber = UserPreferences.getToken(this);
        // The sync is requested before the delayed switch to MainActivity is posted.
        new SyncAccountHelper(this).requestSync();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initAppState();
        // MainActivity is opened after a 1000 ms delay.
        new DelayHandler(this).sendEmptyMessageDelayed(0, 1000);
    }

}
