/*
 * Fills the eight @BindView fields of TopicItemView by looking up each id under a source view and
 * casting it to the declared type. unbind clears them again. The one-argument constructor uses the
 * view itself as the source, which works because TopicItemView inflates its layout into itself.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class TopicItemView_ViewBinding implements Unbinder {
  private TopicItemView target;

  @UiThread
  public TopicItemView_ViewBinding(TopicItemView target) {
    this(target, target);
  }

  @UiThread
  public TopicItemView_ViewBinding(TopicItemView target, View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field if the id is missing or the view has
    // another type. The layout must therefore contain all eight ids with matching classes.
    target.cover = Utils.findRequiredViewAsType(source, R.id.img, "field 'cover'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.workCount = Utils.findRequiredViewAsType(source, R.id.work_count, "field 'workCount'", TextView.class);
    target.rectangle = Utils.findRequiredViewAsType(source, R.id.rectangle, "field 'rectangle'", ImageView.class);
    target.right_arrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'right_arrow'", ImageView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", CurvedLine.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicItemView target = this.target;
    // A second unbind is refused with IllegalStateException. Nulling the fields afterwards stops
    // this view from holding on to its child views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.name = null;
    target.author = null;
    target.workCount = null;
    target.rectangle = null;
    target.right_arrow = null;
    target.line = null;
    target.iconLayout = null;
  }
}
