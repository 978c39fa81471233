/*
 * Sets up a BaseMenuPopup with three buttons. The first reports onDraw to the listener, the second
 * reports onImport, and the third only dismisses the popup. No extra view is supplied. setListener
 * must be called before the first or second button is pressed.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.dorbevik.toshow.R;

/**
 * Three-button menu: draw, import, cancel.
 */
public class TopicMenuDialog extends BaseMenuPopup {

    private TopicMenuListener listener;

    public TopicMenuDialog(Context context) {
        super(context);
    }

    public TopicMenuDialog(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setListener(TopicMenuListener listener) {
        this.listener = listener;
    }

    @Override
    View createExtraView() {
        return null;
    }

    @Override
    void setupButtons() {
        // Labels are string resources given in button order: first, second, third.
        setButtonLabels(R.string.topic_menu_draw, R.string.topic_menu_import, R.string.cancel);
    }

    @Override
    void onFirstAction() {
        listener.onDraw();
    }

    @Override
    void onSecondAction() {
        listener.onImport();
    }

    @Override
    void onThirdAction() {
        dismiss();
    }

    interface TopicMenuListener {
        void onDraw();
        void onImport();
    }
}
