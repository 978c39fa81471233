/*
 * Serves the four main tabs from fragments built once in the constructor. getItem hands back the
 * same instance for a position every time it is asked.
 */
package cn.dorbevik.toshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorbevik.toshow.mainui.DiscoverFragment;
import cn.dorbevik.toshow.mainui.HomeFragment;
import cn.dorbevik.toshow.mainui.NotifyFragment;
import cn.dorbevik.toshow.mainui.ProfileFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private HomeFragment homeFragment;

    private DiscoverFragment discoverFragment;

    private NotifyFragment notifyFragment;

    private ProfileFragment profileFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        homeFragment = new HomeFragment();
        discoverFragment = new DiscoverFragment();
        notifyFragment = new NotifyFragment();
        profileFragment = new ProfileFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to home, discover, notify and profile, matching getCount of 4. Any
        // other position returns null.
        switch (position) {
            case 0:
                return homeFragment;
            case 1:
                return discoverFragment;
            case 2:
                return notifyFragment;
            case 3:
                return profileFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
