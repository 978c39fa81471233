/*
 * Builds the account screen from a layout whose three rows share one click handler, which branches
 * on the clicked view's id. Two rows open other screens. Logout clears the stored and in-memory
 * session and restarts the app into its main flow.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.prefs.UserPreferences;

/**
 * Account settings: change password, bind a phone, log out.
 */
public class AccountActivity extends TitleActivity implements View.OnClickListener {

    @Override
    View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_account, null);
        view.findViewById(R.id.account_modify_pwd).setOnClickListener(this);
        view.findViewById(R.id.account_bind_mobile).setOnClickListener(this);
        view.findViewById(R.id.account_logout).setOnClickListener(this);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.account);
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_modify_pwd:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.account_bind_mobile:
                // Binding a phone reuses the reset-password screen; the type extra tells it to run
                // the bind flow instead of a reset.
                startActivity(new Intent(this, ResetPwdActivity.class)
                        .putExtra(ResetPwdActivity.EXTRA_RESET_TYPE, ResetPwdActivity.TYPE_BIND_MOBILE));
                break;
            case R.id.account_logout:
                // Stored user data is cleared and the in-memory session is set to its signed-out
                // values (id -1, empty phone, not logged in) before the restart, so the screens
                // started next find no session in either place.
                UserPreferences.clear(this);
                SessionState.userId = -1;
                SessionState.phoneNumber = "";
                SessionState.isLoggedIn = false;
                ApplicationEx.getInstance().restartToMain();
                break;
        }
    }
}
