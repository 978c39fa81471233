/*
 * Card that passes its superclass a square measure spec as wide as the card's own width, ignoring
 * the height it is offered.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SquaredCardView extends CardView {

    public SquaredCardView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, e.g.
        // an AT_MOST width of 300 gives 300.
        int finalWidth = getDefaultSize(0, widthMeasureSpec);
        int finalHeight = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(finalWidth, finalHeight);

        int childWidthSize = getMeasuredWidth();

        // Measure children as a square based on the width
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // Both specs become the same EXACTLY width, e.g. a width of 300 passes 300 by 300 to the
        // superclass.
        heightMeasureSpec = widthMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public SquaredCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
