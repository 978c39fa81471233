/*
 * Binds the activity's search_et field to the EditText with id input, looked up in the window's
 * decor view unless another root view is passed. unbind clears the field and the stored target; a
 * second unbind throws IllegalStateException because the target is already null.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class ChooseFriendActivity_ViewBinding implements Unbinder {
  private ChooseFriendActivity target;

  @UiThread public ChooseFriendActivity_ViewBinding(ChooseFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public ChooseFriendActivity_ViewBinding(ChooseFriendActivity 
      target, View source) {
    this.target = target;

    target.search_et = Utils.findRequiredViewAsType(source,
        R.id.input, "field 'search_et'", EditText.class);
  }

  @CallSuper @Override public void unbind() {
    ChooseFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_et = null;
  }
}
