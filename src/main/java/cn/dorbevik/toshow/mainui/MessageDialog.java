/*
 * Opens a dialog-style activity for a text message. The launching intent carries the text, a title
 * resource id and an icon resource id. When the base dialog asks for its content, these become a
 * title, an icon, a single confirm button and a text view. The content and title keys come from
 * UpdateDialog; only the icon key is defined here.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

/**
 * Dialog activity showing a message with a title and an icon (both resource ids).
 */
public class MessageDialog extends BaseDialog {

    private static final String EXTRA_ICON = "message.icon";

    public static void show(Activity activity, String message, int title, int icon) {
        // A request code of -1 is negative, and Android delivers no result for a negative request
        // code, so this overload behaves like a plain start.
        show(activity, message, title, icon, -1);
    }

    public static void show(Activity activity, String message, int title, int icon, int requestCode) {
        Intent intent = new Intent(activity, MessageDialog.class);
        intent.putExtra(UpdateDialog.EXTRA_CONTENT, message);
        intent.putExtra(UpdateDialog.EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ICON, icon);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View createContentView() {
        Intent intent = getIntent();
        // A missing title or icon extra reads as 0, and that value is passed on unchanged.
        showTitle(intent.getIntExtra(UpdateDialog.EXTRA_TITLE, 0));
        showIcon(intent.getIntExtra(EXTRA_ICON, 0));
        showButton1(R.string.sure);
        TextView messageText = new TextView(this);
        messageText.setText(intent.getStringExtra(UpdateDialog.EXTRA_CONTENT));
        return messageText;
    }

    @Override
    protected void onButtonClicked(View button) {
        // The only button fades the dialog out; no result is set first.
        fadeOut();
    }
}
