/*
 * Binds ProfileTopicFragment's pull-to-refresh list to the view with id list, and clears it on
 * unbind.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ProfileTopicFragment_ViewBinding implements Unbinder {
    private ProfileTopicFragment target;

    @UiThread
    public ProfileTopicFragment_ViewBinding(ProfileTopicFragment target, View source) {
        this.target = target;
        // Fails at bind time if the layout lacks this view or if the view has another type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileTopicFragment target = this.target;
        // target is set to null first, so any later unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listView = null;
    }
}
