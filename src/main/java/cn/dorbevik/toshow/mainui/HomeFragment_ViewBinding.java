/*
 * Connects a HomeFragment to its inflated layout. The constructor assigns the indicator and pager
 * fields and wires four clickable views to the fragment's click methods. It keeps those views so
 * unbind can detach their listeners and clear every field. unbind may run once per binding, and a
 * second call throws.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private HomeFragment target;

    private View discoverView;

    private View topicView;

    private View createTopicView;

    private View searchView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is absent or has
        // another type, so the layout must contain every id used here.
        target.noniusLayout = Utils.findRequiredViewAsType(source, R.id.nonius_layout, "field 'noniusLayout'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.discover, "method 'toDiscover'");
        discoverView = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not
        // run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toDiscover();
            }
        });
        view = Utils.findRequiredView(source, R.id.topic, "method 'toFollow'");
        topicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toFollow();
            }
        });
        view = Utils.findRequiredView(source, R.id.createTopic, "method 'toCreateTop'");
        createTopicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toCreateTop();
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "method 'toSearch'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the check above rejects any later call.
        this.target = null;

        target.noniusLayout = null;
        target.viewPager = null;

        // Removing each listener drops the anonymous class's reference to the fragment.
        discoverView.setOnClickListener(null);
        discoverView = null;
        topicView.setOnClickListener(null);
        topicView = null;
        createTopicView.setOnClickListener(null);
        createTopicView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
