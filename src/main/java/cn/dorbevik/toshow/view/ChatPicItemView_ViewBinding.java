/*
 * Binds a ChatPicItemView's pic, head_pic and time fields to the views with those ids under a
 * source view. It sends debounced clicks on the picture to pic_Click and on the icon to
 * user_Click. unbind clears the fields and detaches both listeners. A second unbind call throws.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class ChatPicItemView_ViewBinding implements Unbinder {
  private ChatPicItemView target;

  /**
   * Both clickable views are held so that unbind can remove their listeners after the fields are
   * nulled.
   */
  private View picView;

  private View iconView;

  @UiThread
  public ChatPicItemView_ViewBinding(ChatPicItemView target) {
    this(target, target);
  }

  @UiThread
  public ChatPicItemView_ViewBinding(final ChatPicItemView target, View source) {
    this.target = target;

    View view;
    // The picture view serves as both a field and a click target, so it is fetched once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.pic_iv, "field 'pic' and method 'pic_Click'");
    target.pic = Utils.castView(view, R.id.pic_iv, "field 'pic'", ImageView.class);
    picView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pic_Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_iv, "field 'head_pic' and method 'user_Click'");
    target.head_pic = Utils.castView(view, R.id.icon_iv, "field 'head_pic'", ImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.user_Click();
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatPicItemView target = this.target;
    // Nulling target before the cleanup makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.head_pic = null;
    target.time = null;

    picView.setOnClickListener(null);
    picView = null;
    iconView.setOnClickListener(null);
    iconView = null;
  }
}
