/*
 * Binds a FollowBaseView's fields to views in its inflated item layout and wires the avatar, more
 * button, topic bar and parent_ll background to the view's avatar, more, editTopic and
 * onSpaceClick handlers. FollowBaseView triggers this through ButterKnife.bind(this) in initView,
 * so every id here must exist in the inflated layout or binding throws. The clickable views are
 * remembered so unbind can detach their listeners, and unbind may run only once.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class FollowBaseView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, and a null value makes a second unbind throw.
   */
  private FollowBaseView target;

  private View avatarView;
  private View moreView;
  private View editTopicView;
  /**
   * parent_ll only routes background taps to onSpaceClick and has no field in the target.
   */
  private View parentView;

  @UiThread
  public FollowBaseView_ViewBinding(FollowBaseView target) {
    // Searches the target view itself, where initView attached the inflated layout.
    this(target, target);
  }

  @UiThread
  public FollowBaseView_ViewBinding(final FollowBaseView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException if the id is missing or the view has
    // another type, using the quoted description in its message.
    target.title_ll = Utils.findRequiredViewAsType(source, R.id.follow_title, "field 'title_ll'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'avatar'");
    target.avatarView = Utils.castView(view, R.id.avatar, "field 'avatarView'", AvatarView.class);
    avatarView = view;
    // The debouncing listener ignores clicks until its posted re-enable runs on the main thread,
    // so a fast double tap opens the profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatar();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.worksLayout = Utils.findRequiredViewAsType(source, R.id.works_layout, "field 'worksLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'more'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
    target.date = Utils.findRequiredViewAsType(source, R.id.moments_date, "field 'date'", LinearLayout.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.moments_day, "field 'day'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.moments_month, "field 'month'", TextView.class);
    // The view with id line must be a CurvedLine; bindMode hides it in comment mode.
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", CurvedLine.class);
    target.comment_num = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'comment_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_topic, "field 'editTopic' and method 'editTopic'");
    target.editTopic = Utils.castView(view, R.id.edit_topic, "field 'editTopic'", LinearLayout.class);
    editTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editTopic();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_ll, "method 'onSpaceClick'");
    parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpaceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowBaseView target = this.target;
    // Clearing this.target before nulling the fields makes any repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_ll = null;
    target.avatarView = null;
    target.name = null;
    target.time = null;
    target.worksLayout = null;
    target.more = null;
    target.date = null;
    target.day = null;
    target.month = null;
    target.line = null;
    target.comment_num = null;
    target.editTopic = null;

    // Listeners are detached because each anonymous listener holds the target.
    avatarView.setOnClickListener(null);
    avatarView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    editTopicView.setOnClickListener(null);
    editTopicView = null;
    parentView.setOnClickListener(null);
    parentView = null;
  }
}
