/*
 * Binds TopicListItemView's header, works row and three thumbnail fields from a source view, and
 * routes clicks on the works row to workClick. The works row is also kept in workView, because
 * unbind must remove the click listener installed here. unbind then refuses a second call and
 * nulls every bound field.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class TopicListItemView_ViewBinding implements Unbinder {
  private TopicListItemView target;

  private View workView;

  @UiThread
  public TopicListItemView_ViewBinding(TopicListItemView target) {
    this(target, target);
  }

  @UiThread
  public TopicListItemView_ViewBinding(final TopicListItemView target, View source) {
    this.target = target;

    target.topicItemView = Utils.findRequiredViewAsType(source, R.id.topicitem, "field 'topicItemView'", TopicItemView.class);
    View view;
    // The id is looked up once and used for both the workLayout field and the click listener, so
    // the description names both.
    view = Utils.findRequiredView(source, R.id.works_layout, "field 'workLayout' and method 'workClick'");
    target.workLayout = Utils.castView(view, R.id.works_layout, "field 'workLayout'", LinearLayout.class);
    workView = view;
    // ButterKnife's debouncing listener drops a second click that arrives in quick succession, so
    // a double tap calls workClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.workClick();
      }

    });
    target.workItemView1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'workItemView1'", SquaredImageView.class);
    target.workItemView2 = Utils.findRequiredViewAsType(source, R.id.item2, "field 'workItemView2'", SquaredImageView.class);
    target.workItemView3 = Utils.findRequiredViewAsType(source, R.id.item3, "field 'workItemView3'", SquaredImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicItemView = null;
    target.workLayout = null;
    target.workItemView1 = null;
    target.workItemView2 = null;
    target.workItemView3 = null;

    // Clearing the listener removes the anonymous listener's reference to the target view.
    workView.setOnClickListener(null);
    workView = null;
  }
}
