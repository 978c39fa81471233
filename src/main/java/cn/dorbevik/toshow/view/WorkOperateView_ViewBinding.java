/*
 * Connects WorkOperateView to its layout for ButterKnife. The constructor finds the like, comment
 * and repost views under source and stores each in the target's field. It gives each view a
 * DebouncingOnClickListener that calls the target's method of the same name. unbind reverses this
 * by clearing the fields and the listeners, and it may run only once.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class WorkOperateView_ViewBinding implements Unbinder {
  private WorkOperateView target;

  private View likeView;
  private View commentView;
  private View repostView;

  @UiThread
  public WorkOperateView_ViewBinding(WorkOperateView target) {
    // With one argument, the target view is also the root searched for its children.
    this(target, target);
  }

  @UiThread
  public WorkOperateView_ViewBinding(final WorkOperateView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the field and method in its message,
    // so a layout lacking any of the three views fails at bind time.
    view = Utils.findRequiredView(source, R.id.like, "field 'like' and method 'like'");
    target.like = Utils.castView(view, R.id.like, "field 'like'", TextView.class);
    likeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap on like sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.like();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'comment'");
    target.comment = Utils.castView(view, R.id.comment, "field 'comment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.repost, "field 'repost' and method 'repost'");
    target.repost = Utils.castView(view, R.id.repost, "field 'repost'", TextView.class);
    repostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repost();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    WorkOperateView target = this.target;
    // target is cleared first, so a second unbind throws instead of touching fields and listeners
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.like = null;
    target.comment = null;
    target.repost = null;

    likeView.setOnClickListener(null);
    likeView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    repostView.setOnClickListener(null);
    repostView = null;
  }
}
