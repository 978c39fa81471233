/*
 * Changes the account password from three fields: old, new and confirmation. The confirm button
 * runs validateInputs, which also copies the old and new values into fields. Only then are both
 * sent, each passed through CryptoUtils.encrypt. Success shows a toast and finishes, and any
 * failure shows one fixed message. A forgot-password link opens the reset screen in reset mode.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.login.LoginResponse;
import cn.dorbevik.toshow.util.CryptoUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.PwdItemView;

public class ModifyPwdActivity extends TitleActivity implements View.OnClickListener {
    private PwdItemView oldPwdView;
    private PwdItemView newPwdView;
    private PwdItemView confirmPwdView;

    private TextView confirmButton;

    private TextView forgetPwdView;

    /**
     * Filled by validateInputs and read by submitPasswordChange right after. They hold the values
     * of the latest submission attempt.
     */
    private String oldPwd;
    private String newPwd;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.modify_pwd);
    }

    private void submitPasswordChange() {
        if (validateInputs()) {
            // Validation must run first because it fills oldPwd and newPwd. Without it, this call
            // would send whatever a previous attempt stored.
            new AccountRequest().changePassword(CryptoUtils.encrypt(oldPwd),
                    CryptoUtils.encrypt(newPwd), new ResponseHandler<LoginResponse>() {
                        @Override
                        public void deliverResult(LoginResponse response) {
                            ToastUtils.showToast(ModifyPwdActivity.this,
                                    getString(R.string.pwd_modify_success));
                            finish();
                        }

                        @Override
                        public void deliverError(ApiError error) {
                            // The server's error message is not shown; every failure shows the
                            // same text.
                            ToastUtils.showToast(ModifyPwdActivity.this,
                                    getString(R.string.pwd_modify_failure));
                        }
                    });
        }
    }

    /**
     * 判断两次密码是否一致
     */
    private boolean passwordsMatch() {
        // Compares the two field strings exactly, so a trailing space makes them differ. The
        // confirmation field gets no separate emptiness check, because an empty confirmation never
        // equals a non-empty new password.
        return newPwdView.getEditString().equals(confirmPwdView.getEditString());
    }

    /**
     * 忘记密码
     */
    private void openResetPwd() {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        // This extra makes ResetPwdActivity run its reset-password mode.
        intent.putExtra(ResetPwdActivity.EXTRA_RESET_TYPE, ResetPwdActivity.TYPE_RESET_PWD);
        startActivity(intent);
    }

    /**
     * Checks run in order: old non-empty, new non-empty, new equals confirmation, and the first
     * failure shows its toast and stops. No length or strength rule is applied, and the new
     * password may equal the old one.
     */
    private boolean validateInputs() {
        oldPwd = oldPwdView.getEditString();
        newPwd = newPwdView.getEditString();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showToast(this, getString(R.string.old_pwd_hint));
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

    @Override View createContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.activity_modify_pwd, null);
        oldPwdView = (PwdItemView) contentView.findViewById(R.id.old_pwd);
        newPwdView = (PwdItemView) contentView.findViewById(R.id.new_pwd);
        confirmPwdView = (PwdItemView) contentView.findViewById(R.id.confirm_pwd);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        forgetPwdView = (TextView) contentView.findViewById(R.id.forget_pwd);
        forgetPwdView.setOnClickListener(this);
        return contentView;
    }

    @Override void onLeftClick() {
        finish();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                submitPasswordChange();
                break;
            case R.id.forget_pwd:
                openResetPwd();
                break;
        }
    }
}
