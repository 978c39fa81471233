/*
 * Fills a three-button BaseMenuPopup for choosing how something is displayed. setupButtons sets
 * the labels in hide, always and enlarge order. The first, second and third action hooks pass
 * straight to the matching DisplayModeListener method, and no extra view is supplied.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.dorbevik.toshow.R;

public class DisplayModeView extends BaseMenuPopup {

    /**
     * Null until setListener; every action hook calls it without a check, so it must be set before
     * the popup is used.
     */
    private DisplayModeView.DisplayModeListener listener;

    public void setListener(DisplayModeView.DisplayModeListener listener) {
        this.listener = listener;
    }

    @Override
    void onFirstAction() {
        listener.undisplay();
    }

    @Override
    void onSecondAction() {
        listener.alwaysDisplay();
    }

    @Override
    void onThirdAction() {
        listener.enlargeDisplay();
    }

    /**
     * Labels go in undisplay, always, enlarge order, matching the first to third action callbacks
     * above.
     */
    @Override
    protected void setupButtons() {
        setButtonLabels(R.string.paint_undisplay, R.string.paint_alwaysdisplay, R.string.paint_enlargedisplay);

    }

    public DisplayModeView(Context context) {
        super(context);
    }

    public DisplayModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    View createExtraView() {
        return null;
    }

    /**
     * One method for each menu action, in the same order as the button labels.
     */
    public interface DisplayModeListener {
        void undisplay();

        void alwaysDisplay();

        void enlargeDisplay();
    }
}
