/*
 * Hosts the login screen as a single fragment tagged "login". The activity slides in from the
 * bottom when it opens and out to the bottom when it finishes, and it passes every activity result
 * on to that fragment.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.dorbevik.toshow.R;

public class LoginActivity extends BaseActivity {
    private LoginFragment loginFragment;

    @Override
    public void finish() {
        super.finish();
        // Must come right after super.finish() to replace the default exit transition.
        overridePendingTransition(R.anim.no_anim, R.anim.login_to_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result regardless of request code. loginFragment is set in onCreate,
        // either restored by tag or newly added.
        loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.login_from_bottom, R.anim.no_anim);

        setContentView(R.layout.activity_base);

        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("login");
        if (loginFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            loginFragment = new LoginFragment();

            // A new fragment is added only when none was restored from saved state.
            transaction.add(R
                    .id.content_fl, loginFragment, "login").commit();
        }
    }
}
