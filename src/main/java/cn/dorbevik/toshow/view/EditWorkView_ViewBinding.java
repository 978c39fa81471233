/*
 * Connects an EditWorkView to the widgets of its inflated layout and routes their clicks to its
 * handler methods. The constructor looks up each required view by id under source and casts it
 * into the target's fields. For clickable views it installs a debouncing listener that calls
 * editWork, addColl, upload, save, customizeHelp, back or delete on the target. Those clickable
 * views are also kept in this object's own fields so unbind can detach their listeners. unbind
 * nulls every injected field and listener once; a second call throws.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import org.apmem.tools.layouts.FlowLayout;

public class EditWorkView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private EditWorkView target;

  /**
   * Views that carry click listeners, kept so unbind can remove them; the back and delete views
   * have no matching target field, only a click handler.
   */
  private View picView;
  private View collectionView;
  private View uploadView;
  private View saveView;
  private View customizeHelpView;
  private View backView;
  private View deleteView;

  /**
   * Uses the target itself as the root to search, which fits a view that inflated its own layout
   * into itself.
   */
  @UiThread
  public EditWorkView_ViewBinding(EditWorkView target) {
    this(target, target);
  }

  @UiThread
  public EditWorkView_ViewBinding(final EditWorkView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException quoting this description when the id is
    // absent, so a layout missing any of these ids fails at bind time instead of leaving a null
    // field; castView likewise fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.pic_iv, "field 'pic_iv' and method 'editWork'");
    target.pic_iv = Utils.castView(view, R.id.pic_iv, "field 'pic_iv'", ImageView.class);
    picView = view;
    // The debouncing listener ignores clicks until its posted re-enable runs on the main thread,
    // so rapid repeated taps call editWork once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editWork();
      }
    });
    target.worktips = Utils.findRequiredViewAsType(source, R.id.worktips, "field 'worktips'", TextView.class);
    // desc_et is cast to LinkEnabledEditText, so the layout's view with this id must be that type
    // or binding fails.
    target.desc_et = Utils.findRequiredViewAsType(source, R.id.desc_et, "field 'desc_et'", LinkEnabledEditText.class);
    view = Utils.findRequiredView(source, R.id.collection_fl, "field 'collection_fl' and method 'addColl'");
    target.collection_fl = Utils.castView(view, R.id.collection_fl, "field 'collection_fl'", FlowLayout.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addColl();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_tv, "field 'upload_tv' and method 'upload'");
    target.upload_tv = Utils.castView(view, R.id.upload_tv, "field 'upload_tv'", TextView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload();
      }
    });
    target.coll_iv = Utils.findRequiredViewAsType(source, R.id.collection_iv, "field 'coll_iv'", ImageView.class);
    target.collHint = Utils.findRequiredViewAsType(source, R.id.collection_hint, "field 'collHint'", TextView.class);
    target.editmode_ll = Utils.findRequiredViewAsType(source, R.id.edit_ll, "field 'editmode_ll'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.view_progressbar, "field 'pb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.edit_save_tv, "field 'edit_tv' and method 'save'");
    target.edit_tv = Utils.castView(view, R.id.edit_save_tv, "field 'edit_tv'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.publicButton = Utils.findRequiredViewAsType(source, R.id.publish_public, "field 'publicButton'", RadioButton.class);
    target.privateButton = Utils.findRequiredViewAsType(source, R.id.publish_private, "field 'privateButton'", RadioButton.class);
    target.customizeBox = Utils.findRequiredViewAsType(source, R.id.publish_customize, "field 'customizeBox'", CheckBox.class);
    target.customizeLayout = Utils.findRequiredViewAsType(source, R.id.publish_customize_layout, "field 'customizeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.customize_help, "field 'customizeHelpButton' and method 'customizeHelp'");
    target.customizeHelpButton = Utils.castView(view, R.id.customize_help, "field 'customizeHelpButton'", ImageButton.class);
    customizeHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.customizeHelp();
      }
    });
    // back_iv and edit_delete_tv only need click handlers, so their views are stored here but not
    // in the target.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_delete_tv, "method 'delete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditWorkView target = this.target;
    // Guards against unbinding twice; this.target is cleared first so any later call stops at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic_iv = null;
    target.worktips = null;
    target.desc_et = null;
    target.collection_fl = null;
    target.upload_tv = null;
    target.coll_iv = null;
    target.collHint = null;
    target.editmode_ll = null;
    target.pb = null;
    target.edit_tv = null;
    target.publicButton = null;
    target.privateButton = null;
    target.customizeBox = null;
    target.customizeLayout = null;
    target.customizeHelpButton = null;

    // Listeners are removed as well as references dropped, since each anonymous listener holds the
    // target and would otherwise keep it reachable from these views.
    picView.setOnClickListener(null);
    picView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    customizeHelpView.setOnClickListener(null);
    customizeHelpView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
