/*
 * Connects GuideActivity to its layout: it finds VP_GuidePage and RG_Guide and stores them in
 * vp_guide and rg_guide, and unbind clears both fields.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // Fails at bind time if either id is missing or has the wrong type, instead of leaving the
    // field null.
    target.vp_guide = Utils.findRequiredViewAsType(source, R.id.VP_GuidePage, "field 'vp_guide'", ViewPager.class);
    target.rg_guide = Utils.findRequiredViewAsType(source, R.id.RG_Guide, "field 'rg_guide'", RadioGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.vp_guide = null;
    target.rg_guide = null;
  }
}
