/*
 * Binds ProfileWorkFragment's pull-to-refresh grid to the view with id work_list, and clears it on
 * unbind.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class ProfileWorkFragment_ViewBinding implements Unbinder {
    private ProfileWorkFragment target;

    @UiThread
    public ProfileWorkFragment_ViewBinding(ProfileWorkFragment target, View source) {
        this.target = target;
        // Fails at bind time if the view is missing or is not a PullToRefreshGridView.
        target.pullToRefreshGridView = Utils.findRequiredViewAsType(source, R.id.work_list, "field 'pullToRefreshGridView'", PullToRefreshGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileWorkFragment target = this.target;
        // target is set to null first, so a repeated unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.pullToRefreshGridView = null;
    }
}
