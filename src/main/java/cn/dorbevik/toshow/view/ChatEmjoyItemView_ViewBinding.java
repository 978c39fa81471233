/*
 * Binds a ChatEmjoyItemView's head_pic, time and emjoy fields to the views with matching ids under
 * a source view. Clicks on the icon view go through a debouncing listener to the target's Click
 * method. unbind reverses this by clearing the fields and the listener, so it may run only once
 * per binding.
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

public class ChatEmjoyItemView_ViewBinding implements Unbinder {
    private ChatEmjoyItemView target;
    private View iconView;

    @UiThread
    public ChatEmjoyItemView_ViewBinding(ChatEmjoyItemView target) {
        // Uses the item view itself as the root for every id lookup.
        this(target, target);
    }

    @UiThread
    public ChatEmjoyItemView_ViewBinding(final ChatEmjoyItemView target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time if the inflated layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.icon_iv, "field 'head_pic' and method 'Click'");
        target.head_pic = Utils.castView(view, R.id.icon_iv, "field 'head_pic'", ImageView.class);
        // Kept so that unbind can detach the click listener after the target's fields are cleared.
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click();
            }
        });
        target.time = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time'", TextView.class);
        target.emjoy = Utils.findRequiredViewAsType(source, R.id.pic_iv, "field 'emjoy'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatEmjoyItemView target = this.target;
        // A second unbind call finds target already null and throws instead of touching cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head_pic = null;
        target.time = null;
        target.emjoy = null;

        iconView.setOnClickListener(null);
        iconView = null;
    }
}
