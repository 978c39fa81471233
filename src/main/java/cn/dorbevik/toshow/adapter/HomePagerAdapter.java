/*
 * Supplies the two fragments of a home pager: position 0 builds a SquareFragment and position 1 a
 * HomeBannerFragment.
 */
package cn.dorbevik.toshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorbevik.toshow.mainui.HomeBannerFragment;
import cn.dorbevik.toshow.mainui.SquareFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call. FragmentPagerAdapter asks only when its
        // FragmentManager holds no fragment for that position. Any other position returns null.
        switch (position) {
            case 0:
                return new SquareFragment();
            case 1:
                return new HomeBannerFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
