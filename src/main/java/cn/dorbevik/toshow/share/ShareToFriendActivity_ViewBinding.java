/*
 * Looks up the search input and the tip view in a ShareToFriendActivity's window, assigns them to
 * its fields, and clears them again on unbind.
 */
package cn.dorbevik.toshow.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class ShareToFriendActivity_ViewBinding implements Unbinder {
  private ShareToFriendActivity target;

  @UiThread
  public ShareToFriendActivity_ViewBinding(ShareToFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareToFriendActivity_ViewBinding(ShareToFriendActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in its message.
    target.search_et = Utils.findRequiredViewAsType(source, R.id.input, "field 'search_et'", EditText.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareToFriendActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_et = null;
    target.tip = null;
  }
}
