/*
 * Binds a ChatTextItemView's content, head_pic and time fields to the views with those ids under a
 * source view. Debounced clicks on the icon call the target's Click method. unbind clears the
 * three fields and the icon listener. A second unbind call throws.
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

public class ChatTextItemView_ViewBinding implements Unbinder {
    private ChatTextItemView target;
    /**
     * Held only so that unbind can detach the icon's click listener.
     */
    private View iconView;

    @UiThread
    public ChatTextItemView_ViewBinding(ChatTextItemView target) {
        this(target, target);
    }

    @UiThread
    public ChatTextItemView_ViewBinding(final ChatTextItemView target, View source) {
        this.target = target;

        View view;
        target.content = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content'", TextView.class);
        // The icon id is used both as a field and as a click source, so the view is looked up once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.icon_iv, "field 'head_pic' and method 'Click'");
        target.head_pic = Utils.castView(view, R.id.icon_iv, "field 'head_pic'", ImageView.class);
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click();
            }
        });
        target.time = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatTextItemView target = this.target;
        // target is null after the first unbind, so a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.head_pic = null;
        target.time = null;

        iconView.setOnClickListener(null);
        iconView = null;
    }
}
