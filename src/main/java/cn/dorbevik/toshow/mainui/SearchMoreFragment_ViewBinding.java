/*
 * Binds SearchMoreFragment's views by id. It fills the listView and title fields and wires the
 * left button to target.back() through a debouncing click listener. unbind clears those fields and
 * the listener. Because it nulls its target, a second unbind throws.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchMoreFragment_ViewBinding implements Unbinder {
    private SearchMoreFragment target;

    @UiThread
    public SearchMoreFragment_ViewBinding(SearchMoreFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the layout lacks the id or
        // the view has another type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.left_btn, "method 'back'");
        // The button is kept in a field so unbind can detach its click listener later.
        leftBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @android.support.annotation.CallSuper
    public void unbind() {
        SearchMoreFragment target = this.target;
        // A null target means unbind already ran once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.title = null;

        leftBtnView.setOnClickListener(null);
        leftBtnView = null;
    }

    private View leftBtnView;
}
