/*
 * One drawn line: a width value, a colour string and an ordered list of points that grows through
 * addPoint.
 */
package cn.dorbevik.toshow.paint.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A stroke: w is the view width divided by the pen width in pixels, c the colour as AARRGGBB hex. */
public class Stroke implements Serializable {
    float w;
    String c;
    ArrayList<Point2> p = new ArrayList<>();

    public Stroke() {
    }

    public Stroke(float w, String c, ArrayList<Point2> p) {
        this.w = w;
        this.c = c;
        // Keeps the given list itself, not a copy, so the caller and this stroke share it.
        this.p = p;
    }

    public float getWidth() {
        return w;
    }

    public void setWidth(float w) {
        this.w = w;
    }

    public String getColor() {
        return c;
    }

    public void setColor(String c) {
        this.c = c;
    }

    public ArrayList<Point2> getPoints() {
        return p;
    }

    public void setPoints(ArrayList<Point2> p) {
        this.p = p;
    }

    public void addPoint(Point2 point) {
        p.add(point);
    }

    public void clearPoints() {
        p.clear();
    }

    @Override
    public Stroke clone() {
        // The copy gets its own list, so adding or clearing points on either stroke leaves the
        // other unchanged; the Point2 objects themselves are shared.
        return new Stroke(w, c, new ArrayList<>(p));
    }
}
