/*
 * ButterKnife binding that finds the two customize views by id in a source view and writes them
 * into WorkDetailView's package-private fields; unbind clears them again.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class WorkDetailView_ViewBinding implements Unbinder {
  private WorkDetailView target;

  @UiThread
  public WorkDetailView_ViewBinding(WorkDetailView target) {
    // With a single argument, the view itself serves as the source searched for ids.
    this(target, target);
  }

  @UiThread
  public WorkDetailView_ViewBinding(WorkDetailView target, View source) {
    this.target = target;

    target.customizeLayout = Utils.findRequiredViewAsType(source, R.id.customize_layout, "field 'customizeLayout'", LinearLayout.class);
    target.customizeDescription = Utils.findRequiredViewAsType(source, R.id.customize_description, "field 'customizeDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkDetailView target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customizeLayout = null;
    target.customizeDescription = null;
  }
}
