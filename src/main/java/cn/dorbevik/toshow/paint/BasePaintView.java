/*
 * Renders a drawing stored as an ordered list of strokes onto stacked bitmaps, and keeps the pen
 * state that new strokes use. applyModel and loadPainting install the Painting and Artwork models.
 * rebuildFullBitmap then draws a masked prefix of strokes when the artwork category is positive,
 * and hands over to drawStrokes. drawStrokes splits the remaining strokes between the main canvas
 * and the overlay canvas. Subclasses supply resetLayers, called before each full rebuild, and
 * onStrokeAdded. getWorkBitmap flattens the layers into one image, and getWorkJson serialises the
 * model.
 */
package cn.dorbevik.toshow.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;

import cn.dorbevik.toshow.paint.model.Artwork;
import cn.dorbevik.toshow.paint.model.Painting;
import cn.dorbevik.toshow.paint.model.Point2;
import cn.dorbevik.toshow.paint.model.Stroke;

import java.util.ArrayList;

abstract public class BasePaintView extends View implements PaintControl {

    public static final int MIN_SIZE = 30;

    public static final int CHUNK_SIZE = 75;

    public static final int PAGE_SIZE = 40;

    public static final int DEFAULT_SIZE = 150;

    public static final String TRANSPARENT_COLOR = "00000000";
    protected static final int MODE_NORMAL = 0;
    protected static final int MODE_ALT = 1;
    static final int SPLIT_COUNT = 40;
    public final static int MODE_DRAW = 1;
    public final static int MODE_ERASE = 2;
    public final static int MODE_FILL = 3;
    /**
     * Selectable stroke sizes; the stored stroke width is 500 divided by the chosen value.
     */
    public final static float[] STROKE_WIDTHS = new float[]{1, 1.5f, 2, 3, 5, 7, 10, 15, 25, 35, 45};
    /**
     * Static, so the mode set by toggleColor or applyEraser is shared by every instance of this
     * view class.
     */
    protected static int currentMode;
    /**
     * Holds the newest strokes; rebuildRecentBitmap replaces it and rebinds overlayCanvas to the
     * new bitmap.
     */
    Bitmap recentBitmap;
    Bitmap baseBitmap;
    Bitmap fullBitmap;
    Canvas mainCanvas;

    Bitmap cacheBitmap;
    Canvas overlayCanvas;
    Path currentPath = new Path();
    Paint bitmapPaint;
    Paint strokePaint;
    Paint eraserPaint;
    /**
     * Index of the first stroke drawStrokes renders; rebuildFullBitmap moves it to the transparent
     * marker stroke, so earlier strokes appear only through fullBitmap.
     */
    public int startIndex = 0;
    /**
     * Set by drawStrokes to the first index not drawn on the main layer, but never below
     * startIndex + 1.
     */
    int drawnEnd;
    int viewWidth, viewHeight;
    float scale = 1f;
    int paintColor = 0xFF000000;
    int backgroundColor = 0xFFFFFFFF;
    Artwork paintingProperty = new Artwork();
    Painting paintingModel = new Painting();
    Stroke brush = new Stroke();
    int sizeIndex = 1;
    public boolean drawEnabled = true;

    /**
     * Takes the background from the painting's hex string, given without '#', and defaults to
     * white. It picks a black pen on white and a white pen on anything else, then writes the
     * background back as eight uppercase hex digits, e.g. 0xFFFFFFFF becomes "FFFFFFFF". A null
     * argument keeps the current model. setPaintColor touches strokePaint, so that paint must
     * exist before this runs.
     */
    private void applyModel(Painting painting, Artwork artwork) {
        String bgOverride = null;
        if (painting != null) {
            paintingModel = painting;
            bgOverride = painting.getBackgroundColor();
        }
        if (artwork != null) {
            paintingProperty = artwork;
        }
        backgroundColor = bgOverride != null ? Color.parseColor("#" + bgOverride) : 0xFFFFFFFF;
        setPaintColor(backgroundColor == 0xFFFFFFFF ? 0xFF000000 : 0xFFFFFFFF);
        paintingModel.setBackgroundColor(String.format("%08x", backgroundColor).toUpperCase());
    }

