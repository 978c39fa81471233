package cn.dorbevik.toshow.mainui;

import android.app.Activity;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.DialogUtil;

/** Tells what the customize (print order) option of a work means. */
public class CustomizeDialog {
    public static void launch(Activity activity) {
        DialogUtil.createBuilderForResource(activity, R.string.customize_help).setPositiveButton(R.string.know, null).show();
    }
}
