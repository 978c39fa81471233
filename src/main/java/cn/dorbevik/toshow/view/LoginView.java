/*
 * Inflates the login form and turns each button press into one OnLoginListener call, reading the
 * two fields only for the plain login. The listener must be set before any button is pressed,
 * because onClick calls it without a null check. showProgress and hideProgress only toggle the
 * progress view; the caller decides when.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.dorbevik.toshow.R;

/**
 * The login form; its buttons report to an OnLoginListener.
 */
public class LoginView extends LinearLayout implements View.OnClickListener {

    public interface OnLoginListener {
        void onBack();

        /** 1 WeChat, 2 Weibo, 3 QQ. */
        void onThirdPartyLogin(int platformId);

        void onForgetPwd();

        void onRegister();

        void onLogin(String account, String password);
    }

    private OnLoginListener listener;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private View progress;

    public LoginView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_login, this, true);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        progress = findViewById(R.id.login_progress);
        // All seven buttons share this class as their click handler, and onClick tells them apart
        // by id.
        int[] buttons = {R.id.login_back, R.id.login_btn, R.id.login_register, R.id.login_forget,
                R.id.login_wechat, R.id.login_weibo, R.id.login_qq};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnLoginListener(OnLoginListener listener) {
        this.listener = listener;
    }

    public void showProgress() {
        progress.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_back) {
            listener.onBack();
        } else if (id == R.id.login_wechat) {
            // The platform ids follow the table on onThirdPartyLogin: this button sends 1, the
            // next two send 2 and 3.
            listener.onThirdPartyLogin(1);
        } else if (id == R.id.login_weibo) {
            listener.onThirdPartyLogin(2);
        } else if (id == R.id.login_qq) {
            listener.onThirdPartyLogin(3);
        } else if (id == R.id.login_forget) {
            listener.onForgetPwd();
        } else if (id == R.id.login_register) {
            listener.onRegister();
        } else {
            // This branch catches login_btn and any other id. The account is trimmed and the
            // password is sent as typed, so " 138 " becomes "138" but spaces in a password are
            // kept.
            listener.onLogin(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString());
        }
    }
}
