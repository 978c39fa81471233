/*
 * Connects FavouriteFragment to its layout: the constructor finds favourite_list in the given view
 * and stores it in the fragment's pullToRefreshGridView field, and unbind clears that field again.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class FavouriteFragment_ViewBinding implements Unbinder {
    private FavouriteFragment fragment;

    @UiThread
    public FavouriteFragment_ViewBinding(FavouriteFragment fragment, View source) {
        this.fragment = fragment;
        // Fails at bind time if the layout lacks favourite_list or it is not a
        // PullToRefreshGridView, instead of leaving the field null.
        fragment.pullToRefreshGridView = Utils.findRequiredViewAsType(source, R.id.favourite_list, "field 'pullToRefreshGridView'", PullToRefreshGridView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FavouriteFragment target = this.fragment;
        // A second unbind throws, because the first one nulled the stored fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.fragment = null;

        target.pullToRefreshGridView = null;
    }
}
