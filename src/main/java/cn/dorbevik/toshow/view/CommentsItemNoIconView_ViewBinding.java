/*
 * Binds the three views of CommentsItemNoIconView from a source view and sends clicks on the
 * expand text to toRepostDetail through a debounced listener. unbind releases these references and
 * the listener, and it can run only once per binding.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class CommentsItemNoIconView_ViewBinding implements Unbinder {
    private CommentsItemNoIconView target;
    private View expandcommentView;

    @UiThread
    public CommentsItemNoIconView_ViewBinding(CommentsItemNoIconView target) {
        // Uses the target view itself as the root for the view lookups.
        this(target, target);
    }

    @UiThread
    public CommentsItemNoIconView_ViewBinding(final CommentsItemNoIconView target, View source) {
        this.target = target;
        View view;
        target.parent_ll = Utils.findRequiredViewAsType(source, R.id.parent_ll, "field 'parent_ll'", LinearLayout.class);
        // The expand text is both a field and a click target, so the raw view is kept here so that
        // unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.expandcomment, "field 'expandcomment' and method 'toRepostDetail'");
        target.expandcomment = Utils.castView(view, R.id.expandcomment, "field 'expandcomment'", TextView.class);
        this.expandcommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toRepostDetail();
            }
        });
        target.expandcomment_ll = Utils.findRequiredViewAsType(source, R.id.expandcomment_ll, "field 'expandcomment_ll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentsItemNoIconView target = this.target;
        // target is cleared first, so a second call to unbind throws instead of running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.parent_ll = null;
            target.expandcomment = null;
            target.expandcomment_ll = null;
            this.expandcommentView.setOnClickListener(null);
            this.expandcommentView = null;
        }
    }
}
