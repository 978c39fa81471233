/*
 * A two-method text callback; PaintListener implements both methods by forwarding them.
 */
package cn.dorbevik.toshow.listener;

/** Receives the text a TextPresenter fetched, or the error message. */
public interface TextView {
    void showText(String text);

    void showError(String error);
}
