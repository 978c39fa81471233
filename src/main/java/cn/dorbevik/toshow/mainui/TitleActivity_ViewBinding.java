/*
 * Binds TitleActivity's title-bar views to its fields and sends clicks on two of them to the
 * activity. unbind undoes all of this. The constructor looks up each required view under the given
 * root and assigns it to the target's field. It also keeps its own references to the left button
 * and the right view, so unbind can later remove their click listeners. Call unbind at most once:
 * it clears the target's fields first, then the listeners.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class TitleActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private TitleActivity target;

  /**
   * Held only so unbind can remove the click listener placed on the left button.
   */
  private View viewLeftBtn;

  private View viewRightView;

  @UiThread
  public TitleActivity_ViewBinding(TitleActivity target) {
    // Uses the window's decor view as the lookup root, so every required id must exist somewhere
    // in the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TitleActivity_ViewBinding(final TitleActivity target, View source) {
    this.target = target;

    View view;
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'frameLayout'", FrameLayout.class);
    // The left button is found once as a plain View, which serves both as the leftBtn field and as
    // the click target.
    view = Utils.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'leftBtnCliked'");
    target.leftBtn = Utils.castView(view, R.id.left_btn, "field 'leftBtn'", ImageView.class);
    viewLeftBtn = view;
    // Butterknife's debouncing listener drops a click that lands before the previous debounced
    // click has been handled, then calls leftBtnCliked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.leftBtnCliked();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    // The click handler goes on rightView, not rightBtn, so a tap anywhere in that view calls
    // rightBtnCliked.
    view = Utils.findRequiredView(source, R.id.right_view, "field 'rightView' and method 'rightBtnCliked'");
    target.rightView = view;
    viewRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightBtnCliked();
      }
    });
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleActivity target = this.target;
    // A second unbind call fails here instead of touching a target that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.frameLayout = null;
    target.leftBtn = null;
    target.titleTextView = null;
    target.rightView = null;
    target.rightBtn = null;
    target.rightText = null;

    // Listeners are removed through the views held by this binding, because the target's fields
    // were nulled above.
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewRightView.setOnClickListener(null);
    viewRightView = null;
  }
}
