/*
 * Image view whose height is always half its measured width, so a layout can size it by width
 * alone and get a 2:1 box.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RectangleImageView extends ImageView {
    public RectangleImageView(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ImageView measures first, so the width follows the width spec, padding and drawable; the
        // height spec is then ignored, e.g. a width of 401 gives a height of 200 by integer
        // division.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is half of the measured width
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()/2);
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RectangleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
