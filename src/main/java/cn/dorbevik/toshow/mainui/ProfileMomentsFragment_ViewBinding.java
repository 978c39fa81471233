/*
 * Binds ProfileMomentsFragment's list and input container to the views with matching ids in the
 * inflated layout, and clears them again on unbind.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ProfileMomentsFragment_ViewBinding implements Unbinder {
    private ProfileMomentsFragment target;

    @UiThread
    public ProfileMomentsFragment_ViewBinding(ProfileMomentsFragment target, View source) {
        this.target = target;
        // Both lookups are required: a missing view, or one of the wrong type, fails here instead
        // of leaving a null field.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", PullToRefreshListView.class);
        target.input_rl = Utils.findRequiredViewAsType(source, R.id.input_rl, "field 'input_rl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileMomentsFragment target = this.target;
        // target is set to null on the first call, so a second unbind throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listView = null;
        target.input_rl = null;
    }
}
