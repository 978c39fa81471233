/*
 * Wires a DraftItemView to its layout. It finds the six widgets by id, stores them in the view's
 * package-visible fields, and attaches debounced click listeners that call the view's cloud,
 * delete, copy and itemClick methods. Each required lookup throws an exception naming the field or
 * method when its id is missing from the source view tree. unbind undoes all of this exactly once.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class DraftItemView_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; a second unbind checks this and throws.
     */
    private DraftItemView target;

    /**
     * The four clickable views are kept only so unbind can detach their listeners.
     */
    private View cloudView;
    private View deleteView;
    private View copyView;
    private View parentView;

    @UiThread
    public DraftItemView_ViewBinding(DraftItemView target) {
        // Uses the target as its own search root, which fits a view whose layout was inflated into
        // itself.
        this(target, target);
    }

    @UiThread
    public DraftItemView_ViewBinding(final DraftItemView target, View source) {
        this.target = target;

        View view;
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        // cloud is both a bound field and a click target, so the view is found once and then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.cloud, "field 'cloud' and method 'cloud'");
        target.cloud = Utils.castView(view, R.id.cloud, "field 'cloud'", TextView.class);
        cloudView = view;
        // The debouncing listener stops a rapid double tap from calling cloud twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cloud();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'delete'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        // copy and parent have click methods but no fields, so only the views are kept, for
        // unbind.
        view = Utils.findRequiredView(source, R.id.copy, "method 'copy'");
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.copy();
            }
        });
        view = Utils.findRequiredView(source, R.id.parent, "method 'itemClick'");
        parentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftItemView target = this.target;
        // Clears target first, so later calls hit the guard even though the rest of the clearing
        // follows.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.icon = null;
        target.date = null;
        target.time = null;
        target.message = null;
        target.cloud = null;
        target.delete = null;

        // Detaching the listeners drops the anonymous classes' references to the target, so the
        // view can be released.
        cloudView.setOnClickListener(null);
        cloudView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        copyView.setOnClickListener(null);
        copyView = null;
        parentView.setOnClickListener(null);
        parentView = null;
    }
}
