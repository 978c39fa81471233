/*
 * Home screen for a signed-out user: a tab bar over a pager that cannot be swiped. Only the home
 * and recommend tabs switch pages; draw, notify and profile open LoginActivity. At creation it
 * asks the server for an update and shows a dialog when one exists. A matching activity result
 * then opens the progress screen with that stored update info. Leaving takes two back presses
 * within 2 seconds.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.MainPagerAdapter;
import cn.dorbevik.toshow.api.SyncApi;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.update.UpdateResponse;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.NonSwipeableViewPager;

/**
 * 未登录页，首页
 */
public class NoLoginActivity extends BaseActivity {

    @BindView(R.id.home)
    ImageView homeView;

    @BindView(R.id.recommend)
    ImageView recommendView;

    @BindView(R.id.notify)
    ImageView notifyView;

    @BindView(R.id.profile)
    ImageView profileView;

    @BindView(R.id.content_pager)
    NonSwipeableViewPager viewPager;

    /**
     * 更新下载进度
     */
    private void showUpdateProgress() {
        // Passes updateInfo, which is set only when the update check returned a result.
        UpdateProgressDialog.start(this, updateInfo);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码 32、结果码 33 时显示更新进度
        if (requestCode == 32) {
            if (resultCode == 33) {
                showUpdateProgress();
            }
        }
    }

    private int currentTab;

    /**
     * Starts at zero, so the first back press always shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override public void onBackPressed() {
        long curTIme = System.currentTimeMillis();
        // Example: a press at t toasts and records t. A press at t+1500 exits, while one at t+2500
        // toasts again and records the new time. A gap of exactly 2000 ms also exits.
        if (curTIme - lastBackPressTime > 2000) {
            ToastUtils.showToast(getApplication(), getString(R.string.exitapp));
            lastBackPressTime = curTIme;
        } else {
            super.onBackPressed();
        }
    }

    private MainPagerAdapter pagerAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        //初始化检查更新
        initCheckUpdate();
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, instead of recreating
        // them on each switch.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0, false);
    }

    @OnClick(R.id.home)
    void toHome() {
        viewPager.setCurrentItem(0, false);

        // currentTab starts at 0, so tapping home before any other tab leaves the icons unchanged.
        updateTabSelection(0);
    }

    @OnClick(R.id.draw)
    void paint() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @OnClick(R.id.recommend)
    void toRecommend() {
        viewPager.setCurrentItem(1, false);
        updateTabSelection(1);
    }

    @OnClick(R.id.notify)
    void toNotify() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @OnClick(R.id.profile)
    void toProfile() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 更新 tab 的 UI，将当前选择的 tab 高亮
     */
    private void updateTabSelection(int position) {
        // Returning early avoids resetting and then reselecting the same icon.
        if (position == currentTab) {
            return;
        }
        // The previous tab's icon is restored first; currentTab is updated only at the end, so it
        // still names the old tab here.
        switch (currentTab) {
            case 0:
                homeView.setImageResource(R.drawable.main_home);
                break;
            case 1:
                recommendView.setImageResource(R.drawable.main_recommend);
                break;
            case 2:
                notifyView.setImageResource(R.drawable.main_notify);
                break;
            case 3:
                profileView.setImageResource(R.drawable.main_profile);
                break;
        }
        switch (position) {
            case 0:
                homeView.setImageResource(R.drawable.main_home_selected);
                break;
            case 1:
                recommendView.setImageResource(R.drawable.main_recommend_selected);
                break;
            case 2:
                notifyView.setImageResource(R.drawable.main_notify_selected);
                break;
            case 3:
                profileView.setImageResource(R.drawable.main_profile_selected);
                break;
        }
        currentTab = position;
    }

    /**
     * 需要检查的更新信息
     */
    private UpdateResponse.UpdateResult updateInfo;

    private SyncApi versionApi;

    private void initCheckUpdate() {
        versionApi = new SyncApi();
        versionApi.checkUpdate(new ResponseHandler<UpdateResponse>() {
            @Override
            protected void deliverResult(UpdateResponse response) {
                UpdateResponse.UpdateResult result = response.getResult();
                // A null result means no update is offered. Nothing is shown, and updateInfo keeps
                // its earlier value.
                if (result == null) {
                    return;
                }
                updateInfo = result;
                // The update_log format receives the version name first and then the description.
                UpdateDialog.show(NoLoginActivity.this, String.format(
                                getString(R.string.update_log), updateInfo.getVersionName(),
                                updateInfo.getDescription()), R.string.update_title,
                        R.string.update_confirm);
            }

            @Override
            protected void deliverError(ApiError error) {
                onError(error);
            }
        });
    }
}
