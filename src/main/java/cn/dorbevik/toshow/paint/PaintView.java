/*
 * Finger-painting view that turns one-finger gestures into smoothed strokes and two-finger
 * gestures into pan and zoom. Finished strokes live in paintingModel, and undone strokes wait in
 * strokes as a redo stack. Touch points are mapped back through matrix's translation and scale
 * into square canvas space, then added to brush and currentPath and drawn on the overlay layer.
 * When a stroke ends it is pushed to the model; once more than SPLIT_COUNT newer strokes exist, it
 * is baked into the base layer. Layers exist only after the first global layout supplies the
 * width, and a status timer runs while the view is attached.
 */
package cn.dorbevik.toshow.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.paint.model.Artwork;
import cn.dorbevik.toshow.paint.model.Point2;
import cn.dorbevik.toshow.paint.model.Stroke;
import cn.dorbevik.toshow.paint.model.StrokeHistory;
import cn.dorbevik.toshow.prefs.PaintPreferences;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PaintView extends BasePaintView implements ViewTreeObserver.OnGlobalLayoutListener {

    public StrokeHistory strokes = new StrokeHistory();// 已被撤销存入缓存的笔画

    public boolean smoothing = true;
    private static final float MOVE_THRESHOLD = 0.05f;
    private Matrix matrix = new Matrix();
    /**
     * Cached copy of matrix's nine values: index 0 is the x scale, 4 the y scale, and 2 and 5 the
     * x and y translation. It is refreshed after every pan, zoom or clamp, and the scale field is
     * read from index 0.
     */
    private float[] matrixValues = new float[9];
    private float startDistance;
    /**
     * Canvas-space midpoint of the two fingers, fixed when the second finger goes down and used as
     * the pivot for every zoom step of that gesture.
     */
    private PointF pinchCenter = new PointF();
    private PointF lastSecondPoint = new PointF();
    /**
     * Finger distance at the last applied zoom step. A new step fires only after the distance
     * moves 20 or more away from it.
     */
    private double lastDistance;
    private Paint bitmapPaint2;
    /**
     * Last mapped touch point. onDraw draws the MODE_ALT outline there, and (0,0) means no
     * outline.
     */
    private PointF startPoint = new PointF();
    private boolean drawing = false;
    private Timer timer;
    private PathSizeListener pathSizeListener;

    public PaintView(Context context) {
        super(context);
        init();
    }


    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Draws the grid overlay, lazily decoding it into cacheBitmap at view size the first time or
     * after toggleBackground drops it.
     */
    private void drawGrid(Canvas canvas, float realWidth) {
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            Bitmap temp;
            int res_id;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ALPHA_8 keeps only the alpha channel, so the grid is drawn in the drawing paint's
            // colour.
            options.inPreferredConfig = Bitmap.Config.ALPHA_8;
            if (backgroundColor == 0xFF000000) {
                res_id = R.drawable.canvasgrid_w;
            } else {
                res_id = R.drawable.canvasgrid_b;
            }
            temp = BitmapFactory.decodeResource(getResources(), res_id, options);
            cacheBitmap = Bitmap.createScaledBitmap(temp, viewWidth, viewHeight, true);
            temp.recycle();
        }
        // Index 0, and any value other than 1 and 3, draws nothing.
        switch (sizeIndex) {
            case 0:
                break;
            case 1:
                // Grid mode 1 shows only when zoomed in, 3 always shows, 2 hides it.
                if (scale > 1)
                    canvas.drawBitmap(cacheBitmap, 0, realWidth, bitmapPaint2);
                break;
            case 3:
                canvas.drawBitmap(cacheBitmap, 0, realWidth, bitmapPaint2);
                break;
            default:
                break;
        }
    }


    /**
     * Inverts matrix's translation and scale. Example: translation -100, scale 2, screen x 300
     * gives (300 + 100) / 2 = 200.
     */
    private float toCanvasX(float screenX) {
        return (screenX - matrixValues[2]) / scale;
    }

    private float toCanvasY(float screenY) {
        // Also removes the vertical centring offset (height - width) / 2. On API 24 and later it
        // is subtracted before dividing by scale; below that, after. For a 1000x1400 view that
        // offset is 200.
        if (Build.VERSION.SDK_INT >= 24) {
            return (screenY - matrixValues[5] - (getHeight() - getWidth()) / 2) / scale;
        }
        return (screenY - matrixValues[5]) / scale - (getHeight() - getWidth()) / 2;
    }

    /**
     * Extends the current stroke with a smoothed segment; moves that are too short are ignored.
     */
    private void drawMove(MotionEvent event) {
        // Any new drawing movement empties the redo stack.
        if (strokes.size() > 0) {
            strokes.clear();
        }
        int len = brush.getPoints().size();
        if (len > 0) {
            float pathEnd1x = toCanvasX(event.getX());
            float pathEnd1y = toCanvasY(event.getY());
            startPoint.x = pathEnd1x;
            startPoint.y = pathEnd1y;
            ArrayList<Point2> points = brush.getPoints();
            Point2 h = points.get(len - 1);
            float dx = h.getX() - pathEnd1x;
            float dy = h.getY() - pathEnd1y;
            float disSqrt = dx * dx + dy * dy;
            // Squared distance under 50, meaning under about 7.07 canvas units, is ignored. dx 4
            // and dy 5 give 41 and are skipped; dx 5 and dy 5 give 50 and are drawn.
            if (disSqrt < 50) return;

            // Curves toward the midpoint with the previous point as control. From (0,0) to a new
            // point (10,0) the segment ends at (5,0), which keeps joins smooth.
            currentPath.quadTo(h.getX(), h.getY(), (h.getX() + pathEnd1x) / 2, (h.getY() + pathEnd1y) / 2);
            brush.addPoint(new Point2(pathEnd1x, pathEnd1y));

            overlayCanvas.drawPath(currentPath, strokePaint);
            invalidate();

            drawEnabled = false;
        }
    }

    /**
     * Closes the current stroke at the lift point, reports its point count, optionally smooths it,
     * stores a copy in the model and draws it on the overlay.
     */
    private void endStroke(MotionEvent event) {
        drawEnabled = false;

        int pathSize = brush.getPoints().size();
        if (pathSize <= 0) return;
        pathSizeListener.onPathSizeChanged(pathSize, 1);

        float eventX = toCanvasX(event.getX());
        float eventY = toCanvasY(event.getY());

        ArrayList<Point2> points = brush.getPoints();
        if (pathSize == 1) {
            if (points.get(0).getX() == eventX && points.get(0).getY() == eventY) {
                // A tap that lifts where it started gets a 0.1-unit line so the zero-length path
                // still renders as a dot.
                currentPath.lineTo(eventX + 0.1f, eventY);
            } else {
                currentPath.lineTo(eventX, eventY);
                brush.addPoint(new Point2(eventX, eventY));
            }
        } else if (pathSize > 1) {
            Point2 h = points.get(points.size() - 1);
            currentPath.quadTo(h.getX(), h.getY(), (h.getX() + eventX) / 2, (h.getY() + eventY) / 2);
            currentPath.lineTo(eventX, eventY);
            brush.addPoint(new Point2(eventX, eventY));
        }

        // Smoothing is skipped when the paint colour equals the background.
        if (smoothing && paintColor != backgroundColor) {
            brush = PaintUtils.smoothStroke(brush, 0.75);
        }
        // A clone is stored because brush is reused and emptied right after.
        paintingModel.push(brush.clone());
        brush.clearPoints();
        overlayCanvas.drawPath(currentPath, strokePaint);
        onStrokeAdded();
        invalidate();
    }

    private void panCanvas(final MotionEvent event) {
        float x = event.getX(1);
        float y = event.getY(1);
        // The pan follows only the second finger. Screen deltas are divided by scale because
        // preTranslate works before scaling: a 30-pixel move at scale 2 becomes 15 canvas units,
        // which still shows as 30 pixels.
        matrix.preTranslate(
                (x - lastSecondPoint.x) / scale,
                (y - lastSecondPoint.y) / scale);
        this.invalidate();
        lastSecondPoint.set(x, y);
    }

    private void zoomCanvas(final MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        double distance = Math.sqrt(dx * dx + dy * dy);
        // Zoom moves in fixed 5% steps, one per 20 units of change in finger distance.
        if (Math.abs(distance - lastDistance) >= 20) {
            float factor;
            if (distance - lastDistance > 0) {
                factor = 1.05f;
                // Caps zoom-in at 5: at scale 4.9, 4.9 * 1.05 = 5.145, so the factor becomes 5 /
                // 4.9 and the scale lands exactly on 5. Zoom-out has no floor here; clampMatrix
                // restores it on finger lift.
                if (scale * factor >= 5.0f) {
                    factor = 5.0f / scale;
                }
            } else {
                factor = 0.95f;
            }
            matrix.preScale(factor, factor, pinchCenter.x,  pinchCenter.y);

            this.invalidate();
            lastDistance = distance;
        }
    }

    private void clampMatrix() {
        //计算出来的scale以1为基准，比如说，当将scale缩小一半显示时，计算出来的scale为0.5
        if (scale < 1) {
            // setTranslate on the next line replaces the whole matrix with a zero translation, so
            // a zoom below 1 ends as the identity.
            matrix.preScale(1 / scale, 1 / scale);
            matrix.setTranslate(0, 0);
        } else {
            // Example with viewWidth 1000 and scale 2: the left bound is 1000, so a translation of
            // 1200 is shifted back by 200.
            float overflowLeft = matrixValues[2] - viewWidth / 2 * scale;
            float overflowTop = matrixValues[5] - viewWidth / 2 * scale;
            //限制左边的移动范围
            if (overflowLeft > 0) {
                matrix.postTranslate(-overflowLeft, 0);
            }
            // Right bound with the same numbers: 2000 + tx must be at least 500, so tx -1600 is
            // moved by 100 to -1500.
            if (viewWidth * scale + matrixValues[2] < viewWidth / 2) {
                matrix.postTranslate(viewWidth / 2 - (viewWidth * scale + matrixValues[2]), 0);
            }

            if (overflowTop > 0) {
                matrix.postTranslate(0, -overflowTop);
            }
            if (viewWidth * matrixValues[4] + matrixValues[5] < viewWidth / 2) {
                matrix.postTranslate(0, viewWidth / 2 - (viewWidth * matrixValues[4] + matrixValues[5]));
            }
            matrix.getValues(matrixValues);
        }
    }

    private void init() {
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Stroke, bitmap and eraser paints are separate instances so changing one's width or
        // colour leaves the others alone.
        strokePaint = getPaint();
        bitmapPaint = getPaint();
        eraserPaint = getPaint();

        // The background colour in uppercase hex.
        paintingModel.setBackgroundColor(String.format("%x", backgroundColor).toUpperCase());

        setPaintColor(paintColor);
        bitmapPaint2 = getPaint();
    }

    /**
     * Swaps white and black stroke colours, stored as uppercase hex like FFFFFFFF, in the redo
     * stack only. Other colours are untouched.
     */
    private void invertStrokeColors() {
        if (strokes != null) {
            for (int i = 0; i < strokes.size(); i++) {
                if (strokes.get(i) != null) {
                    String color = strokes.get(i).getColor();
                    if (color.equals(String.format("%x",
                            0xFFFFFFFF).toUpperCase())) {
                        strokes.get(i).setColor(
                                String.format("%x", 0xFF000000).toUpperCase());
                    } else if (color.equals(String.format("%x",
                            0xFF000000).toUpperCase())) {
                        strokes.get(i).setColor(
                                String.format("%x", 0xFFFFFFFF).toUpperCase());
                    }
                }
            }
        }
    }


    /**
     * Runs at once and then every 5 seconds on the Timer's own thread, not the UI thread.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                int pathSize = getPathSize();
                if (paintingModel.getStatus() != pathSize) {
                    // Adds 50 to the artwork status whenever the stroke count changed since the
                    // last tick, then records the new count.
                    paintingProperty.setStatus(paintingProperty.getStatus() + 50);
                    paintingModel.setStatus(pathSize);
                }
            }
        }, 0, 5000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onStrokeAdded() {
        // Once more than SPLIT_COUNT strokes lie past startIndex, the stroke SPLIT_COUNT back from
        // the end is baked into the base layer. With startIndex 0 and SPLIT_COUNT + 1 strokes,
        // stroke 0 is drawn and drawnEnd becomes 1.
        int pathSize = paintingModel.getStrokes().size();
        int drawStart = pathSize - startIndex;
        if (drawStart > SPLIT_COUNT) {
            ArrayList<Stroke> paths = paintingModel.getStrokes();
            Stroke last = paths.get(pathSize - SPLIT_COUNT - 1);
            // Stored width is a divisor of the view width: viewWidth 1000 and stored width 50 give
            // 20 pixels.
            bitmapPaint.setStrokeWidth(viewWidth / last.getWidth());
            bitmapPaint.setColor(Color.parseColor("#".concat(last.getColor())));
            if (mainCanvas == null)
                return;
            mainCanvas.drawPath(buildPath(last), bitmapPaint);
            drawnEnd = pathSize - SPLIT_COUNT;
        }
    }

    /**
     * Recreates the base layer filled with the background and a transparent recent layer, both
     * square at the view size. fullBitmap is only released here and must be rebuilt by the caller.
     */
    @Override
    protected void resetLayers() {
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }

        if (recentBitmap != null) {
            recentBitmap.recycle();
            recentBitmap = null;
        }

        if (fullBitmap != null) {
            fullBitmap.recycle();
            fullBitmap = null;
        }

        baseBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);

        mainCanvas = canvasFor(baseBitmap);
        mainCanvas.drawColor(backgroundColor);

        recentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        overlayCanvas = canvasFor(recentBitmap);
    }

    public boolean isDrawing() {
        return drawing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        recycleBitmaps();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setMatrix(matrix);
        float realWidth;
        // The bitmaps are square (width by width), so they are shifted down by half the extra
        // height to sit centred. Below API 24, the status bar and the parent's top divided by
        // scale are added to that offset.
        int heightMinus = getHeight() - getWidth();
        float statusHeight = PaintUtils.getStatusBarHeight(getContext());
        float heightPlus2 = statusHeight + ((FrameLayout) getParent()).getTop();
        realWidth = heightMinus / 2 + heightPlus2 / scale;
        if (Build.VERSION.SDK_INT >= 24) {
            realWidth = heightMinus / 2 / scale;
        }
        // Layer order is base, then recent strokes, then the full bitmap, then the grid and
        // finally the outline.
        if (baseBitmap != null) {
            canvas.drawBitmap(baseBitmap, 0, realWidth, bitmapPaint2);
        }
        if (recentBitmap != null) {
            canvas.drawBitmap(recentBitmap, 0, realWidth, bitmapPaint2);
        }
        if (fullBitmap != null) {
            canvas.drawBitmap(fullBitmap, 0, realWidth, bitmapPaint2);
        }
        drawGrid(canvas, realWidth);
        // in MODE_ALT the brush outline is drawn at the last touch point
        if (currentMode == MODE_ALT) {
            if (startPoint.x != 0 && startPoint.y != 0) {
                canvas.drawCircle(startPoint.x, startPoint.y + realWidth, strokePaint.getStrokeWidth() / 2, eraserPaint);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Runs only while viewWidth is unset: it fixes the square size from the width, then
        // creates the layers, which must exist before rebuildFullBitmap draws into them.
        if (viewWidth <= 0) {
            viewWidth = viewHeight = getWidth();
            setPaintStrokeWidth(PaintPreferences.getPenSize(getContext()));
            resetLayers();
            rebuildFullBitmap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    float pathEnd1x = toCanvasX(event.getX());
                    float pathEnd1y = toCanvasY(event.getY());

                    currentPath.reset();
                    currentPath.moveTo(pathEnd1x, pathEnd1y);
                    brush.addPoint(new Point2(pathEnd1x, pathEnd1y));
                    drawing = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // On a second finger, a stroke of fewer than 10 points is pushed and its last
                // model entry removed again. A longer stroke is finished and kept.
                if (brush.getPoints().size() < 10) {
                    paintingModel.push(brush.clone());
                    brush.clearPoints();
                    paintingModel.getStrokes().remove(getPathSize() - 1);
                    rebuildRecentBitmap();
                } else {
                    endStroke(event);
                    rebuildRecentBitmap();
                }
                // Records the pan, pinch distance and pivot starting values in canvas space for
                // the moves that follow.
                lastSecondPoint.set(event.getX(1), event.getY(1));
                startDistance = spacing(event);
                pinchCenter = midPoint(event);
                drawing = false;

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // On lifting a finger the view is clamped, then the scale is re-read because
                // clamping may reset it to 1.
                clampMatrix();
                matrix.getValues(matrixValues);
                scale = matrixValues[0];
                rebuildRecentBitmap();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    drawMove(event);
                } else {
                    float nowDistance = spacing(event);
                    // Zoom engages once the finger distance differs from the start by more than
                    // 5%. A start of 200 and a current distance of 215 give 0.075, so the view
                    // zooms and pans.
                    if (Math.abs(1 - nowDistance / startDistance) > 0.05) {
                        zoomCanvas(event);
                        panCanvas(event);
                    } else {
                        panCanvas(event);
                    }
                    matrix.getValues(matrixValues);
                    scale = matrixValues[0];
                }
                break;
            case MotionEvent.ACTION_UP:
                if (event.getPointerCount() == 1) {
                    endStroke(event);
                    rebuildRecentBitmap();
                    drawing = false;
                }
                // Resetting to (0,0) hides the MODE_ALT outline.
                startPoint.set(0, 0);
                break;
        }
        return true;
    }

    public boolean isPaintSameAsBackground() {
        return backgroundColor == paintColor;
    }

    public boolean isBackgroundBlack() {
        return backgroundColor == 0xFF000000;
    }

    @Override
    public void setDisplayGrid(int sizeIndex) {
        this.sizeIndex = sizeIndex;
        invalidate();
    }

    public void setOnPathSizeChangeListener(PathSizeListener pathSizeListener) {
        this.pathSizeListener = pathSizeListener;
    }

    public interface PathSizeListener {
        void onPathSizeChanged(int pathSize, int capacity);
    }

    /**
     * Finger distance in canvas units, so it shrinks as the scale grows.
     */
    private float spacing(MotionEvent event) {
        float x = toCanvasX(event.getX(0)) - toCanvasX(event.getX(1));
        float y = toCanvasY(event.getY(0)) - toCanvasY(event.getY(1));
        return (float) Math.sqrt(x * x + y * y);
    }

    private PointF midPoint(MotionEvent event) {
        PointF point = new PointF();
        float x = toCanvasX(event.getX(0)) + toCanvasX(event.getX(1));
        float y = toCanvasY(event.getY(0)) + toCanvasY(event.getY(1));
        point.set(x / 2, y / 2);
        return point;
    }

    /**
     * Replays the top of the redo stack onto the overlay and into the model. It is popped only
     * after its last use through peek.
     */
    @Override
    public void redo() {
        drawEnabled = false;
        if (strokes.size() == 0) {
            return;
        }
        paintingModel.push(strokes.peek());
        Paint paint = getPaint();
        paint.setStrokeWidth(viewWidth / strokes.peek().getWidth());
        paint.setColor(Color.parseColor("#".concat(strokes.peek().getColor())));
        overlayCanvas.drawPath(buildPath(strokes.peek()), paint);
        onStrokeAdded();
        invalidate();
        strokes.pop();
    }

    /**
     * Resets layers, both stroke lists, the artwork and both split indices, so the next stroke
     * starts from index 0.
     */
    @Override
    public void clear() {
        resetLayers();
        strokes.clear();
        paintingModel.clear();
        paintingProperty = new Artwork();
        drawnEnd = 0;
        startIndex = 0;
        invalidate();
    }

    @Override
    public void toggleBackground() {
        drawEnabled = false;
        // Black and white swap, and the paint takes the other extreme. A black background with red
        // paint becomes a white background with white paint; a white background with black paint
        // becomes a black background with white paint.
        if (backgroundColor == 0xFF000000) {
            backgroundColor = 0xFFFFFFFF;
            if (paintColor == 0xFFFFFFFF) {
                paintColor = 0xFF000000;
            } else {
                paintColor = 0xFFFFFFFF;
            }
        } else if (backgroundColor == 0xFFFFFFFF) {
            backgroundColor = 0xFF000000;
            if (paintColor == 0xFFFFFFFF) {
                paintColor = 0xFF000000;
            } else {
                paintColor = 0xFFFFFFFF;
            }
        }

        setPaintColor(paintColor);

        // Dropping the cached grid makes drawGrid decode the grid image that matches the new
        // background.
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }

        resetLayers();
        mainCanvas.drawColor(backgroundColor);
        rebuildFullBitmap();
        invertStrokeColors();
    }

    /**
     * Moves the newest stroke from the model onto the redo stack and redraws only as much as
     * needed. Nothing happens on an empty model or when that stroke's colour string is 00000000.
     */
    @Override
    public void undo() {
        drawEnabled = false;
        int pathSize = getPathSize();

        if (pathSize == 0)
            return;
        if (paintingModel.getStrokes().get(getPathSize() - 1).getColor().equals("00000000"))
            return;

        // Strokes at or before drawnEnd are already baked into the base layer, so every layer must
        // be rebuilt. Later strokes only need the recent layer.
        if (pathSize <= drawnEnd) {
            // should rebuild the full bitmap
            resetLayers();
            strokes.push(paintingModel.getStrokes().get(pathSize - 1));
            paintingModel.getStrokes().remove(pathSize - 1);
            rebuildFullBitmap();
            drawStrokes();
            rebuildRecentBitmap();
        } else {
            // rebuild the recent bitmap
            if (recentBitmap != null) {
                recentBitmap.recycle();
            }
            recentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
            // The overlay canvas is pointed at the fresh empty bitmap before the remaining recent
            // strokes are replayed.
            overlayCanvas.setBitmap(recentBitmap);
            strokes.push(paintingModel.getStrokes().get(pathSize - 1));
            paintingModel.getStrokes().remove(pathSize - 1);
            rebuildRecentBitmap();
        }

        invalidate();
    }
}
