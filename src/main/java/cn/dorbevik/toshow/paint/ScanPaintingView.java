/*
 * Replays a Painting inside a square ImageView, drawing one point of one stroke every
 * SCAN_PERIOD_MS onto an offscreen bitmap that onDraw shows together with a mask overlay.
 * loadDocument decompresses and parses on a worker thread, then posts startScan to the UI thread.
 * startScan sizes the bitmaps from the width set in onMeasure, may pre-render the strokes before a
 * "00000000" marker stroke into the mask, and starts a Timer. Each tick is posted back through a
 * Handler, so animateStep, which walks strokeIndex and pointIndex, runs on the UI thread. stop,
 * drawUpTo, pause and resume let callers end, jump or hold playback, while ScanListener reports
 * progress and the end.
 */
package cn.dorbevik.toshow.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;

import cn.dorbevik.toshow.paint.model.Painting;
import cn.dorbevik.toshow.paint.model.Point2;
import cn.dorbevik.toshow.paint.model.Stroke;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ScanPaintingView extends ImageView {

    /**
     * onDraw shows the offscreen bitmaps only in STATE_SCANNING; stop returns the view to
     * STATE_IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_SCANNING = 1;
    /**
     * Timer period in milliseconds. Each tick draws at most one point, apart from skipping past
     * finished or empty strokes.
     */
    private static final int SCAN_PERIOD_MS = 7;

    private int state = STATE_IDLE;
    /**
     * Non-null only while a scan runs; startScan creates it only when none exists.
     */
    private Timer timer;
    private Painting document;

    // 背景色
    private int backgroundColor = Color.WHITE;
    // 预处理
    private Bitmap paintBitmap;
    /**
     * Overlay drawn over paintBitmap in onDraw; drawAllStrokes replaces it with the combined mask.
     */
    private Bitmap maskBitmap;
    private Canvas paintCanvas;
    private Canvas maskCanvas;
    // 绘图相关
    private float scale;
    /**
     * View width from onMeasure, also used as the height, the bitmap size and the base for stroke
     * width.
     */
    private int viewSize;
    private Paint strokePaint;
    private Path strokePath;
    /**
     * strokeIndex is the stroke being played and pointIndex the next point of it; animateStep and
     * drawUpTo keep them in step.
     */
    private int strokeIndex = 0;
    private int pointIndex = 0;
    // 暂停
    private boolean paused = false;
    // listener
    private ScanListener listener;

    /**
     * onProgress receives the number of strokes already played and the total to play, both counted
     * from findBlankPageIndex; onFinished fires on every call to stop.
     */
    public interface ScanListener {
        void onProgress(int finishSteps, int endSteps);
        void onFinished();
    }

    public ScanPaintingView(Context context) {
        super(context);
        // Both constructors set up the shared stroke paint; bitmaps are created later, in
        // startScan.
        initPaint();
    }

    public ScanPaintingView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    public boolean isScanning() {
        return state == STATE_SCANNING;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends any running scan when the view leaves the window so the timer stops posting; the
        // listener's onFinished fires here as well.
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When idle, only the ImageView's own drawable shows. During a scan the stroke bitmap and
        // then the mask are drawn over it at the origin.
        switch (state) {
            case STATE_IDLE:
                break;
            case STATE_SCANNING:
                if(paintBitmap != null)
                    canvas.drawBitmap(paintBitmap, 0, 0, null);
                if(maskBitmap != null)
                    canvas.drawBitmap(maskBitmap, 0, 0, null);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square from the measured width and ignores the height spec.
        viewSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewSize, viewSize);
    }

    /**
     * Parsing and decompression run on a worker thread; the scan itself is started through post so
     * bitmaps and the timer are created on the UI thread. If the document does not parse, the scan
     * is stopped on the UI thread and the listener is told it has finished; a missing or bad
     * background colour keeps the previous one and the document still plays.
     */
    public void loadDocument(final String compressedJson) {
        // Runs on the caller's thread before any work starts; the isEmpty check inside the thread
        // repeats it.
        if (compressedJson.length() <= 0) {
            return;
        }
        new Thread() {
            public void run() {
                if (TextUtils.isEmpty(compressedJson)) {
                    return;
                }
                final Gson gson = new Gson();
                Painting parsed = null;
                try {
                    // When decompression fails, the text "error" is what gets handed to Gson.
                    String json = PaintUtils.decompress(compressedJson);
                    parsed = gson.fromJson( json , Painting.class);
                    // document is assigned on the worker thread before startScan is posted, so the
                    // UI thread reads it only after this point.
                    document = parsed;
                    backgroundColor = Color.parseColor("#" + document.getBackgroundColor());
                } catch (Exception e) {
                    Log.e("toshow","scanPV" + e.toString());
                    if (parsed == null) {
                        ScanPaintingView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                ScanPaintingView.this.stop();
                            }
                        });
                        return;
                    }
                }

                ScanPaintingView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each load gets a fresh Path; drawStroke, drawAllStrokes and animateStep
                        // all reuse it.
                        strokePath = new Path();
                        startScan();
                    }
                });
            }
        }.start();

    }

    /**
     * Draws a whole stroke on paintCanvas at once, one short piece per point, with the same
     * geometry as animateStep. The path is reset for each point, and pieces meet at the midpoints
     * of neighbouring points, with the earlier point as each quad's control. For points a, b, c, d
     * this gives a line from a to mid(a,b), a quad to mid(b,c), then a quad to mid(c,d) and a line
     * to d.
     */
    public void drawStroke(Stroke stroke) {
        ArrayList<Point2> points = stroke.getPoints();
        for (int i = 0; i < points.size(); i++) {
            strokePath.reset();
            // Width is the view size divided by the stroke's stored width, so viewSize 1000 with
            // width 200 draws 5 px.
            strokePaint.setStrokeWidth(viewSize / stroke.getWidth());
            // A colour stored as the decimal text "-16777216" is drawn as Color.BLACK; any other
            // value is parsed as hex after "#".
            if(stroke.getColor().equals("-16777216"))
                strokePaint.setColor(Color.BLACK);
            else
                strokePaint.setColor(Color.parseColor("#" + stroke.getColor()));
            float x = points.get(i).getX() * scale;
            float y = points.get(i).getY() * scale;
            float px = 0;
            float py = 0;
            if (points.size() > 1 && i > 0) {
                px = points.get(i - 1).getX() * scale;
                py = points.get(i - 1).getY() * scale;
            }
            float ppx = 0;
            float ppy = 0;
            if (points.size() > 2 && i > 1) {
                ppx = points.get(i - 2).getX() * scale;
                ppy = points.get(i - 2).getY() * scale;
            }
            if (i == 0) {
                strokePath.moveTo(x, y);
                if (points.size() == 1)  // in case with single point, we draw a very small line so it could be a point.
                    strokePath.lineTo(x + 0.1f, y);
            } else {
                // 开始偏移
                if (i == points.size() - 1) {
                    if (points.size() == 2) {  // in case with 2 points
                        strokePath.moveTo(px, py);
                        strokePath.lineTo(x + 0.1f, y);
                    } else {
                        strokePath.moveTo((ppx + px) / 2f, (ppy + py) / 2f);
                        strokePath.quadTo(px, py, (px + x) / 2f, (py + y) / 2f);
                        strokePath.lineTo(x, y);
                    }
                } else if (i == 1) {
                    strokePath.moveTo(px, py);
                    strokePath.lineTo((px + x) / 2f, (py + y) / 2f);
                } else {
                    strokePath.moveTo((ppx + px) / 2f, (ppy + py) / 2f);
                    strokePath.quadTo(px, py, (x + px) / 2f, (y + py) / 2f);
                }
            }
            if (paintCanvas == null || strokePaint == null) {
                break;
            }
            if(strokePath.isEmpty())
                break;
            paintCanvas.drawPath(strokePath, strokePaint);
        }
    }

    /**
     * Returns the view to idle, cancels the timer and redraws, which hides the bitmaps. Bitmaps
     * and indices are kept. The listener's onFinished fires on each call, even when no scan was
     * running.
     */
    public void stop() {
        state = STATE_IDLE;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        invalidate();
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Jumps playback to the start of stroke nLines, counted from findBlankPageIndex. Going forward
     * it draws only the strokes not yet played; going back it clears paintCanvas to the background
     * and redraws from the first counted stroke. With findBlankPageIndex 3 and nLines 2 the target
     * is stroke 5. From strokeIndex 4 only stroke 4 is drawn; from strokeIndex 7 the canvas is
     * cleared and strokes 3 and 4 are redrawn. The backward branch needs paintCanvas, so startScan
     * must have run.
     */
    public void drawUpTo(int nLines) {
        if(document == null)
            return;
        nLines += document.findBlankPageIndex();
        if (nLines > strokeIndex) {
            for (int i = strokeIndex; i < nLines; i++) {
                // The stroke at strokeIndex is drawn in full even if animateStep had already drawn
                // part of it.
                drawStroke(document.getPages().get(i));
            }
            strokeIndex = nLines;
            // Resetting pointIndex makes animateStep start stroke nLines from its first point and
            // report progress for it.
            pointIndex = 0;
        } else {
            paintCanvas.drawColor(backgroundColor);
            int firstStroke = document.findBlankPageIndex();
            for (int i = firstStroke; i < nLines; i++) {
                drawStroke(document.getPages().get(i));
            }
            strokeIndex = nLines;
            pointIndex = 0;
        }
    }

    /**
     * Pre-renders the strokes before the first "00000000" stroke. Each is drawn on a white scratch
     * bitmap: in black when its colour equals the background, otherwise in white, and then also in
     * its own colour on maskCanvas. At the marker, maskBitmap becomes PaintUtils.maskBitmap of the
     * two. That keeps mask pixels where the scratch bitmap is white and clears them where it is
     * black, so background-coloured strokes erase earlier ones from the overlay.
     */
    private void drawAllStrokes(){

        if(viewSize <= 0) return;

        Bitmap bitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        ArrayList points;
        Stroke stroke;

        int count = document.getPages().size();
        for (int i = 0; i < count; i++) {
            stroke = document.getPages().get(i);

            if(stroke.getColor().equals("00000000")){
                // The animation timer then starts from this marker stroke instead of stroke 0.
                strokeIndex = i;
                maskBitmap = PaintUtils.maskBitmap(bitmap, maskBitmap);
                bitmap.recycle();
                invalidate();
                break;
            }

            //绘制笔迹
            strokePaint.setStrokeWidth(viewSize / stroke.getWidth());
            if(stroke.getColor().equals("-16777216"))
                strokePaint.setColor(Color.BLACK);
            else
                strokePaint.setColor(Color.parseColor("#" + stroke.getColor()));

            points = stroke.getPoints();
            int pointCount = points.size();
            for (int j = 0; j < pointCount; j++) {

                // Unlike drawStroke, one path is built per stroke. It starts with a moveTo to the
                // first point, and each later point adds a quad whose control is the previous
                // point and which ends at their midpoint; a last line then reaches the final
                // point.
                float x = stroke.getPoints().get(j).getX() * scale;
                float y = stroke.getPoints().get(j).getY() * scale;
                float px = 0;
                float py = 0;
                if (pointCount > 1 && j > 0) {
                    px = stroke.getPoints().get(j - 1).getX() * scale;
                    py = stroke.getPoints().get(j - 1).getY() * scale;
                }

                if (j == 0) {
                    strokePath.reset();
                    strokePath.moveTo(x, y);
                    if (pointCount == 1)  // in case with single point, we draw a very small line so it could be a point.
                        strokePath.lineTo(x + 0.1f, y);
                } else if (j == pointCount - 1) {
                    strokePath.quadTo(px, py, (px + x) / 2f, (py + y) / 2f);
                    strokePath.lineTo(x, y);
                } else {
                    strokePath.quadTo(px, py, (x + px) / 2f, (y + py) / 2f);
                }
            }
            if (strokePath.isEmpty() || paintCanvas == null || strokePaint == null) {
                break;
            }
            // 与背景色相同的笔迹在canvas上用黑色绘制，其余笔迹画到遮罩上并在canvas上用白色绘制
            if(strokePaint.getColor() == backgroundColor){
                strokePaint.setColor(Color.BLACK);
            }
            else {
                maskCanvas.drawPath(strokePath, strokePaint);
                strokePaint.setColor(Color.WHITE);
            }
            canvas.drawPath(strokePath, strokePaint);
        }
    }

    /**
     * Needs viewSize from onMeasure; before measuring, no bitmaps or canvases are made. The paint
     * bitmap starts filled with the background colour and the new mask bitmap starts transparent.
     */
    private void initBitmaps() {
        if(viewSize <= 0) return;
        paintBitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_4444);
        paintCanvas = new Canvas(paintBitmap);
        paintCanvas.drawColor(backgroundColor);

        maskBitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_4444);
        maskCanvas = new Canvas(maskBitmap);

        // viewSize 1080 gives a scale of 0.108, so document x 5000 lands at pixel 540.
        scale = viewSize / 10000f;
    }

    private void initPaint() {

        // Round caps and joins make single-point strokes, drawn as 0.1 px lines, show as dots as
        // wide as the stroke.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Runs on the UI thread, posted from loadDocument, and starts every load from stroke 0 with
     * fresh bitmaps.
     */
    private void startScan() {
        state = STATE_SCANNING;

        pointIndex = 0;
        strokeIndex = 0;

        initBitmaps();

        if(document == null)
            return;

        ArrayList<Stroke> pages = document.getPages();
        int count = pages.size();
        int bgIndex = -1;
        //查找最后一个起点在原点的透明笔迹，即背景标记
        for (int i = 0; i < count; i++) {
            if(pages.get(i).getColor().equals("00000000") && pages.get(i).getPoints().get(0).getX() == 0 && pages.get(i).getPoints().get(0).getY() == 0)
                bgIndex = i;
        }
        // bgIndex > 0 excludes a marker at index 0, so pre-rendering needs at least one stroke
        // before the marker.
        if(bgIndex > 0){
            drawAllStrokes();
        }
        if (timer == null) {

            // Created here on the UI thread, so its posts run animateStep and invalidate there;
            // the Timer thread itself never touches the view.
            final Handler handler = new Handler();
            TimerTask task = new TimerTask() {
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            animateStep();
                            ScanPaintingView.this.invalidate();
                        }
                    });
                }
            };
            timer = new Timer();
            // The first tick runs at once, then ticks follow at a fixed delay of SCAN_PERIOD_MS.
            timer.schedule(task, 0, SCAN_PERIOD_MS);

        }

    }

    /**
     * Advances playback by one point: draws the piece of the current stroke that ends at
     * pointIndex, then moves on. When a stroke is used up it steps to the next stroke and calls
     * itself, so the same tick also starts that stroke and skips strokes with no points. Once past
     * the last stroke it calls stop.
     */
    private void animateStep() {
        if (paused)
            return;
        if (strokeIndex >= document.getPages().size()) {
            stop();
            return;
        }

        Stroke stroke = document.getPages().get(strokeIndex);

        // Report progress at the start of each stroke.
        if (pointIndex == 0) {
            int firstStroke = document.findBlankPageIndex();
            int lastStroke = document.getPages().size();
            if (listener != null) {
                // With findBlankPageIndex 3 and 10 strokes, starting stroke 5 reports
                // onProgress(2, 7).
                listener.onProgress(strokeIndex - firstStroke, lastStroke - firstStroke);
            }
        }
        if (pointIndex < stroke.getPoints().size()) {
            strokePath.reset();
            strokePaint.setStrokeWidth(viewSize / stroke.getWidth());
            if(stroke.getColor().equals("-16777216"))
                strokePaint.setColor(Color.BLACK);
            else
                strokePaint.setColor(Color.parseColor("#" + stroke.getColor()));
            ArrayList<Point2> points = stroke.getPoints();
            float x = points.get(pointIndex).getX() * scale;
            float y = points.get(pointIndex).getY() * scale;
            float px = 0;
            float py = 0;
            if (points.size() > 1 && pointIndex > 0) {
                px = points.get(pointIndex - 1).getX() * scale;
                py = points.get(pointIndex - 1).getY() * scale;
            }
            float ppx = 0;
            float ppy = 0;
            if (points.size() > 2 && pointIndex > 1) {
                ppx = points.get(pointIndex - 2).getX() * scale;
                ppy = points.get(pointIndex - 2).getY() * scale;
            }
            if (pointIndex == 0) {
                strokePath.moveTo(x, y);
                if (points.size() == 1)  // in case with single point, we draw a very small line so it could be a point.
                    strokePath.lineTo(x + 0.1f, y);
            }else {
                // 开始偏移
                if (pointIndex == points.size() - 1) {
                    if (points.size() == 2) {  // in case with 2 points
                        strokePath.moveTo(px, py);
                        strokePath.lineTo(x + 0.1f, y);
                    } else {
                        strokePath.moveTo((ppx + px) / 2f, (ppy + py) / 2f);
                        strokePath.quadTo(px, py, (px + x) / 2f, (py + y) / 2f);
                        strokePath.lineTo(x, y);
                    }
                } else if (pointIndex == 1) {
                    strokePath.moveTo(px, py);
                    strokePath.lineTo((px + x) / 2f, (py + y) / 2f);
                }
                else {
                    strokePath.moveTo((ppx + px) / 2f, (ppy + py) / 2f);
                    strokePath.quadTo(px, py, (x + px) / 2f, (y + py) / 2f);
                }
            }
            // These returns leave pointIndex unchanged, so the same point is tried again on the
            // next tick.
            if(paintCanvas == null || strokePaint == null)
                return;
            if(strokePath.isEmpty())
                return;
            paintCanvas.drawPath(strokePath, strokePaint);

            pointIndex++;
        } else {
            strokeIndex++;
            pointIndex = 0;
            animateStep();
        }

    }


}
