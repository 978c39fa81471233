/*
 * A pair of float coordinates; the constructor sets both fields and there are no setters, only
 * getters.
 */
package cn.dorbevik.toshow.paint.model;

import java.io.Serializable;

/** One point of a stroke, in view pixels while painting and on 0..10000 in a normalized document. */
public class Point2 implements Serializable {
    float x;
    float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
