/*
 * Binds the views of RepostTopicView by id and later clears them. The constructor looks up each
 * required child under a source view and stores it in the target's fields, and unbind nulls those
 * fields, once only.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class RepostTopicView_ViewBinding implements Unbinder {
  private RepostTopicView target;

  @UiThread
  public RepostTopicView_ViewBinding(RepostTopicView target) {
    // Uses the target itself as the root in which the child views are searched.
    this(target, target);
  }

  @UiThread
  public RepostTopicView_ViewBinding(RepostTopicView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into the error message.
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", LinkEnabledEditText.class);
    target.topicItemView = Utils.findRequiredViewAsType(source, R.id.topicview, "field 'topicItemView'", TopicItemView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.topicWorksView = Utils.findRequiredViewAsType(source, R.id.works, "field 'topicWorksView'", TopicWorksView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepostTopicView target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.topicItemView = null;
    target.description = null;
    target.checkBox = null;
    target.topicWorksView = null;
  }
}
