/*
 * Binds a ChatOtherItemView's time, head_pic, title, name, remarks and layout fields to views
 * under a source view. It routes debounced clicks on the icon to user_Click and clicks on the
 * content view to pic_Click. unbind clears the six fields, then detaches and drops both listeners.
 * A second unbind call throws.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class ChatOtherItemView_ViewBinding implements Unbinder {
    private ChatOtherItemView target;
    private View iconView;
    /**
     * The content view has no field on the target; it is held here only so unbind can remove its
     * listener.
     */
    private View contentView;

    @UiThread
    public ChatOtherItemView_ViewBinding(ChatOtherItemView target) {
        this(target, target);
    }

    @UiThread
    public ChatOtherItemView_ViewBinding(final ChatOtherItemView target, View source) {
        this.target = target;

        View view;
        // All lookups are required, so both the left and right row layouts must define every one
        // of these ids.
        target.time = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.icon_iv, "field 'head_pic' and method 'user_Click'");
        target.head_pic = Utils.castView(view, R.id.icon_iv, "field 'head_pic'", ImageView.class);
        iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.user_Click();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
        // The item view's addContentView adds the chosen content layout into this FrameLayout, so
        // it must be bound before that call.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
        // The content id is bound only for its click handler; no target field receives it.
        view = Utils.findRequiredView(source, R.id.content, "method 'pic_Click'");
        contentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pic_Click();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatOtherItemView target = this.target;
        // Clearing target first makes any later unbind throw, which guards against a double
        // release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time = null;
        target.head_pic = null;
        target.title = null;
        target.name = null;
        target.remarks = null;
        target.layout = null;

        iconView.setOnClickListener(null);
        iconView = null;
        contentView.setOnClickListener(null);
        contentView = null;
    }
}
