/*
 * Binds the eight fields of CreateTopicView from a source view. Debounced clicks on the image slot
 * go to addDraw, and those on the publish button go to publish. The two clickable views are kept
 * so that unbind can remove their listeners; unbind also sets every bound field to null and works
 * once per binding.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class CreateTopicView_ViewBinding implements Unbinder {
    private CreateTopicView target;
    private View addDrawView;
    private View publishView;

    @UiThread
    public CreateTopicView_ViewBinding(CreateTopicView target) {
        // The view serves as its own root for the lookups.
        this(target, target);
    }

    @UiThread
    public CreateTopicView_ViewBinding(final CreateTopicView target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the field when the id is missing or the view has
        // the wrong type, so the layout must contain all eight ids.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'title'", EditText.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc_et, "field 'desc'", EditText.class);
        target.addDraw_tv = Utils.findRequiredViewAsType(source, R.id.adddraw_tv, "field 'addDraw_tv'", TextView.class);
        target.addDraw_bg = Utils.findRequiredViewAsType(source, R.id.adddraw_fl, "field 'addDraw_bg'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.adddraw_iv, "field 'addDraw' and method 'addDraw'");
        target.addDraw = Utils.castView(view, R.id.adddraw_iv, "field 'addDraw'", ImageView.class);
        this.addDrawView = view;
        // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a
        // quick double tap opens only one menu and publishes only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addDraw();
            }
        });
        target.pb = Utils.findRequiredViewAsType(source, R.id.view_progressbar, "field 'pb'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.publish, "field 'publish' and method 'publish'");
        target.publish = Utils.castView(view, R.id.publish, "field 'publish'", TextView.class);
        this.publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.publish();
            }
        });
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateTopicView target = this.target;
        // target is cleared first, so a repeated unbind throws instead of working on fields that
        // are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.title = null;
            target.desc = null;
            target.addDraw_tv = null;
            target.addDraw_bg = null;
            target.addDraw = null;
            target.pb = null;
            target.publish = null;
            target.tips = null;
            // Removing the click listeners means these views no longer hold a reference back to
            // the target.
            this.addDrawView.setOnClickListener(null);
            this.addDrawView = null;
            this.publishView.setOnClickListener(null);
            this.publishView = null;
        }
    }
}
