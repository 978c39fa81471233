/*
 * Looks up the seven required child views of SquareListItemView (the row layout, three thumbnails
 * and three overlays) under a source view and stores them in the target's fields. unbind clears
 * them and can run only once per binding.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class SquareListItemView_ViewBinding implements Unbinder {
  private SquareListItemView target;

  @UiThread
  public SquareListItemView_ViewBinding(SquareListItemView target) {
    // Searches for the children under the target view itself.
    this(target, target);
  }

  @UiThread
  public SquareListItemView_ViewBinding(SquareListItemView target, View source) {
    this.target = target;

    target.workLayout = Utils.findRequiredViewAsType(source, R.id.works_layout, "field 'workLayout'", LinearLayout.class);
    // The thumbnails are checked for type SquaredImageView, while the overlays below use
    // findRequiredView and are kept as plain Views. Either kind throws when the id is missing and
    // names the field.
    target.workItemView1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'workItemView1'", SquaredImageView.class);
    target.workItemView2 = Utils.findRequiredViewAsType(source, R.id.item2, "field 'workItemView2'", SquaredImageView.class);
    target.workItemView3 = Utils.findRequiredViewAsType(source, R.id.item3, "field 'workItemView3'", SquaredImageView.class);
    target.workItemViewHover1 = Utils.findRequiredView(source, R.id.item1_hover, "field 'workItemViewHover1'");
    target.workItemViewHover2 = Utils.findRequiredView(source, R.id.item2_hover, "field 'workItemViewHover2'");
    target.workItemViewHover3 = Utils.findRequiredView(source, R.id.item3_hover, "field 'workItemViewHover3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareListItemView target = this.target;
    // Throws on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workLayout = null;
    target.workItemView1 = null;
    target.workItemView2 = null;
    target.workItemView3 = null;
    target.workItemViewHover1 = null;
    target.workItemViewHover2 = null;
    target.workItemViewHover3 = null;
  }
}
