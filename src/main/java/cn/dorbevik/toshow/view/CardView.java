/*
 * RelativeLayout that sets the shadow_mid drawable as its background after every measure pass and
 * leaves the measuring itself to the parent class.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.dorbevik.toshow.R;

public class CardView extends RelativeLayout {

    int index;
    public CardView(Context context) {
        super(context);
    }
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Because this runs on each measure, a background set elsewhere is replaced the next time
        // the view is measured.
        setBackgroundResource(R.drawable.shadow_mid);
    }
}
