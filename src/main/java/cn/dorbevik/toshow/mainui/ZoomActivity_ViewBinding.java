/*
 * Wires up ZoomActivity's image view: it looks the view up by id, assigns it to zoomView, and
 * routes clicks to click() and long presses to longClick(). unbind removes both listeners and
 * clears the references.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class ZoomActivity_ViewBinding implements Unbinder {
  private ZoomActivity target;

  private View clickView;

  @UiThread
  public ZoomActivity_ViewBinding(ZoomActivity target) {
    // Without an explicit root, views are searched for in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoomActivity_ViewBinding(final ZoomActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.zoomImageView, "field 'zoomView', method 'click', and method 'longClick'");
    target.zoomView = Utils.castView(view, R.id.zoomImageView, "field 'zoomView'", ImageView.class);
    clickView = view;
    // The debouncing listener drops clicks that arrive too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // longClick returns true, so a long press is consumed and does not also trigger the click
        // that closes the screen.
        return target.longClick();
      }
    });
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    ZoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoomView = null;

    clickView.setOnClickListener(null);
    clickView.setOnLongClickListener(null);
    clickView = null;
  }
}