    public void loadPainting(Painting painting, Artwork artwork) {
        applyModel(painting, artwork);
        // Both indices restart because the new stroke list is drawn from its beginning.
        startIndex = drawnEnd = 0;
        // Layers are rebuilt only once the view has a width, since every layer is sized from
        // viewWidth.
        if (viewWidth > 0) {
            resetLayers();
            rebuildFullBitmap();
        }
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
    }

    /**
     * Swaps the models and pen colour without redrawing or resetting the indices.
     */
    public void applyPainting(Painting painting, Artwork artwork) {
        applyModel(painting, artwork);
    }

    @Override
    public void toggleColor() {
        // Only black and white backgrounds change the pen colour. With any other background, the
        // previous paintColor is kept unless it equals the background, in which case white is used.
        currentMode = MODE_NORMAL;
        if (backgroundColor == 0xFF000000) {
            paintColor = 0xFFFFFFFF;
        } else if (backgroundColor == 0xFFFFFFFF) {
            paintColor = 0xFF000000;
        } else if (paintColor == backgroundColor) {
            paintColor = 0xFFFFFFFF;
        }
        setPaintColor(paintColor);
    }

    /**
     * Appends a one-point transparent stroke at the origin; rebuildFullBitmap treats a transparent
     * stroke as the end of the masked prefix.
     */
    public void addInitialStroke() {
        Point2 point = new Point2(0f, 0f);
        ArrayList<Point2> points = new ArrayList<>(1);
        points.add(point);
        Stroke stroke = new Stroke(DEFAULT_SIZE, TRANSPARENT_COLOR, points);
        paintingModel.addPage(stroke);
        onStrokeAdded();
    }

    protected Paint getPaint() {
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setAntiAlias(true);
        p.setDither(true);
        p.setFilterBitmap(true);
        return p;
    }

    public int getPaintViewWidth() {
        return viewWidth;
    }

    public Painting getPaintingModel() {
        return paintingModel;
    }


    public Artwork getPaintingProperty() {
        return paintingProperty;
    }

    public int getPathSize() {
        return paintingModel.getPages().size();
    }

    public Bitmap getWorkBitmap() {
        // Layers go over the background colour in the order base, recent, full, so fullBitmap ends
        // on top; baseBitmap and recentBitmap must already exist.
        Bitmap bm = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas c = canvasFor(bm);
        c.drawColor(backgroundColor);
        c.drawBitmap(baseBitmap, 0, 0, null);
        c.drawBitmap(recentBitmap, 0, 0, null);
        if (fullBitmap != null) {
            c.drawBitmap(fullBitmap, 0, 0, null);
        }
        c.save();
        c.restore();
        return bm;
    }

    public String getWorkJson() {
        Gson gson = new Gson();
        // Count, time in seconds, width and background are refreshed just before serialising;
        // stroke widths in the JSON only make sense relative to this width.
        paintingModel.setCount(getPathSize());
        paintingModel.setDate(System.currentTimeMillis() / 1000);
        paintingModel.setWidth(viewWidth);
        paintingModel.setBackgroundColor(String.format("%08x", backgroundColor).toUpperCase());
        return gson.toJson(paintingModel);

    }

    public void recycleBitmaps() {
        if (!recentBitmap.isRecycled())
            recentBitmap.recycle();
        if (!baseBitmap.isRecycled())
            baseBitmap.recycle();
        if (null != cacheBitmap && !cacheBitmap.isRecycled())
            cacheBitmap.recycle();
    }

    abstract void resetLayers();

    abstract void onStrokeAdded();

