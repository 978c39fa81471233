/*
 * Injects the two square image views of a HotworkView, with no click bindings because HotworkView
 * handles taps through ClickEffectHelper. A missing or wrongly typed id throws at bind time, and
 * unbind clears both fields once.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class HotworkView_ViewBinding implements Unbinder {
  private HotworkView target;

  @UiThread
  public HotworkView_ViewBinding(HotworkView target) {
    this(target, target);
  }

  @UiThread
  public HotworkView_ViewBinding(HotworkView target, View source) {
    this.target = target;

    target.squaredImageView = Utils.findRequiredViewAsType(source, R.id.squaredImageView, "field 'squaredImageView'", SquaredImageView.class);
    target.squaredImageHover = Utils.findRequiredViewAsType(source, R.id.squaredImageHover, "field 'squaredImageHover'", SquaredImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotworkView target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.squaredImageView = null;
    target.squaredImageHover = null;
  }
}
