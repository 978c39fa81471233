/*
 * Butter Knife binding for BaseDialog. It finds the dialog frame's views by id, fills the
 * activity's fields, and routes clicks on the root layout to onDismiss and clicks on either button
 * to onButtonClicked. The single-argument constructor searches from the window's decor view.
 * unbind clears the fields and listeners and throws if called twice.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class BaseDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private BaseDialog target;

  /**
   * Views that carry listeners, kept so unbind can remove them.
   */
  private View rootLayoutView;

  private View button1View;

  private View button2View;

  @UiThread
  public BaseDialog_ViewBinding(BaseDialog target) {
    // The decor view contains the layout set with setContentView, so this works once onCreate has
    // set it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseDialog_ViewBinding(final BaseDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_root_layout, "field 'dialogRootLayout' and method 'onDismiss'");
    target.dialogRootLayout = Utils.castView(view, R.id.dialog_root_layout, "field 'dialogRootLayout'", RelativeLayout.class);
    rootLayoutView = view;
    // The root click is debounced like the button clicks, so taps that arrive before the posted
    // re-enable runs are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDismiss();
      }
    });
    target.dialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialogContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_button_1, "field 'dialogButton1' and method 'onButtonClicked'");
    target.dialogButton1 = Utils.castView(view, R.id.dialog_button_1, "field 'dialogButton1'", LinearLayout.class);
    button1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through so the subclass can tell button 1 from button 2.
        target.onButtonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_button_2, "field 'dialogButton2' and method 'onButtonClicked'");
    target.dialogButton2 = Utils.castView(view, R.id.dialog_button_2, "field 'dialogButton2'", LinearLayout.class);
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClicked(v);
      }
    });
    // The text, title and icon views carry no listeners, so they are only looked up and cast.
    target.dialogButtonText1 = Utils.findRequiredViewAsType(source, R.id.dialog_button_1_text, "field 'dialogButtonText1'", TextView.class);
    target.dialogButtonText2 = Utils.findRequiredViewAsType(source, R.id.dialog_button_2_text, "field 'dialogButtonText2'", TextView.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogIcon = Utils.findRequiredViewAsType(source, R.id.dialog_icon, "field 'dialogIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogRootLayout = null;
    target.dialogContent = null;
    target.dialogButton1 = null;
    target.dialogButton2 = null;
    target.dialogButtonText1 = null;
    target.dialogButtonText2 = null;
    target.dialogTitle = null;
    target.dialogIcon = null;

    // Removing the listeners stops the views from holding callbacks that reference the activity.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
    button1View.setOnClickListener(null);
    button1View = null;
    button2View.setOnClickListener(null);
    button2View = null;
  }
}
