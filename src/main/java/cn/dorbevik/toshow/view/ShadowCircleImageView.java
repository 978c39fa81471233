/*
 * Draws a soft black circular shadow under a CircleImageView. A software-rendered layer with a
 * shadow paint draws a circle first, and the normal circular image is painted on top.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 带阴影效果的圆形图片
 */
public class ShadowCircleImageView extends CircleImageView {

    private Paint shadowPaint;

    public ShadowCircleImageView(Context context) {
        super(context);
        initPaint();
    }

    public ShadowCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ShadowCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // Shape shadow layers are not drawn by hardware rendering on older Android versions, so
        // this view draws in software with the shadow paint.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint);
        shadowPaint.setShadowLayer(7.0f, 4.0f, 4.0f, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width is used for both centre coordinates, so the circle is centred only on a square
        // view. The radius is inset 9.5px so the 7px blur with its 4px offset stays inside; a
        // 100px view gives centre (50, 50) and radius 40.5.
        int i = getWidth() / 2;
        canvas.drawCircle(i, i, i - 9.5f, shadowPaint);
        // The shadow circle is drawn before super.onDraw, so the image covers it and only the
        // offset edge shows.
        super.onDraw(canvas);
    }
}
