/*
 * Pages through a fixed list of views. A view is added to the container when its page is created
 * and removed when the page is destroyed.
 */
package cn.dorbevik.toshow.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return views.get(position);
    }

    @Override
    public int getCount() {
        return (views == null) ? -1 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
