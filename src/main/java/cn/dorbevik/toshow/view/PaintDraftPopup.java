/*
 * Menu popup for the paint screen: the three base buttons are labelled save draft, save as and
 * cancel, and createExtraView adds a fourth button for viewing drafts. The first two actions
 * forward to PaintDraftListener and cancel just dismisses. The look-draft button calls onLookDraft
 * and dismisses, unless dimLookDraft has disabled it.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.dorbevik.toshow.R;

public class PaintDraftPopup extends BaseMenuPopup {

    public interface PaintDraftListener {
        void onSaveDraft();
        void onLookDraft();
        void onSaveAs();
    }

    private PaintDraftListener listener;

    private Button lookDraftButton;
    /**
     * Cleared by dimLookDraft; while it is false the look-draft button ignores taps.
     */
    private boolean lookDraftEnabled = true;

    public PaintDraftPopup(Context context) {
        super(context);
    }

    public PaintDraftPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFirstAction() {
        listener.onSaveDraft();
    }

    @Override
    public void onSecondAction() {
        listener.onSaveAs();
    }

    @Override
    public void onThirdAction() {
        dismiss();
    }

    @Override
    protected void setupButtons() {
        setButtonLabels(R.string.paint_savedraft, R.string.paint_saveas, R.string.cancel);
    }

    public void setListener(PaintDraftListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the button built in createExtraView, so that must have run first; the half alpha only
     * changes the look, and it is lookDraftEnabled that blocks the tap.
     */
    public void dimLookDraft() {
        lookDraftButton.setAlpha(0.5f);
        lookDraftEnabled = false;
    }

    @Override
    View createExtraView() {
        // Built from the content view's context, so the button shares the popup's context and
        // theme.
        lookDraftButton = new Button(getContentView().getContext());
        lookDraftButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lookDraftButton.setBackgroundResource(R.drawable.paintmenu_w);
        lookDraftButton.setText(R.string.paint_lookdraft);
        lookDraftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lookDraftEnabled) {
                    listener.onLookDraft();
                    dismiss();
                }
            }
        });
        return lookDraftButton;
    }

}