    /**
     * Each stroke is drawn at viewWidth / stored width pixels, and a colour string that
     * Color.parseColor rejects falls back to black.
     */
    protected void drawStrokes() {
        ArrayList<Stroke> strokes = paintingModel.getPages();
        final int count = strokes.size();
        Paint p = getPaint();
        for (int i = startIndex; i < count; i++) {
            Stroke stroke = strokes.get(i);
            Path path = buildPath(stroke);
            // older strokes go to the main layer, the last SPLIT_COUNT ones to the overlay
            if (i < count - SPLIT_COUNT) {
                p.setStrokeWidth(viewWidth / stroke.getWidth());
                try {
                    p.setColor(Color.parseColor("#" + stroke.getColor()));
                } catch (Exception e) {
                    p.setColor(0xFF000000);
                }
                mainCanvas.drawPath(path, p);
            }
            if (i >= count - SPLIT_COUNT) {
                p.setStrokeWidth(viewWidth / stroke.getWidth());
                try {
                    p.setColor(Color.parseColor("#" + stroke.getColor()));
                } catch (Exception e) {
                    p.setColor(0xFF000000);
                }
                overlayCanvas.drawPath(path, p);
            }
        }
        // With 100 strokes and startIndex 0, strokes 0 to 59 go to the main layer, 60 to 99 go to
        // the overlay, and drawnEnd is 60. With 10 strokes all go to the overlay and drawnEnd is
        // max(-30, 1) = 1.
        drawnEnd = Math.max(count - SPLIT_COUNT, startIndex + 1);
        invalidate();
    }

    protected void rebuildFullBitmap() {
        if (viewWidth <= 0)
            return;
        // A category of zero or less means there is no masked prefix, so only drawStrokes runs.
        if (paintingProperty.getCategory() <= 0) {
            drawStrokes();
            return;
        }
        fullBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas mc = canvasFor(fullBitmap);
        // The mask is square, viewWidth on each side, and starts fully white.
        Bitmap mask = Bitmap.createBitmap(viewWidth, viewWidth, Bitmap.Config.ARGB_4444);
        Canvas maskCanvas = new Canvas(mask);
        maskCanvas.drawColor(0xFFFFFFFF);
        ArrayList<Stroke> strokes = paintingModel.getPages();
        final int count = strokes.size();
        Paint p = getPaint();
        for (int i = 0; i < count; i++) {
            Stroke stroke = strokes.get(i);
            Path path = buildPath(stroke);
            p.setStrokeWidth(viewWidth / stroke.getWidth());
            try {
                p.setColor(Color.parseColor("#" + stroke.getColor()));
            } catch (Exception e) {
                p.setColor(0xFF000000);
            }
            // Strokes in the background colour are left out of fullBitmap and drawn black on the
            // mask; any other stroke is drawn on fullBitmap and white on the mask. The test
            // compares whole ARGB ints, so alpha must match as well.
            if (p.getColor() == backgroundColor) {
                p.setColor(0xFF000000);
            } else {
                mc.drawPath(path, p);
                p.setColor(0xFFFFFFFF);
            }
            maskCanvas.drawPath(path, p);
            // a transparent stroke marks the end of the masked part
            if (stroke.getColor().equals(TRANSPARENT_COLOR)) {
                // drawStrokes will begin at the marker, so strokes before it are shown only
                // through the masked fullBitmap.
                startIndex = i;
                fullBitmap = PaintUtils.maskBitmap(mask, fullBitmap);
                mask.recycle();
                break;
            }
        }
        invalidate();
        drawStrokes();
    }

    /**
     * Redraws at most the last PAGE_SIZE strokes, never starting before startIndex, into a new
     * bitmap; with 100 strokes and startIndex 70 it draws strokes 70 to 99.
     */
    protected void rebuildRecentBitmap() {
        if (getPathSize() == 0)
            return;
        recentBitmap.recycle();
        recentBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        overlayCanvas.setBitmap(recentBitmap);
        Paint p = getPaint();
        ArrayList<Stroke> strokes = paintingModel.getPages();
        final int count = strokes.size();
        for (int i = Math.max(count - PAGE_SIZE, startIndex); i < count; i++) {
            Stroke stroke = strokes.get(i);
            p.setStrokeWidth(viewWidth / stroke.getWidth());
            p.setColor(Color.parseColor("#" + stroke.getColor()));
            Path path = buildPath(stroke);
            overlayCanvas.drawPath(path, p);
        }
        invalidate();
    }

