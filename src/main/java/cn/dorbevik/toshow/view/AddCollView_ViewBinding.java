/*
 * Binding that ButterKnife.bind uses for AddCollView: the constructor copies the six child views
 * found by id into the view's fields, and unbind clears them again. It attaches no click
 * listeners.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import org.apmem.tools.layouts.FlowLayout;

public class AddCollView_ViewBinding implements Unbinder {
  private AddCollView target;

  @UiThread
  public AddCollView_ViewBinding(AddCollView target) {
    this(target, target);
  }

  @UiThread
  public AddCollView_ViewBinding(AddCollView target, View source) {
    this.target = target;

    // Each lookup fails, with the quoted field name in its message, if the id is missing or the
    // view has another type.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_tv'", TextView.class);
    target.sure_tv = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'sure_tv'", TextView.class);
    target.back_tv = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'back_tv'", TextView.class);
    target.collection_et = Utils.findRequiredViewAsType(source, R.id.workinfo_addcollection_et, "field 'collection_et'", EditText.class);
    target.collection_fl = Utils.findRequiredViewAsType(source, R.id.workinfo_addcollection_fl, "field 'collection_fl'", FlowLayout.class);
    target.collection_lv = Utils.findRequiredViewAsType(source, R.id.workinfo_addcollection_lv, "field 'collection_lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCollView target = this.target;
    // The target is read into a local and the field is cleared first, so any second unbind throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.sure_tv = null;
    target.back_tv = null;
    target.collection_et = null;
    target.collection_fl = null;
    target.collection_lv = null;
  }
}
