/*
 * Shows the signed-in home: a pager that only changes page when a tab is tapped, four tab icons,
 * and the draw button. Without a login token it hands over to NoLoginActivity and stops. At start
 * it checks the server for an update and keeps the offered release, so an accepted UpdateDialog
 * can start the download later in onActivityResult. Back needs two presses close together to
 * leave.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.MainPagerAdapter;
import cn.dorbevik.toshow.api.SyncApi;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.update.UpdateResponse;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.NonSwipeableViewPager;

/**
 * The signed-in home: four tabs over a pager and the draw button, as NoLoginActivity lays them out.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three tab arrays and tabViews are parallel: index i is one tab's view id, normal icon
     * and selected icon, and also its pager position.
     */
    private static final int[] TAB_IDS = {R.id.home, R.id.recommend, R.id.notify, R.id.profile};
    private static final int[] TAB_ICONS = {R.drawable.main_home, R.drawable.main_recommend,
            R.drawable.main_notify, R.drawable.main_profile};
    private static final int[] TAB_SELECTED_ICONS = {R.drawable.main_home_selected,
            R.drawable.main_recommend_selected, R.drawable.main_notify_selected,
            R.drawable.main_profile_selected};

    private final ImageView[] tabViews = new ImageView[4];
    private NonSwipeableViewPager viewPager;
    private int currentTab;
    /**
     * The time of the last back press that showed the hint; 0 before any press.
     */
    private long lastBackPressTime = 0;
    /** The release the start's update check offered. */
    private UpdateResponse.UpdateResult updateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a token the screen is replaced by the signed-out home and nothing else here is
        // set up.
        if (!hasLoginToken()) {
            startActivity(new Intent(this, NoLoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.content_pager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // A limit of 3 with four pages keeps every tab's page alive while switching.
        viewPager.setOffscreenPageLimit(3);
        findViewById(R.id.draw).setOnClickListener(this);
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabViews[i] = (ImageView) findViewById(TAB_IDS[i]);
            tabViews[i].setOnClickListener(this);
        }
        checkUpdate();
    }

    /** As NoLoginActivity on its start: a release the server offers is shown in UpdateDialog. */
    private void checkUpdate() {
        new SyncApi().checkUpdate(new ResponseHandler<UpdateResponse>() {
            @Override
            protected void deliverResult(UpdateResponse response) {
                // A null result means the server offers no release, so no dialog is shown.
                if (response.getResult() != null) {
                    // Kept for onActivityResult, which starts the download with it.
                    updateInfo = response.getResult();
                    UpdateDialog.show(MainActivity.this, getString(R.string.update_log,
                            updateInfo.getVersionName(), updateInfo.getDescription()),
                            R.string.update_title, R.string.update_confirm);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                onError(error);
            }
        });
    }

    /** UpdateDialog accepted (request 32, result 33): the offered release downloads. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 32 && resultCode == 33) {
            // Downloads the release stored by checkUpdate.
            UpdateProgressDialog.start(this, updateInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // The draw button is not one of the tabs, so the loop below matches nothing for it.
        if (v.getId() == R.id.draw) {
            PaintActivity.start(this);
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows the tab's page and moves the highlight from the previous tab's icon to its own.
     */
    private void selectTab(int position) {
        // false switches the page without a scroll animation.
        viewPager.setCurrentItem(position, false);
        // currentTab starts at 0, the home tab. Going from tab 0 to tab 2, tab 0 gets its normal
        // icon, tab 2 its selected one, and currentTab becomes 2. Tapping the current tab again
        // sets its normal icon and then its selected one, so it stays highlighted.
        tabViews[currentTab].setImageResource(TAB_ICONS[currentTab]);
        tabViews[position].setImageResource(TAB_SELECTED_ICONS[position]);
        currentTab = position;
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits; the first only shows the hint.
        long now = System.currentTimeMillis();
        // Presses at 10000 and 11500 ms: the first is more than 2000 after 0, so it shows the hint
        // and records 10000; the second is 1500 later, so the activity closes.
        if (now - lastBackPressTime > 2000) {
            ToastUtils.showToast(getApplication(), getString(R.string.exitapp));
            lastBackPressTime = now;
        } else {
            super.onBackPressed();
        }
    }
}
