/*
 * Draws a randomly wavy horizontal line through the vertical center of the view as a single
 * stroke. init reads the color, width, type, amplitude and segment length from XML attributes.
 * onDraw builds the path on the first draw and reuses it afterwards, so the wave keeps its shape
 * when the view is redrawn.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.dorbevik.toshow.R;

import java.util.Random;

public final class CurvedLine extends View {
    private static final float DEFAULT_AMPLITUDE = 0.5f;
    private static final int DEFAULT_LENGTH = 80;
    private static final int SMOOTH_LENGTH = 20;

    /**
     * segmentLength is the horizontal step in pixels; amplitude is the fraction of half the height
     * that a point may move away from the center.
     */
    private int segmentLength, type;
    private float amplitude;
    private Path path;
    private Paint paint;
    private Random random;

    public CurvedLine(Context context) {
        super(context);
        init(context, null);
    }

    public CurvedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        random = new Random();
        path = new Path();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CurvedLine);
        int lineColor = typedArray.getColor(R.styleable.CurvedLine_lineColor, getResources().getColor(R.color.gray));
        float lineWidth = typedArray.getDimension(R.styleable.CurvedLine_lineWidth, 2f);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);

        type = typedArray.getInt(R.styleable.CurvedLine_lineType, -1);
        // With no type set, the XML amplitude is capped at 0.5 and the XML segment length is used.
        // Type 1 gives the shorter smooth step of 20, and any other type uses the defaults.
        if (type == -1) {
            amplitude = Math.min(typedArray.getFloat(R.styleable.CurvedLine_amplitude, DEFAULT_AMPLITUDE), DEFAULT_AMPLITUDE);
            segmentLength = typedArray.getInt(R.styleable.CurvedLine_segmentLength, DEFAULT_LENGTH);
        } else if (type == 1) {
            amplitude = DEFAULT_AMPLITUDE;
            segmentLength = SMOOTH_LENGTH;
        } else {
            amplitude = DEFAULT_AMPLITUDE;
            segmentLength = DEFAULT_LENGTH;
        }

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth(), height = canvas.getHeight();
        int halfHeight = height / 2;

        float x0 = 0, y0 = halfHeight;
        // The path is built only once, so its points come from the canvas size at the first draw.
        if (path.isEmpty()) {
            path.reset();
            path.moveTo(0, y0);
            while (x0 < width) {
                float x1 = width;
                if (x0 + segmentLength < x1)
                    x1 = x0 + segmentLength;
                // The random y lies in halfHeight ± amplitude * height / 2. With a height of 40
                // and an amplitude of 0.5, it falls between 10 and 30.
                float y1 = (float) (halfHeight + amplitude * (random.nextDouble() * 2 - 1) * height / 2);
                float xEnd = (x0 + x1) / 2f;
                float yEnd = (y0 + y1) / 2f;
                // The previous point is the control point and the midpoint to the new point is the
                // end, which gives a smooth curve through the midpoints. A width of 200 with a
                // step of 80 makes segments ending at 80, 160 and 200.
                path.quadTo(x0, y0, xEnd, yEnd);
                x0 = x1;
                y0 = y1;
            }
            // Finishes at the right edge, back on the center line.
            path.lineTo(x0, halfHeight);
        }
        canvas.drawPath(path, paint);
    }
}
