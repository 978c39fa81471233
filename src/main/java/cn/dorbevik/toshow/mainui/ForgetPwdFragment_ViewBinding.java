/*
 * Connects ForgetPwdFragment to its layout. The constructor finds the title, phone, code and
 * password views and stores them in the fragment's fields, and wires the send-code, back and
 * submit views to sendCode, back and submit_bt. The three clickable views are also kept here so
 * unbind can detach their listeners after clearing the fragment's fields.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class ForgetPwdFragment_ViewBinding implements Unbinder {
  private ForgetPwdFragment target;

  /**
   * Kept so unbind can remove the click listener; the same view is also stored as the fragment's
   * sendCode_tv.
   */
  private View sendCodeView;

  private View backView;

  private View submitView;

  @UiThread
  public ForgetPwdFragment_ViewBinding(final ForgetPwdFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; each is saved into its own field before the next
    // lookup overwrites it.
    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_tv'", TextView.class);
    // sendphonecode_tv is both a field and a click target, so it is looked up once and then cast
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.sendphonecode_tv, "field 'sendCode_tv' and method 'sendCode'");
    target.sendCode_tv = Utils.castView(view, R.id.sendphonecode_tv, "field 'sendCode_tv'", TextView.class);
    sendCodeView = view;
    // The debouncing listener drops clicks that arrive before it enables itself again, so a quick
    // double tap calls sendCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendCode();
      }
    });
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    target.newPassword_et = Utils.findRequiredViewAsType(source, R.id.newpassword_et, "field 'newPassword_et'", EditText.class);
    target.configPassword_et = Utils.findRequiredViewAsType(source, R.id.configPassword_et, "field 'configPassword_et'", EditText.class);
    // left_btn and sure_tv are click targets only and get no fragment field.
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "method 'submit_bt'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit_bt();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ForgetPwdFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.title_tv = null;
    target.sendCode_tv = null;
    target.phone_et = null;
    target.code_et = null;
    target.newPassword_et = null;
    target.configPassword_et = null;

    // Each anonymous listener captures target, so the listeners are removed to stop the views from
    // keeping the fragment reachable.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
