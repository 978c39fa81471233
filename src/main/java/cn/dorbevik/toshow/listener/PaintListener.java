/*
 * Fits a TextView to the paint screen: the fetched text goes to loadPaintFromJson and the error
 * text to showToast, so implementers write only those two methods.
 */
package cn.dorbevik.toshow.listener;

/** The paint screen as TextPresenter's view: the fetched text is a painting's JSON. */
public interface PaintListener extends TextView {
    void loadPaintFromJson(String json);

    void showToast(String text);

    @Override
    default void showText(String text) {
        loadPaintFromJson(text);
    }

    @Override
    default void showError(String error) {
        showToast(error);
    }
}
