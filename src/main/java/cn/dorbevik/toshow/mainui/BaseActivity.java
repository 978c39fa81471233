/*
 * Shared base for the app's activities. Each instance registers itself with ApplicationEx when
 * created and unregisters when destroyed. API errors arriving through the ErrorListener callback
 * go to an ErrorHandler built in onCreate. JPush and Umeng analytics pause and resume calls follow
 * the lifecycle, and Glide's memory cache is dropped on destroy and on memory trim.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.listener.ErrorListener;
import cn.dorbevik.toshow.network.ApiError;

public class BaseActivity extends android.support.v7.app.AppCompatActivity implements ErrorListener
{
    private ErrorHandler presenter;

    public boolean hasLoginToken()
    {
        // A session counts as logged in only when SessionState holds a non-empty phone number;
        // both null and "" give false.
        return !TextUtils.isEmpty(SessionState.phoneNumber);
    }

    @Override
    public void onError(ApiError apiError)
    {
        // presenter is only set in onCreate, so errors must not arrive before that.
        presenter.handleError(apiError);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ApplicationEx.getInstance().addActivity(this);
        presenter = new ErrorHandler(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        com.bumptech.glide.Glide.get(this).clearMemory();
        ApplicationEx.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        JPushInterface.onPause(this);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        JPushInterface.onResume(this);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        com.bumptech.glide.Glide.get(getApplicationContext()).clearMemory();
        System.gc();
    }
}
