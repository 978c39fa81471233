/*
 * Butter Knife binding for AddCollFragment. The constructor finds each view by id in the inflated
 * layout, stores it in the fragment's fields and attaches listeners that call sure, focusEdittext,
 * itemclick and back. unbind reverses this by nulling the fields and removing the listeners, and
 * it may run only once.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import org.apmem.tools.layouts.FlowLayout;

public class AddCollFragment_ViewBinding implements Unbinder {
  private AddCollFragment target;

  /**
   * The views that carry listeners are kept here so unbind can detach those listeners after the
   * fragment's fields are cleared.
   */
  private View sureView;

  private View collectionLayoutView;

  private View collectionListView;

  private View backView;

  @UiThread
  public AddCollFragment_ViewBinding(final AddCollFragment target, View source) {
    this.target = target;

    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_tv'", TextView.class);
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.right_text, "field 'sure_tv' and method 'sure'");
    target.sure_tv = Utils.castView(view, R.id.right_text, "field 'sure_tv'", TextView.class);
    sureView = view;
    // DebouncingOnClickListener drops further clicks until a re-enable posted to the main thread
    // runs, so a fast double tap does not run sure twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sure();
      }
    });
    target.collection_et = Utils.findRequiredViewAsType(source, R.id.workinfo_addcollection_et, "field 'collection_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.workinfo_addcollection_fl, "field 'collection_fl' and method 'focusEdittext'");
    target.collection_fl = Utils.castView(view, R.id.workinfo_addcollection_fl, "field 'collection_fl'", FlowLayout.class);
    collectionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.focusEdittext();
      }
    });
    // The item click listener attached below is a plain one with no debouncing.
    view = Utils.findRequiredView(source, R.id.workinfo_addcollection_lv, "field 'collection_lv' and method 'itemclick'");
    target.collection_lv = Utils.castView(view, R.id.workinfo_addcollection_lv, "field 'collection_lv'", ListView.class);
    collectionListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.itemclick(parent, itemView, position, id);
      }
    });
    // left_btn has no field, only the click method.
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCollFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.sure_tv = null;
    target.collection_et = null;
    target.collection_fl = null;
    target.collection_lv = null;

    sureView.setOnClickListener(null);
    sureView = null;
    collectionLayoutView.setOnClickListener(null);
    collectionLayoutView = null;
    ((AdapterView<?>) collectionListView).setOnItemClickListener(null);
    collectionListView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
