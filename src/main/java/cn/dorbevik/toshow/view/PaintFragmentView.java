/*
 * Builds the painting screen around a PaintView. Tool buttons and the pen-size bar act on the
 * PaintView directly, while screen-level actions (back, submit, drafts, invert, grid, smoothing)
 * go to a PaintFragmentListener. The three entries of the draft popup are also mapped onto
 * listener calls. The listener is read at click time, so setListener must run before the user can
 * press anything that reaches it. Callers load content through applyCommand, loadPaint or
 * replayCommand and reach the canvas through getPaintView.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.paint.PaintView;
import cn.dorbevik.toshow.paint.model.Artwork;
import cn.dorbevik.toshow.paint.model.Painting;
import cn.dorbevik.toshow.paintsettings.PaintSettings;
import cn.dorbevik.toshow.prefs.PaintPreferences;

/**
 * The paint screen: the canvas, its tools, the draft menu and the more menu (invert, grid,
 * smoothing); the screen's actions go to the listener.
 */
public class PaintFragmentView extends FrameLayout implements View.OnClickListener {

    public interface PaintFragmentListener {
        void onBack();

        void onSubmit();

        void onDraftBox();

        void onReversal();

        void onNewWork();

        void saveToDraftBox();

        void onSmoothChanged(boolean onOff);

        void onGrid();
    }

    private PaintFragmentListener listener;
    /**
     * Lives in the inflated layout; callers that need more than the wrappers below reach it
     * through getPaintView.
     */
    private final PaintView paintView;
    private final View loading;
    private final View moreMenu;
    private final PaintDraftPopup draftPopup;

    public PaintFragmentView(Context context) {
        super(context);
        // Inflating with this view as root attaches the layout to the FrameLayout, so the lookups
        // below search its children.
        LayoutInflater.from(context).inflate(R.layout.view_paint, this);
        paintView = findViewById(R.id.paint_view);
        loading = findViewById(R.id.paint_loading);
        moreMenu = findViewById(R.id.paint_more_ll);
        // Every stroke reports to this listener; the screen has nothing to count.
        paintView.setOnPathSizeChangeListener((pathSize, capacity) -> { });
        // The grid starts from the stored PaintSettings switch; later grid presses go to the
        // listener through onGrid.
        paintView.setDisplayGrid(PaintSettings.getGridSwitch(context));
        int[] ids = {R.id.paint_back, R.id.paint_draft, R.id.paint_more, R.id.paint_submit, R.id.paint_invert,
                R.id.paint_grid, R.id.paint_smooth, R.id.paint_undo, R.id.paint_redo, R.id.paint_clear,
                R.id.paint_color, R.id.paint_eraser};
        // Every id here is handled in onClick; an id added to the array without a branch there
        // would do nothing.
        for (int id : ids) findViewById(id).setOnClickListener(this);
        SeekBar penSize = findViewById(R.id.paint_pen_size);
        // setProgress runs before the listener is attached, so restoring the stored size triggers
        // no onProgressChanged.
        penSize.setProgress(PaintPreferences.getPenSize(context));
        penSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, whether from the user or from code, sets the PaintView stroke
                // width and stores it in PaintPreferences.
                paintView.setPaintStrokeWidth(progress);
                PaintPreferences.setPenSize(getContext(), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The popup is created once and reused; onClick's toggleAt shows or hides it, anchored to
        // this view.
        draftPopup = new PaintDraftPopup(context);
        draftPopup.setListener(new PaintDraftPopup.PaintDraftListener() {
            @Override
            public void onSaveDraft() {
                listener.onNewWork();
            }

            @Override
            public void onLookDraft() {
                listener.onDraftBox();
            }

            @Override
            public void onSaveAs() {
                listener.saveToDraftBox();
            }
        });
    }

    public void setListener(PaintFragmentListener listener) {
        this.listener = listener;
    }

    public PaintView getPaintView() {
        return paintView;
    }

    public void showLoading() {
        loading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(GONE);
    }

    /** Mode 0 publishes the painting; the other modes hand it back to the screen that asked. */
    public void setWorkState(int mode) {
        ((Button) findViewById(R.id.paint_submit)).setText(mode == 0 ? R.string.submit : R.string.sure);
    }

    public void applyCommand(Painting painting, Artwork artwork) {
        // Loads on top of the current canvas without clearing it first.
        paintView.loadPainting(painting, artwork);
    }

    public void loadPaint(Painting painting, Artwork artwork) {
        // Clearing first makes the painting replace what is on the canvas instead of being added
        // to it.
        paintView.clear();
        paintView.loadPainting(painting, artwork);
    }

    /** Loads a topic's background painting; the transparent stroke after it ends the part undo can't take, and the layers are rebuilt to mask it. */
    public void replayCommand(Painting painting, Artwork artwork) {
        paintView.loadPainting(painting, artwork);
        paintView.addInitialStroke();
        paintView.refreshLayers();
    }

    public void expandedClose() {
        moreMenu.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Undo, redo, clear, colour and eraser act on the PaintView directly and never reach the
        // listener. Smoothing asks the listener for the opposite of paintView.smoothing and leaves
        // the change to it. The more button toggles the menu that expandedClose hides.
        if (id == R.id.paint_back) listener.onBack();
        else if (id == R.id.paint_draft) draftPopup.toggleAt(this);
        else if (id == R.id.paint_more) moreMenu.setVisibility(moreMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
        else if (id == R.id.paint_submit) listener.onSubmit();
        else if (id == R.id.paint_invert) listener.onReversal();
        else if (id == R.id.paint_grid) listener.onGrid();
        else if (id == R.id.paint_smooth) listener.onSmoothChanged(!paintView.smoothing);
        else if (id == R.id.paint_undo) paintView.undo();
        else if (id == R.id.paint_redo) paintView.redo();
        else if (id == R.id.paint_clear) paintView.clear();
        else if (id == R.id.paint_color) paintView.toggleColor();
        else if (id == R.id.paint_eraser) paintView.applyEraser();
    }
}
