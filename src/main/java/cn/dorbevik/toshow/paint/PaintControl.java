/*
 * Commands a drawing surface takes from its callers: pen colour and width, eraser, grid display,
 * undo and redo, clearing and background.
 */
package cn.dorbevik.toshow.paint;

/** The drawing controls of a paint view. */
public interface PaintControl {
    void toggleColor();

    void setPaintColor(int color);

    void setPaintStrokeWidth(int sizeIndex);

    void applyEraser();

    void setDisplayGrid(int mode);

    void undo();

    void redo();

    void clear();

    void toggleBackground();
}
