/*
 * One helper that puts a drawable at the left of a TextView and clears the other three compound
 * slots.
 */
package cn.dorbevik.toshow.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

public class ViewUtils {

    /** Shows the drawable at the left of the text. */
    public static void setTextDrawable(Context context, TextView view, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }
}
