/*
 * Binds WorkPageFragment's grid and progress image fields to the views with the matching ids
 * inside the given root view; unbind sets those fields back to null.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;

public class WorkPageFragment_ViewBinding implements Unbinder {
  private WorkPageFragment target;

  @UiThread
  public WorkPageFragment_ViewBinding(WorkPageFragment target, View source) {
    this.target = target;

    // These are required lookups: a missing or wrongly typed view makes the lookup fail, with the
    // field name in its message.
    target.workPage_gv = Utils.findRequiredViewAsType(source, R.id.workpage_gridview, "field 'workPage_gv'", PullToRefreshHeaderGridView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.view_progressbar, "field 'pb'", ImageView.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    WorkPageFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workPage_gv = null;
    target.pb = null;
  }
}
