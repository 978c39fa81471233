package cn.dorbevik.toshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.t;

import cn.dorbevik.toshow.mainui.EmjoyFragment;

/**
 * Emoji pager with exactly three pages.
 */
public class EmjoyPagerAdapter extends t {

    private EmjoyFragment.EmojiSelectListener pageListener;

    public EmjoyPagerAdapter(q fm, EmjoyFragment.EmojiSelectListener pageListener) {
        super(fm);
        this.pageListener = pageListener;
    }

    @Override
    public Fragment c(int position) {
        EmjoyFragment fragment = EmjoyFragment.newInstance(position);
        fragment.setSelectListener(pageListener);
        return fragment;
    }

    @Override
    public int a() {
        return 3;
    }
}
