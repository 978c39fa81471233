/*
 * Shows one user's follow and fan lists as two pages of a ViewPager. The static starters put the
 * user id and the starting page into the intent, and onCreate reads both back to build the pager
 * and open the chosen page.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.SwitcherPagerAdapter;

/**
 * One user's follows (page 0) and fans (page 1).
 */
public class FansActivity extends BaseActivity {

    public static void startFollow(Context context, int uid) {
        // Page 0 is the follows list.
        start(context, uid, 0);
    }

    public static void startFans(Context context, int uid) {
        // Page 1 is the fans list.
        start(context, uid, 1);
    }

    private static void start(Context context, int uid, int page) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        ViewPager pager = (ViewPager) findViewById(R.id.fans_pager);
        // Every page gets the same user id; a missing extra reads as 0.
        pager.setAdapter(new SwitcherPagerAdapter(getSupportFragmentManager(), getIntent().getIntExtra("uid", 0)));
        // Opens the page the starter chose, or the follows page by default.
        pager.setCurrentItem(getIntent().getIntExtra("page", 0));
    }
}
