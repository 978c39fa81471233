/*
 * Shows a two-tab home screen: a ViewPager of child fragments with a sliding indicator under the
 * tab titles, plus buttons for search and topic creation. onCreateView binds the views, installs
 * the pager adapter and then the page listener. Each page change animates the indicator from the
 * page recorded in currentPage to the new one, then records the new one. Tab clicks move the
 * pager, the other buttons start activities, and topic creation depends on the session's user id.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.HomePagerAdapter;
import cn.dorbevik.toshow.model.tag.TagFeatured;
import cn.dorbevik.toshow.config.SessionState;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.nonius_layout)
    LinearLayout noniusLayout;

    @BindView(R.id.content_pager)
    ViewPager viewPager;

    /**
     * Last selected page index, used by animateNonius as the starting point of the next indicator
     * move.
     */
    private int currentPage = 0;

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Animate before overwriting currentPage, otherwise from and to would always be
                // equal.
                animateNonius(currentPage, position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Slides the indicator by half a title width: moving to a higher page animates from 0 to
     * offset, otherwise from offset back to 0. For example, going from page 0 to page 1 with a
     * 60px offset leaves the indicator 60px to the right.
     */
    private void animateNonius(int from, int to) {

        int offset = getResources().getDimensionPixelOffset(
                R.dimen.hometitle_width_half);

        TranslateAnimation animation;
        if (from < to) {
//                    向右滑
            animation = new TranslateAnimation(0, offset, 0, 0);
        } else {
            animation = new TranslateAnimation(offset, 0, 0, 0);
        }

        // Keeps the indicator at its end position after the 200 ms animation instead of snapping
        // back.
        animation.setFillAfter(true);
        animation.setDuration(200);
        noniusLayout.startAnimation(animation);
    }

    @Override
    void initPresenter() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        setupPageListener();
        return view;
    }

    @OnClick(R.id.topic)
    void toFollow() {
        // Tapping the tab that is already shown posts a "ToTop" event
        if (viewPager.getCurrentItem() == 0) {
            EventBus.getDefault().post(new TagFeatured("ToTop"));
        }
        viewPager.setCurrentItem(0);
    }

    @OnClick(R.id.discover)
    void toDiscover() {
        viewPager.setCurrentItem(1);
    }

    @OnClick(R.id.search)
    void toSearch() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.createTopic)
    void toCreateTop() {
        // A user id of zero or less is treated as not logged in, so the login screen opens instead
        // of the creation screen.
        if (SessionState.userId <= 0) {
            Intent loginIntent = new Intent(getContext(), LoginActivity.class);
            startActivity(loginIntent);

        } else {

            Intent intent = new Intent(getContext(), CreateTopicActivity.class);
            startActivity(intent);
        }

    }
}
