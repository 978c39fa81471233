/*
 * Screen that either resets the password or binds a phone number, chosen by the int extra
 * EXTRA_RESET_TYPE. The user enters a phone number and asks for an SMS code; once the server
 * accepts, a Handler-driven countdown disables the send button and relabels it every second until
 * it can be pressed again. The confirm button validates the code and both password fields, then
 * sends phone, encrypted password and code to resetPassword or bindPhone. Both the code request
 * and the submit pick their endpoint from the same resetType field set in onCreate.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.login.LoginResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.util.CryptoUtils;
import cn.dorbevik.toshow.util.PhoneValidator;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.PwdItemView;

import java.lang.ref.WeakReference;

/**
 * 功能：重置密码 or 绑定手机
 */
public class ResetPwdActivity extends TitleActivity implements View.OnClickListener {

    public static final String EXTRA_RESET_TYPE = "cn.dorbevik.toshow.resetpwd";
    public static final int TYPE_BIND_MOBILE = 0;
    public static final int TYPE_RESET_PWD = 1;

    private PwdItemView mobileInput;
    private PwdItemView captchaInput;
    private PwdItemView newPwdInput;
    private PwdItemView confirmPwdInput;
    private TextView sendCaptchaView;
    private TextView confirmButton;
    private ResetPwdHandler handler;
    /**
     * Seconds left before the send-code button is re-enabled; ResetPwdHandler decrements it and
     * restores 60 when it reaches 0.
     */
    private int countdownSeconds = 60;
    private int resetType;
    /**
     * captchaCode and newPwd are filled by validateInput and read by submit, so they always hold
     * the values from the latest validation.
     */
    private String captchaCode;
    private String newPwd;

    private boolean passwordsMatch() {
        return newPwdInput.getEditString().equals(confirmPwdInput.getEditString());
    }

    /**
     * Drives the countdown by re-posting itself once per second; it is created in onCreate, so it
     * runs on the UI thread, and the WeakReference lets a delayed message skip its work once the
     * activity is gone.
     */
    private static class ResetPwdHandler extends Handler {
        private WeakReference<ResetPwdActivity> activityRef;

        public ResetPwdHandler(ResetPwdActivity activity) {
            activityRef = new WeakReference<ResetPwdActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ResetPwdActivity activity = activityRef.get();
            if (activity != null) {
                // Trace: starting at 60 the button shows 60, one second later 59, down to 1; the
                // next message sees 0, re-enables the button, restores the send label and resets
                // the counter for the next request.
                if (activity.countdownSeconds > 0) {
                    activity.sendCaptchaView.setText(activity.getString(R.string.resend, activity.countdownSeconds));
                    activity.countdownSeconds--;
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    activity.sendCaptchaView.setClickable(true);
                    activity.sendCaptchaView.setText(activity.getString(R.string.send_captcha));
                    activity.countdownSeconds = 60;
                }
            }
        }
    }

    /**
     * Touches confirmButton and the two password items, so it must run after createContentView has
     * assigned them.
     */
    private void applyResetType() {
        // A missing extra gives -1, which takes the else branch and shows the bind-mobile labels,
        // while submit and sendCaptcha match neither constant for -1 and send no request.
        resetType = getIntent().getIntExtra(EXTRA_RESET_TYPE, -1);
        if (resetType == TYPE_RESET_PWD) {
            setTitle(R.string.reset_pwd);
        } else {
            setTitle(R.string.bind_mobile);
            confirmButton.setText(R.string.confirm_bind);
            newPwdInput.setSettingName(getString(R.string.bind_set_pwd));
            confirmPwdInput.setSettingName(getString(R.string.bind_confirm_pwd));
        }
    }

