/*
 * Binding that ButterKnife.bind uses for AfterUploadView: the constructor fills the view's six
 * annotated fields from the layout and wires ten click targets to its @OnClick methods, and unbind
 * undoes both. Each clicked view is kept in its own field so that unbind can remove its listener
 * later. A view that is both a field and a click target, such as play_iv, is looked up once and
 * then cast, so the field and the listener refer to the same view.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.paint.ScanPaintingView;

public class AfterUploadView_ViewBinding implements Unbinder {
  private AfterUploadView target;

  /**
   * Hold the views that got click listeners; they are needed only to detach those listeners in
   * unbind.
   */
  private View playIvView;
  private View playTvView;
  private View meipaiView;
  private View saveVideoView;
  private View finishView;
  private View weiboView;
  private View wechatView;
  private View momentsView;
  private View qqZoneView;
  private View qqView;
  private View customizeView;

  @UiThread
  public AfterUploadView_ViewBinding(AfterUploadView target) {
    this(target, target);
  }

  @UiThread
  public AfterUploadView_ViewBinding(final AfterUploadView target, View source) {
    this.target = target;

    target.scanpaintView = Utils.findRequiredViewAsType(source, R.id.scanpaint, "field 'scanpaintView'", ScanPaintingView.class);
    View view;
    // The description string names both the field and the method, and it appears in the error if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.play_iv, "field 'play_iv' and method 'play_iv'");
    target.play_iv = Utils.castView(view, R.id.play_iv, "field 'play_iv'", ImageView.class);
    playIvView = view;
    // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive in quick
    // succession, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play_iv();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_tv, "field 'play_tv' and method 'play_tv'");
    target.play_tv = Utils.castView(view, R.id.play_tv, "field 'play_tv'", TextView.class);
    playTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play_tv();
      }
    });
    // The share_meipai view is both the layout whose visibility the target toggles and a click
    // target.
    view = Utils.findRequiredView(source, R.id.share_meipai, "field 'meipaiLayout' and method 'share_meipai'");
    target.meipaiLayout = Utils.castView(view, R.id.share_meipai, "field 'meipaiLayout'", LinearLayout.class);
    meipaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share_meipai();
      }
    });
    target.customizeLayout = Utils.findRequiredViewAsType(source, R.id.customize_layout, "field 'customizeLayout'", LinearLayout.class);
    target.customizeDescription = Utils.findRequiredViewAsType(source, R.id.customize_description, "field 'customizeDescription'", TextView.class);
    // A view bound only for a click is not stored on the target, only in this binding.
    view = Utils.findRequiredView(source, R.id.save_video, "method 'save_video'");
    saveVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save_video();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'finish'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "method 'share_weibo'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share_weibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat, "method 'share_wechat'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share_wechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_moments, "method 'share_moments'");
    momentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share_moments();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qqzone, "method 'share_qqzone'");
    qqZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share_qqzone();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'share_qq'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share_qq();
      }
    });
    // customize_button triggers customize(), while the customizeLayout field above is only shown
    // or hidden by the target.
    view = Utils.findRequiredView(source, R.id.customize_button, "method 'customize'");
    customizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.customize();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterUploadView target = this.target;
    // A second unbind throws, because the first one clears this.target before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view's fields are nulled first, so it drops its references to these children.
    target.scanpaintView = null;
    target.play_iv = null;
    target.play_tv = null;
    target.meipaiLayout = null;
    target.customizeLayout = null;
    target.customizeDescription = null;

    // Each listener is removed before its view reference is dropped, because after that the
    // binding could no longer reach that view.
    playIvView.setOnClickListener(null);
    playIvView = null;
    playTvView.setOnClickListener(null);
    playTvView = null;
    meipaiView.setOnClickListener(null);
    meipaiView = null;
    saveVideoView.setOnClickListener(null);
    saveVideoView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    momentsView.setOnClickListener(null);
    momentsView = null;
    qqZoneView.setOnClickListener(null);
    qqZoneView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    customizeView.setOnClickListener(null);
    customizeView = null;
  }
}
