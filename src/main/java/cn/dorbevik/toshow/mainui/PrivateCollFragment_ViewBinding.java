/*
 * Binds PrivateCollFragment's workPage_gv field to the view with id workpage_gridview inside the
 * given root view, and unbind sets the field back to null.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;

public class PrivateCollFragment_ViewBinding implements Unbinder {
  private PrivateCollFragment target;

  @UiThread
  public PrivateCollFragment_ViewBinding(PrivateCollFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a PullToRefreshHeaderGridView.
    target.workPage_gv = Utils.findRequiredViewAsType(source, R.id.workpage_gridview, "field 'workPage_gv'", PullToRefreshHeaderGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateCollFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workPage_gv = null;
  }
}