    private void submit() {
        if (validateInput()) {
            if (resetType == TYPE_RESET_PWD) {
                // Only the password goes through CryptoUtils.encrypt; phone and code are sent as
                // entered. Success shows a toast and closes the screen, failure toasts the
                // server's error message.
                new AccountRequest().resetPassword(mobileInput.getEditString(), CryptoUtils.encrypt(newPwd), captchaCode, new ResponseHandler<LoginResponse>() {
                    @Override
                    public void deliverResult(LoginResponse response) {
                        ToastUtils.showToast(ResetPwdActivity.this, getString(R.string.pwd_modify_success));
                        ResetPwdActivity.this.finish();
                    }

                    @Override
                    public void deliverError(ApiError error) {
                        ToastUtils.showToast(ResetPwdActivity.this, error.getErrorMessage());
                    }
                });
            } else if (resetType == TYPE_BIND_MOBILE) {
                new AccountRequest().bindPhone(mobileInput.getEditString(), CryptoUtils.encrypt(newPwd), captchaCode, new ResponseHandler<LoginResponse>() {
                    @Override
                    public void deliverResult(LoginResponse response) {
                        ToastUtils.showToast(ResetPwdActivity.this, getString(R.string.bindingphone_success));
                        ResetPwdActivity.this.finish();
                    }

                    @Override
                    public void deliverError(ApiError error) {
                        ToastUtils.showToast(ResetPwdActivity.this, error.getErrorMessage());
                    }
                });
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendCaptcha() {
        String mobile = mobileInput.getEditString();
        // The format check runs before any request; an invalid number only shows the hint, and the
        // countdown does not start.
        if (!PhoneValidator.isValidPhone(mobile)) {
            ToastUtils.showToast(ResetPwdActivity.this, getString(R.string.mobile_num_hint));
            return;
        }

        if (resetType == TYPE_RESET_PWD) {

            new AccountRequest().sendResetCode(mobile, new ResponseHandler<BaseResponse2>() {
                @Override
                public void deliverResult(BaseResponse2 response) {
                    // The countdown starts only after the server accepts, so a failed send leaves
                    // the button clickable for a retry.
                    startCountdown();
                }

                @Override
                public void deliverError(ApiError error) {
                    ResetPwdActivity.this.onError(error);
                }
            });
        } else if (resetType == TYPE_BIND_MOBILE) {
            new AccountRequest().sendValidateCode(mobile, new ResponseHandler<BaseResponse2>() {
                @Override
                public void deliverResult(BaseResponse2 response) {
                    startCountdown();
                }

                @Override
                public void deliverError(ApiError error) {
                    ResetPwdActivity.this.onError(error);
                }
            });
        }

    }

    /**
     * 短信倒计时
     */
    private void startCountdown() {
        // Disabling clicks first blocks a second request during the countdown; the first message
        // is sent without delay so the label changes at once.
        sendCaptchaView.setClickable(false);
        handler.sendEmptyMessage(0);
    }

    /**
     * Checks in order: code non-empty, new password non-empty, both password fields equal; the
     * first failure shows its toast and returns false. An empty confirm field is caught by the
     * equality check, since the new password is already known to be non-empty.
     */
    private boolean validateInput() {
        captchaCode = captchaInput.getEditString();
        newPwd = newPwdInput.getEditString();
        if (TextUtils.isEmpty(captchaCode)) {
            ToastUtils.showToast(this, getString(R.string.captcha_hint));
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(this, getString(R.string.new_pwd_hint));
            return false;
        }
        if (!passwordsMatch()) {
            ToastUtils.showToast(this, getString(R.string.pwd_not_same));
            return false;
        }
        return true;
    }

    @Override
    View createContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.activity_reset_pwd, null);
        mobileInput = (PwdItemView) contentView.findViewById(R.id.mobile_num);
        mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
        sendCaptchaView = (TextView) contentView.findViewById(R.id.send_captcha);
        sendCaptchaView.setOnClickListener(this);
        captchaInput = (PwdItemView) contentView.findViewById(R.id.captcha);
        captchaInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        newPwdInput = (PwdItemView) contentView.findViewById(R.id.new_pwd);
        confirmPwdInput = (PwdItemView) contentView.findViewById(R.id.confirm_pwd);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.confirm_btn:
                submit();
                break;
            case R.id.send_captcha:
                sendCaptcha();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyResetType();
        // The handler exists before any code request can succeed and call startCountdown.
        handler = new ResetPwdHandler(this);
    }
}
