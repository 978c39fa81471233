/*
 * Message dialog with a title, a left-aligned body text and one confirm button, started for a
 * result. show passes the body text plus string resource ids for the title and the button. Tapping
 * the confirm button reports result code 33 to the caller before the dialog fades out.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class UpdateDialog extends BaseDialog {

    public static String EXTRA_CONTENT = "message.content";
    public static String EXTRA_TITLE = "message.title";
    public static String EXTRA_CONFIRM = "message.confirm";

    public static void show(Activity activity, String message, int title, int confirm) {
        Intent intent = new Intent(activity, UpdateDialog.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, message);
        intent.putExtra(EXTRA_CONFIRM,confirm);
        // Request code 32 identifies this dialog in the caller's onActivityResult.
        activity.startActivityForResult(intent, 32);
    }

    @Override
    protected View createContentView() {
        Intent intent = getIntent();
        String message = intent.getStringExtra(EXTRA_CONTENT);
        // A missing extra gives resource id 0, which is passed straight to showTitle and
        // showButton1.
        int title = intent.getIntExtra(EXTRA_TITLE, 0);
        int confirm = intent.getIntExtra(EXTRA_CONFIRM, 0);
        TextView messageText = new TextView(this);
        messageText.setGravity(Gravity.LEFT);
        // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.mid_size));
        // No added spacing and a multiplier of 1.5 make each line one and a half times its normal
        // height.
        messageText.setLineSpacing(0f,1.5f);
        messageText.setText(message);
        showTitle(title);
        showButton1(confirm);
        return messageText;
    }

    @Override
    protected void onButtonClicked(View button) {
        // Any other button only fades the dialog out without setting a result here.
        if (button.getId() == R.id.dialog_button_1) {
            setResult(33);
            fadeOut();
        }
        else {
            fadeOut();
        }
    }
}
