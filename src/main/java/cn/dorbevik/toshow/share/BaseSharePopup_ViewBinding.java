/*
 * Binds the share popup's views to its fields and clears them again, in the ButterKnife style. The
 * constructor fills each field from the source view by id and throws if a required view is absent.
 * unbind nulls every field so the popup no longer holds its views.
 */
package cn.dorbevik.toshow.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.CurvedLine;

public class BaseSharePopup_ViewBinding implements Unbinder {
  private BaseSharePopup target;

  @UiThread
  public BaseSharePopup_ViewBinding(BaseSharePopup target) {
    // With no source given, views are looked up under the popup window's decor view, which covers
    // the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSharePopup_ViewBinding(BaseSharePopup target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredView(source, R.id.share_root_layout, "field 'rootLayout'");
    target.weibo = Utils.findRequiredView(source, R.id.share_weibo, "field 'weibo'");
    target.wechat = Utils.findRequiredView(source, R.id.share_wechat, "field 'wechat'");
    target.moments = Utils.findRequiredView(source, R.id.share_moments, "field 'moments'");
    target.qqZone = Utils.findRequiredView(source, R.id.share_qqzone, "field 'qqZone'");
    target.qqFriends = Utils.findRequiredView(source, R.id.share_qq, "field 'qqFriends'");
    target.meipai = Utils.findRequiredView(source, R.id.share_meipai, "field 'meipai'");
    // The last three lookups also cast the found view, to CurvedLine, FrameLayout and ImageView,
    // and fail if the view has another type.
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", CurvedLine.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", FrameLayout.class);
    target.share_close = Utils.findRequiredViewAsType(source, R.id.share_close, "field 'share_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSharePopup target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.weibo = null;
    target.wechat = null;
    target.moments = null;
    target.qqZone = null;
    target.qqFriends = null;
    target.meipai = null;
    target.line = null;
    target.actionLayout = null;
    target.share_close = null;
  }
}
