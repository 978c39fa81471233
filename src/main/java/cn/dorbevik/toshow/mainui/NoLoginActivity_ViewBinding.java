/*
 * Connects NoLoginActivity's bound fields and click handlers to the views in its layout. The
 * constructor finds each required view and casts it into the activity field. It then installs a
 * debouncing click listener that calls the matching activity method, and keeps its own reference
 * to each clickable view. unbind clears the activity fields, detaches every listener, and may run
 * only once.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.NonSwipeableViewPager;

public class NoLoginActivity_ViewBinding implements Unbinder {
    private NoLoginActivity target;

    /**
     * These are held apart from the activity fields because draw has no field, and unbind must
     * reach every listener.
     */
    private View homeClickable;
    private View recommendClickable;
    private View notifyClickable;
    private View profileClickable;
    private View drawClickable;

    @UiThread
    public NoLoginActivity_ViewBinding(NoLoginActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set;
        // NoLoginActivity calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoLoginActivity_ViewBinding(final NoLoginActivity target, View source) {
        this.target = target;

        View view;
        // A missing id makes the lookup throw, and the description string names the field in that
        // error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'viewPager'", NonSwipeableViewPager.class);
        view = Utils.findRequiredView(source, R.id.home, "field 'homeView' and method 'toHome'");
        target.homeView = Utils.castView(view, R.id.home, "field 'homeView'", ImageView.class);
        homeClickable = view;
        // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession
        // before forwarding to toHome.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.toHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.recommend, "field 'recommendView' and method 'toRecommend'");
        target.recommendView = Utils.castView(view, R.id.recommend, "field 'recommendView'", ImageView.class);
        recommendClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.toRecommend();
            }
        });
        view = Utils.findRequiredView(source, R.id.notify, "field 'notifyView' and method 'toNotify'");
        target.notifyView = Utils.castView(view, R.id.notify, "field 'notifyView'", ImageView.class);
        notifyClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.toNotify();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile, "field 'profileView' and method 'toProfile'");
        target.profileView = Utils.castView(view, R.id.profile, "field 'profileView'", ImageView.class);
        profileClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.toProfile();
            }
        });
        // The draw view is only looked up for its click; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.draw, "method 'paint'");
        drawClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.paint();
            }
        });
    }

    @Override @CallSuper
    public void unbind() {
        NoLoginActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what lets a repeated call be detected.
        this.target = null;

        target.viewPager = null;
        target.homeView = null;
        target.recommendView = null;
        target.notifyView = null;
        target.profileView = null;

        // Each listener is removed so the views no longer hold handlers that reference the
        // activity.
        homeClickable.setOnClickListener(null);
        homeClickable = null;
        recommendClickable.setOnClickListener(null);
        recommendClickable = null;
        notifyClickable.setOnClickListener(null);
        notifyClickable = null;
        profileClickable.setOnClickListener(null);
        profileClickable = null;
        drawClickable.setOnClickListener(null);
        drawClickable = null;
    }
}
