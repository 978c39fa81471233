package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.dorbevik.toshow.R;

/**
 * Three-button menu. Label order is draw, import, cancel, but the first action calls onImport and
 * the second calls onDraw, so the labels and actions do not line up.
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
        // No extra view above the buttons.
        return null;
    }

    @Override
    void setupButtons() {
        setButtonLabels(R.string.topic_menu_draw, R.string.topic_menu_import, R.string.cancel);
    }

    @Override
    void onFirstAction() {
        listener.onImport();
    }

    @Override
    void onSecondAction() {
        listener.onDraw();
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
