/*
 * Binds a LikesFragment's list field to the view with id list and clears it again in unbind, which
 * throws if called a second time.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LikesFragment_ViewBinding implements Unbinder {
    private LikesFragment target;

    @UiThread
    public LikesFragment_ViewBinding(LikesFragment target, View source) {
        this.target = target;

        // Fails with the quoted field name if the layout lacks a view with this id and type.
        target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LikesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullToRefreshListView = null;
    }
}
