/*
 * Binds ChatFragment's view fields and handlers from an inflated layout and undoes the binding in
 * unbind. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it. It also sets seven click listeners and one editor-action listener that call back
 * into the fragment. Each view that carries a listener is kept so unbind can detach it, and unbind
 * may run only once.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * Handles to the listener-bearing views, kept only so unbind can remove their listeners; the
   * other bound views need no handle.
   */
  private View viewBusinesscard;
  private View viewCamera;
  private View viewEmjoyIv;
  private View viewInputEt;
  private View viewLeftBtn;
  private View viewPainting;
  private View viewSendIv;
  private View viewWork;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_tv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", PullToRefreshListView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.emjoy_iv, "field 'emjoy_keybord' and method 'switchemJoy_Keybord'");
    target.emjoy_keybord = Utils.castView(view, R.id.emjoy_iv, "field 'emjoy_keybord'", ImageView.class);
    viewEmjoyIv = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchemJoy_Keybord();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_et, "field 'input_et' and method 'inputAction'");
    target.input_et = Utils.castView(view, R.id.input_et, "field 'input_et'", EditText.class);
    viewInputEt = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The fragment's result is returned as is; inputAction returns false, which leaves the
        // editor's default handling in place.
        return target.inputAction(actionId);
      }
    });
    target.emjoy_vp = Utils.findRequiredViewAsType(source, R.id.emjoy_vp, "field 'emjoy_vp'", ViewPager.class);
    target.emjoy_rl = Utils.findRequiredViewAsType(source, R.id.emjoy_rl, "field 'emjoy_rl'", RelativeLayout.class);
    target.indicator_1_iv = Utils.findRequiredViewAsType(source, R.id.emjoy_indication1, "field 'indicator_1_iv'", CircleImageView.class);
    target.indicator_2_iv = Utils.findRequiredViewAsType(source, R.id.emjoy_indication2, "field 'indicator_2_iv'", CircleImageView.class);
    target.indicator_3_iv = Utils.findRequiredViewAsType(source, R.id.emjoy_indication3, "field 'indicator_3_iv'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.send_iv, "field 'send_iv' and method 'sendChat'");
    target.send_iv = Utils.castView(view, R.id.send_iv, "field 'send_iv'", ImageView.class);
    viewSendIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendChat();
      }
    });
    target.send_other = Utils.findRequiredViewAsType(source, R.id.send_other, "field 'send_other'", LinearLayout.class);
    // left_btn and the four send-panel buttons have no field, so only their listeners are set.
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'back'");
    viewLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.work, "method 'send_work'");
    viewWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send_work();
      }
    });
    view = Utils.findRequiredView(source, R.id.painting, "method 'send_painting'");
    viewPainting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send_painting();
      }
    });
    view = Utils.findRequiredView(source, R.id.businesscard, "method 'send_businesscard'");
    viewBusinesscard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send_businesscard();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera, "method 'send_camera'");
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send_camera();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no views after unbinding.
    target.title_tv = null;
    target.listView = null;
    target.emjoy_keybord = null;
    target.input_et = null;
    target.emjoy_vp = null;
    target.emjoy_rl = null;
    target.indicator_1_iv = null;
    target.indicator_2_iv = null;
    target.indicator_3_iv = null;
    target.send_iv = null;
    target.send_other = null;

    // Each listener is detached before its handle is dropped, so the views no longer call into the
    // fragment.
    viewEmjoyIv.setOnClickListener(null);
    viewEmjoyIv = null;
    ((TextView) viewInputEt).setOnEditorActionListener(null);
    viewInputEt = null;
    viewSendIv.setOnClickListener(null);
    viewSendIv = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewWork.setOnClickListener(null);
    viewWork = null;
    viewPainting.setOnClickListener(null);
    viewPainting = null;
    viewBusinesscard.setOnClickListener(null);
    viewBusinesscard = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
  }
}
