/*
 * Builds a screen whose only content is one centred line of text, the app name and the version
 * name from AppUtils joined by a space.
 */
package cn.dorbevik.toshow.mainui;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.util.AppUtils;

/**
 * Shows the app's version.
 */
public class AboutActivity extends TitleActivity {

    @Override
    View createContentView() {
        setTitle(R.string.setting_about);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getString(R.string.app_name) + " " + AppUtils.getVersionName(this));
        return text;
    }

    /**
     * The title bar's left button just closes this screen.
     */
    @Override
    void onLeftClick() {
        finish();
    }
}
