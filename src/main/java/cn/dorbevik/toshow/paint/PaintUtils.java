/*
 * Converts painting documents between an integer coordinate grid of COORDINATE_SCALE units and a
 * caller's own scale, packs document JSON as Base64 text of gzip data and unpacks it again, and
 * offers bitmap, colour and stroke helpers. normalizeDocument maps points onto the grid and
 * rescaleDocument maps them off it. compress and decompress are inverses for text in the
 * platform's default charset. The class keeps no state besides the grid constant. maskBitmap
 * recycles both bitmaps it is given, so callers must not use them afterwards.
 */
package cn.dorbevik.toshow.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.Base64;

import cn.dorbevik.toshow.paint.model.Painting;
import cn.dorbevik.toshow.paint.model.Point2;
import cn.dorbevik.toshow.paint.model.Stroke;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities for painting documents and bitmaps.
 */
public final class PaintUtils {

    /**
     * Size of the shared coordinate grid: a point at x 5000 lies half way across the drawing.
     * normalizeDocument also writes this value into its output as "coordinatescale".
     */
    private static int COORDINATE_SCALE = 10000;


    /**
     * reScale a document from 10000 to newScale.
     * @param json the json that represents the document.
     * @param newScale the new coordinate scale.
     * @return a rescaled document, as json.
     */
    public static String rescaleDocument(String json, float newScale) {
        // Empty or null input gives null rather than an empty document.
        if(TextUtils.isEmpty(json)){
            return null;
        }
        // Only count, date, backgroundcolor and path are copied, so any other top-level key of the
        // source, such as coordinatescale, is dropped.
        JSONObject result = new JSONObject();

        try {
            JSONObject source = new JSONObject(json);
            result.put("count",source.optInt("count"));
            result.put("date",source.optLong("date"));
            // Color.WHITE formatted as hex and upper-cased gives "FFFFFFFF", the form used for
            // colours in these documents. It fills in when the source names no background.
            String defaultColor = String.format("%x", Color.WHITE).toUpperCase();
            result.put("backgroundcolor", source.has("backgroundcolor") ? source.optString("backgroundcolor") : defaultColor);

            JSONArray resultPath = new JSONArray();
            JSONArray sourcePath = source.optJSONArray("path");
            // Each stroke keeps its width and colour unchanged; only its points are rescaled.
            for (int i=0;i<sourcePath.length();i++){
                JSONObject resultStroke = new JSONObject();
                JSONObject sourceStroke = sourcePath.optJSONObject(i);
                resultStroke.put("w",sourceStroke.optInt("w"));
                resultStroke.put("c",sourceStroke.optString("c"));

                JSONArray resultPoints = new JSONArray();
                JSONArray sourcePoints = sourceStroke.optJSONArray("p");
                for (int j=0;j<sourcePoints.length();j++){
                    JSONObject resultPoint = new JSONObject();
                    JSONObject sourcePoint = sourcePoints.optJSONObject(j);
                    // Coordinates are read as ints but divided as floats, so the output keeps
                    // fractions: x 5000 with newScale 1080 becomes 5000 * 1080 / 10000 = 540.0.
                    resultPoint.put("x",sourcePoint.optInt("x") * newScale / COORDINATE_SCALE);
                    resultPoint.put("y",sourcePoint.optInt("y") * newScale / COORDINATE_SCALE);
                    resultPoints.put(resultPoint);
                }
                resultStroke.put("p",resultPoints);

                resultPath.put(resultStroke);
            }
            result.put("path",resultPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    /**
     * 归一化 standardize raw json
     * @param json the json that represents the document.
     * @param oldScale the original coordinate scale.
     * @return a standard document, as json.
     */
    public static String normalizeDocument(String json, float oldScale) throws JSONException {
        // Unlike rescaleDocument, a malformed source throws JSONException to the caller.
        if(TextUtils.isEmpty(json)) return null;

        JSONObject result = new JSONObject();
        JSONObject source = new JSONObject(json);

        result.put("count", source.optInt("count"));
        result.put("date", source.optLong("date"));
        // The background colour is copied as it is, with no white default as in rescaleDocument.
        result.put("backgroundcolor", source.optString("backgroundcolor"));
        result.put("coordinatescale", COORDINATE_SCALE);

        JSONArray resultPath = new JSONArray();
        JSONArray sourcePath = source.optJSONArray("path");

        for (int i = 0; i < sourcePath.length();i++){
            JSONObject resultStroke = new JSONObject();
            JSONObject sourceStroke = sourcePath.optJSONObject(i);
            resultStroke.put("w",sourceStroke.optInt("w"));
            resultStroke.put("c",sourceStroke.optString("c"));

            JSONArray resultPoints = new JSONArray();
            JSONArray sourcePoints = sourceStroke.optJSONArray("p");
            for (int j = 0; j < sourcePoints.length(); j++){
                JSONObject resultPoint = new JSONObject();
                JSONObject sourcePoint = sourcePoints.optJSONObject(j);

                // This is the reverse of rescaleDocument, truncated toward zero by the int cast: x
                // 540.0 at oldScale 1080 gives 10000 * 540 / 1080 = 5000, while x 1 at oldScale 3
                // gives 3333.
                resultPoint.put("x", (int)(COORDINATE_SCALE * sourcePoint.optDouble("x") / oldScale));
                resultPoint.put("y", (int)(COORDINATE_SCALE * sourcePoint.optDouble("y") / oldScale));
                resultPoints.put(resultPoint);
            }
            resultStroke.put("p", resultPoints);
            resultPath.put(resultStroke);
        }
        result.put("path", resultPath);
        return result.toString();
    }

    /**
     * Reverses compress: Base64-decodes the text, gunzips it in 1024-byte chunks and builds the
     * string with the platform default charset. Any failure, including bad Base64 or data that is
     * not gzip, returns the literal text "error" instead of throwing.
     */
    public static String decompress(String compressedJson) {
        String json;
        try {
            byte[] bytes = Base64.decode( compressedJson , Base64.DEFAULT);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            GZIPInputStream gzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset;
            // read returns -1 only at end of stream; a read of zero bytes writes nothing and the
            // loop goes on.
            while ((offset = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            json = out.toString();
            gzip.close();
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            json = "error";
        }
        return json;
    }

    /**
     * Flips the document in place between a black and a white background: a black background
     * becomes white and any other becomes black. Only strokes whose colour is exactly "FFFFFFFF"
     * or "FF000000" are swapped, so coloured strokes keep their colour.
     */
    public static void invertColors(Painting doc) {
        if (doc.getBackgroundColor().equals(String.format("%x", Color.BLACK).toUpperCase()))
            doc.setBackgroundColor(String.format("%x", Color.WHITE).toUpperCase());
        else
            doc.setBackgroundColor(String.format("%x", Color.BLACK).toUpperCase());
        int count = doc.getPages().size();
        for (int i = 0; i < count; i++) {
            String color = doc.getPages().get(i).getColor();
            if (color.equals(String.format("%x", Color.WHITE).toUpperCase())) {
                doc.getPages().get(i).setColor(String.format("%x", Color.BLACK).toUpperCase());
            } else if (color.equals(String.format("%x", Color.BLACK).toUpperCase())) {
                doc.getPages().get(i).setColor(String.format("%x", Color.WHITE).toUpperCase());
            }
        }
    }

    /**
     * Gzips the text's bytes in the platform default charset and returns them as Base64 with line
     * breaks (Base64.DEFAULT), the form decompress reads back. Returns null if anything fails.
     */
    public static String compress(String jsonStrTosave) {
        String stringTosave;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out);
            gzipOutputStream.write(jsonStrTosave.getBytes());
            // The gzip stream must be closed before toByteArray so its trailer is flushed into
            // out; reading earlier would give incomplete data.
            gzipOutputStream.close();
            byte[] compressed = out.toByteArray();
            out.close();
            stringTosave = Base64.encodeToString(compressed, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            stringTosave = null;
        }
        return stringTosave;
    }

    /**
     * Scales with a matrix built from the two size ratios, so the aspect ratio is not kept:
     * 200x100 to 100x100 uses factors 0.5 and 1.0. The true flag turns on bilinear filtering.
     */
    public static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        Matrix m = new Matrix();
        m.postScale((float) newWidth / srcWidth, (float) newHeight / srcHeight);
        return Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, m, true);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0
     * when no such resource is found.
     */
    public static int getStatusBarHeight(Context c) {
        int result = 0;
        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = c.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Returns a new ARGB_4444 bitmap the size of mask, in which each mask pixel is kept in
     * proportion to the red channel of the matching bitmap pixel. Full red keeps the pixel and
     * zero red clears it. bitmap is drawn at the origin without scaling, so any part of it beyond
     * the mask's bounds has no effect. Both inputs are recycled.
     */
    public static Bitmap maskBitmap(Bitmap bitmap, Bitmap mask) {
        // Zero the colour channels and take alpha from the red channel.
        float[] array = {0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                1, 0, 0, 0, 0};
        ColorMatrix matrix = new ColorMatrix(array);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        Bitmap combined = Bitmap.createBitmap(mask.getWidth(),mask.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas comboImage = new Canvas(combined);
        // Density 0 turns off density scaling, so both bitmaps are drawn pixel for pixel.
        comboImage.setDensity(0);
        comboImage.drawBitmap(mask, 0f, 0f, null);
        // mask has already been copied into combined, so it can be freed here.
        mask.recycle();
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        // DST_IN keeps what is already on the canvas, the mask, multiplied by the alpha of the
        // filtered bitmap, which the colour matrix took from red.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        comboImage.drawBitmap(bitmap, 0f, 0f, paint);
        bitmap.recycle();
        return combined;
    }

    /**
     * Works only on strokes of at least 15 points; shorter strokes come back untouched. For each
     * run of three points it may replace the middle one with their mean, changing the points list
     * in place and returning the same stroke.
     */
    public static Stroke smoothStroke(Stroke stroke, double threshold) {
        if (stroke.getPoints().size() >= 15) {
            ArrayList<Point2> points = stroke.getPoints();
            for (int i = 2; i < points.size(); i++) {
                // d1 spans the middle point to the current one, d2 the previous point to the
                // middle, and d3 is the chord that skips the middle point.
                double d1 = Math.sqrt((double) (points.get(i - 1).getX() - points.get(i).getX()) * (points.get(i - 1).getX() - points.get(i).getX()) + (double) (points.get(i - 1).getY() - points.get(i).getY()) * (points.get(i - 1).getY() - points.get(i).getY()));
                double d2 = Math.sqrt((double) (points.get(i - 2).getX() - points.get(i - 1).getX()) * (points.get(i - 2).getX() - points.get(i - 1).getX()) + (double) (points.get(i - 2).getY() - points.get(i - 1).getY()) * (points.get(i - 2).getY() - points.get(i - 1).getY()));
                double d3 = Math.sqrt((double) (points.get(i - 2).getX() - points.get(i).getX()) * (points.get(i - 2).getX() - points.get(i).getX()) + (double) (points.get(i - 2).getY() - points.get(i).getY()) * (points.get(i - 2).getY() - points.get(i).getY()));
                // By the triangle inequality d3 / (d1 + d2) is at most 1, reached when the three
                // points lie in order on a line. For (0,0), (3,3), (6,0), d1 = d2 ≈ 4.243 and d3 =
                // 6, a ratio of about 0.707, so with threshold 0.5 the middle point moves to
                // (3,1). Three equal points give 0/0, which is NaN, and the comparison is false.
                if ((d3 / (d1 + d2)) > threshold) {
                    float meanX = (points.get(i - 2).getX() + points.get(i - 1).getX() + points.get(i).getX()) / 3;
                    float meanY = (points.get(i - 2).getY() + points.get(i - 1).getY() + points.get(i).getY()) / 3;
                    // The list is updated as the loop runs, so the next triple already sees the
                    // averaged point.
                    points.set(i - 1, new Point2(meanX, meanY));
                }
            }

            stroke.setPoints(points);
        }
        return stroke;
    }
}
