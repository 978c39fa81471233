package cn.dorbevik.toshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import cn.dorbevik.toshow.mainui.UserListFragment;

/**
 * Two-page pager whose pages are both UserListFragment built from the same sourceId and told
 * apart by page index 0 or 1.
 */
public class SwitcherPagerAdapter extends FragmentPagerAdapter {

    /**
     * Maps page position to the fragment tag recorded in instantiateItem, so a page can be looked
     * up after the pager has created it.
     */
    private SparseArray<String> fragmentTags = new SparseArray<>(2);

    private FragmentManager fragmentManager;

    private int sourceId;

    public SwitcherPagerAdapter(FragmentManager fm, int sourceId) {
        super(fm);
        fragmentManager = fm;
        this.sourceId = sourceId;
    }

    /**
     * Sends follow to the page at position 1. Nothing happens if that page has not been
     * instantiated or is not a UserListFragment.
     */
    public void updateSecondPage(String follow) {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(1));
        if (fragment != null && fragment instanceof UserListFragment) {
            ((UserListFragment) fragment).search(follow);
        }

    }

    /**
     * Sends mine to the page at position 0. It only looks the page up once tags for both positions
     * have been recorded.
     */
    public void updateFirstPage(String mine) {
        if (fragmentTags.size() > 1) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(0));
            if (fragment != null && fragment instanceof UserListFragment) {
                ((UserListFragment) fragment).search(mine);
            }
        }

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return UserListFragment.newInstance(sourceId, 0);
            case 1:
                return UserListFragment.newInstance(sourceId, 1);
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag is recorded before the pager adds or reattaches the fragment. append() replaces
        // the value already stored for the same position.
        fragmentTags.append(position, makeFragmentTag(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);
    }

    // Same tag format the pager uses when it adds its fragments
    private static String makeFragmentTag(int viewId, long id) {
        // For container id 7 and item id 1, this gives "android:switcher:7:1".
        return "android:switcher:" + viewId + ":" + id;
    }
}
