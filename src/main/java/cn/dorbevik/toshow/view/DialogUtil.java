/*
 * Static helpers that build AlertDialogs in the MyAlertDialogStyle theme: a bare builder, a
 * builder with a message from a string resource or from literal text, and the reversal notice,
 * which is shown directly.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;

public class DialogUtil {

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
    }

    /**
     * The dialog is shown first because dialog.findViewById finds the custom layout's views only
     * once show() has created the content; when time is 2 both images switch to their second-day
     * drawables, and any other value keeps the layout's defaults.
     */
    public static void showReversalDialog(Context context, int time) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setView(R.layout.dialog_reversal);
        builder.setPositiveButton(context.getResources().getString(R.string.know), null);
        AlertDialog dialog = builder.create();
        dialog.show();
        ImageView secondDay = (ImageView) dialog.findViewById(R.id.secondday);
        ImageView horizontalDay = (ImageView) dialog.findViewById(R.id.horizontal_day);
        if (time == 2) {
            secondDay.setImageResource(R.drawable.two_day_black);
            horizontalDay.setImageResource(R.drawable.secondday);
        }
    }

    /**
     * Returns the builder unshown, so callers can add buttons before create or show.
     */
    public static AlertDialog.Builder createBuilderForResource(Context context, int resid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setMessage(context.getString(resid));
        return builder;
    }

    public static AlertDialog.Builder createBuilderWithText(Context context, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setMessage(text);
        return builder;
    }

}
