/*
 * Feeds a three-page emoji picker, giving each page its index and the shared selection listener.
 */
package cn.dorbevik.toshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorbevik.toshow.mainui.EmjoyFragment;

public class EmjoyPagerAdapter extends FragmentPagerAdapter {

    private EmjoyFragment.EmojiSelectListener pageListener;

    public EmjoyPagerAdapter(FragmentManager fm, EmjoyFragment.EmojiSelectListener pageListener) {
        super(fm);
        this.pageListener = pageListener;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it has no fragment for a position, so the listener is set
        // on each new fragment.
        EmjoyFragment fragment = EmjoyFragment.newInstance(position);
        fragment.setSelectListener(pageListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
