/*
 * Butterknife binding for WorkDetailActivity. The constructor finds the required content_layout
 * frame under the given root, which defaults to the window's decor view, and stores it in the
 * activity's frameLayout field. unbind clears that field and may be called only once.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class WorkDetailActivity_ViewBinding implements Unbinder {
  private WorkDetailActivity target;

  @UiThread
  public WorkDetailActivity_ViewBinding(WorkDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkDetailActivity_ViewBinding(WorkDetailActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkDetailActivity target = this.target;
    // A repeated unbind is reported as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
