/*
 * Holds the ordered strokes of one drawing, along with its count, date and background colour. The
 * path list is the only store of strokes: getPages, getStrokes, addPage and push all reach that
 * same list. width and status are transient, so both Java serialization and Gson leave them out,
 * and they are back at 0 after a round trip.
 */
package cn.dorbevik.toshow.paint.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A painting document, written and read with Gson: {count, date, backgroundcolor, path}. */
public class Painting implements Serializable {
    int count;
    long date;
    String backgroundcolor;
    /**
     * Initialised here so a new painting can take strokes at once, and a document parsed without a
     * path key keeps an empty list.
     */
    ArrayList<Stroke> path = new ArrayList<>();
    transient int width;
    transient int status;

    public ArrayList<Stroke> getPages() {
        return path;
    }

    public ArrayList<Stroke> getStrokes() {
        return path;
    }

    public void addPage(Stroke stroke) {
        path.add(stroke);
    }

    public void push(Stroke stroke) {
        path.add(stroke);
    }

    public void clear() {
        path.clear();
    }

    public String getBackgroundColor() {
        return backgroundcolor;
    }

    public void setBackgroundColor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The index of the last transparent stroke at the origin (the end of a topic's background), else 0. */
    public int findBlankPageIndex() {
        // Walks back from the newest stroke, so with transparent origin strokes at 3 and 8 of 10
        // it returns 8.
        for (int i = path.size() - 1; i >= 0; i--) {
            Stroke s = path.get(i);
            // The size check comes before get(0), so a stroke with no points is skipped instead of
            // throwing.
            if ("00000000".equals(s.getColor()) && s.getPoints().size() > 0
                    && s.getPoints().get(0).getX() == 0 && s.getPoints().get(0).getY() == 0)
                return i;
        }
        return 0;
    }
}