    public void refreshLayers() {
        if (viewWidth <= 0)
            return;
        if (cacheBitmap != null && cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        resetLayers();
        rebuildFullBitmap();
    }

    @Override
    public void setPaintColor(int color) {
        // The brush keeps the colour as eight uppercase hex digits, the same form stroke colours
        // are later parsed from after a leading '#'.
        brush.setColor(String.format("%08x", color).toUpperCase());
        strokePaint.setColor(color);
        paintColor = color;
    }

    @Override
    public void setPaintStrokeWidth(int sizeIndex) {
        // For index 1, 500 / 1.5 = 333.3 is stored, and on a 1000-pixel-wide view the paint draws
        // 1000 / 333.3 = 3 pixels; sizeIndex must lie between 0 and 10.
        float strokeWidth = 500 / STROKE_WIDTHS[sizeIndex];

        brush.setWidth(strokeWidth);
        strokePaint.setStrokeWidth(viewWidth / strokeWidth);
    }

    public void setPaintingProperty(Artwork paintingProperty) {
        this.paintingProperty = paintingProperty;
    }

    @Override
    public void applyEraser() {
        currentMode = MODE_ALT;
        // Black and white backgrounds give the eraser paint the opposite colour. The pen itself
        // takes the background colour, so strokes made in this mode cover earlier ones.
        if (backgroundColor == 0xFF000000) {
            eraserPaint.setColor(0xFFFFFFFF);
        } else if (backgroundColor == 0xFFFFFFFF) {
            eraserPaint.setColor(0xFF000000);
        }
        paintColor = backgroundColor;
        setPaintColor(paintColor);
    }

    protected Canvas canvasFor(Bitmap bitmap) {
        Canvas c = new Canvas(bitmap);
        // The filter's clear mask is 0 and its set mask turns on anti-aliasing and bitmap
        // filtering for every draw through this canvas.
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return c;
    }

    public BasePaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePaintView(Context context) {
        super(context);
    }

    /**
     * Smooths the points with quadratic curves. Each curve uses the previous point as its control
     * point and ends at the midpoint to the current one, and a straight segment reaches the last
     * point. Exactly two points give a straight line. One point, or two equal points, get a
     * 0.1-pixel segment so the round cap still draws a dot.
     */
    protected Path buildPath(Stroke stroke) {
        Path path = new Path();
        int pointCount = stroke.getPoints().size();
        for (int i = 0; i < pointCount; i++) {
            float _x = stroke.getPoints().get(i).getX();
            float _y = stroke.getPoints().get(i).getY();
            if (i == 0) {
                path.moveTo(_x, _y);
                if (pointCount == 1) {
                    path.lineTo(_x + 0.1f, _y);
                }
            } else if (pointCount == 2) {
                float _lastX = stroke.getPoints().get(i - 1).getX();
                float _lastY = stroke.getPoints().get(i - 1).getY();
                if (_lastX == _x && _lastY == _y) {
                    path.lineTo(_x, _y + 0.1f);
                } else {
                    path.lineTo(_x, _y);
                }
            } else if (i == pointCount - 1) {
                float _lastX = stroke.getPoints().get(i - 1).getX();
                float _lastY = stroke.getPoints().get(i - 1).getY();
                path.quadTo(_lastX, _lastY, (_x + _lastX) / 2, (_y + _lastY) / 2);
                path.lineTo(_x, _y);
            } else {
                float _lastX = stroke.getPoints().get(i - 1).getX();
                float _lastY = stroke.getPoints().get(i - 1).getY();
                path.quadTo(_lastX, _lastY, (_x + _lastX) / 2, (_y + _lastY) / 2);
            }
        }
        return path;
    }
}
