/*
 * Exercises the drawing screen, its draft box and work editing under Robolectric, with strokes fed
 * to the PaintView as synthetic touch events and menus reached through the latest popup window.
 * Results are checked on the canvas model, in the DraftDao, or in the backend store's works and
 * files, which also serve uploads, edits, deletes and draft sync. Before each test one user is
 * added and signed in and SessionState.userType is set, so every screen built later sees them.
 * Drafts are CachedProfile rows keyed by their time, and the painting JSON of the default draft is
 * read back through getNickname.
 */
package cn.dorbevik.toshow;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import backend.Store;
import cn.dorbevik.toshow.api.work.WorkItem;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.mainui.AfterUploadActivity;
import cn.dorbevik.toshow.mainui.DraftActivity;
import cn.dorbevik.toshow.mainui.EditworkActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.model.cache.CachedProfile;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.PaintView;
import cn.dorbevik.toshow.paint.model.Painting;
import cn.dorbevik.toshow.paint.model.Point2;
import cn.dorbevik.toshow.paint.model.Stroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaintTest {
    /**
     * One stroke of width 333 with two points; it is the content of seeded drafts and, compressed,
     * the painting of seeded works, and draft sync checks that its width survives.
     */
    private static final String ONE_STROKE = "{\"count\":1,\"date\":0,\"backgroundcolor\":\"FFFFFFFF\",\"path\":"
            + "[{\"w\":333,\"c\":\"FF000000\",\"p\":[{\"x\":10,\"y\":10},{\"x\":150,\"y\":150}]}]}";

    @Rule
    public Backend backend = new Backend();
    private Store.User ann;

    @Before
    public void signIn() {
        ann = backend.store.addUser("13800000001", "pw", "ann");
        backend.signIn(ann.uid);
        SessionState.userType = 320;
    }

    /** A draft as the paint screen saves it, the given ms ago: key and modified time in ms, the painting JSON, 1 stroke. */
    private CachedProfile saveDraft(long ago) {
        // The time is both the draft's key and its modified time, so saveDraft(30), saveDraft(20)
        // and saveDraft(10) give three drafts, newest last.
        long time = System.currentTimeMillis() - ago;
        CachedProfile draft = new CachedProfile(time, ONE_STROKE, 0, 0, null, null, 1, 1, time, 0);
        DraftDao.getInstance().update(draft);
        return draft;
    }

    private static ListView list(DraftActivity box) {
        // Idling the main looper lets the box fill its list before the first child of the content
        // layout is read as that list.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) ((ViewGroup) box.findViewById(R.id.content_layout)).getChildAt(0);
    }

    private PaintActivity openPaint() {
        // Only create() runs on the main screen; the draw button's intent is what the paint screen
        // is built from, so it starts as the app starts it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        main.findViewById(R.id.draw).performClick();
        return Robolectric.buildActivity(PaintActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void stroke(PaintActivity paint, float x0, float y0, float x1, float y1) {
        PaintView canvas = canvas(paint);
        // Each stroke gets three points: the start, the midpoint and the end, e.g. (20, 20), (110,
        // 110), (200, 200).
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static PaintView canvas(PaintActivity paint) {
        return paint.findViewById(R.id.paint_view);
    }

    /** The draft menu's buttons: first saves, second saves as new, the one before cancel opens the draft box. */
    private static View draftMenu(PaintActivity paint, int index) {
        paint.findViewById(R.id.paint_draft).performClick();
        // The menu is the application's latest popup, and the index counts the children of its
        // parent layout.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((ViewGroup) menu.getContentView().findViewById(R.id.parent)).getChildAt(index);
    }

    @Test
    public void drawTwoStrokesUndoOneSaveToDraftsAndReopenIt() {
        PaintActivity paint = openPaint();
        stroke(paint, 20, 20, 200, 200);
        stroke(paint, 200, 20, 20, 200);
        // Undo takes the second stroke, leaving one to save.
        paint.findViewById(R.id.paint_undo).performClick();
        draftMenu(paint, 0).performClick();
        paint.finish();

        paint = openPaint();
        // A fresh paint screen starts empty; the saved draft only comes back from the box.
        assertEquals(0, canvas(paint).getPathSize());
        draftMenu(paint, 2).performClick();
        Intent opened = shadowOf(paint).getNextStartedActivityForResult().intent;
        DraftActivity box = Robolectric.buildActivity(DraftActivity.class, opened).setup().get();
        backend.settle();
        // Opening the box saved the empty canvas too, as a newer draft: ours is the last row.
        ListView rows = list(box);
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.parent).performClick();
        // The box's result goes to the paint screen, which then shows the saved stroke.
        shadowOf(paint).receiveResult(opened, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        assertEquals(1, canvas(paint).getPathSize());
    }

    @Test
    public void publishADrawingWithTextAndFindItOnTheServer() {
        PaintActivity paint = openPaint();
        stroke(paint, 20, 20, 200, 200);
        paint.findViewById(R.id.paint_submit).performClick();
        // Idling shows the text panel that holds the description field and the upload button.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) paint.findViewById(R.id.desc_et)).setText("my cat");
        paint.findViewById(R.id.upload_tv).performClick();
        backend.settle();

        Store.Work work = backend.store.works.values().iterator().next();
        assertEquals("my cat", work.description);
        // The stroke from x 20 to 200 on the 320 px canvas, on the 0..10000 scale.
        String painting = PaintUtils.decompress(file(work.jsonurl));
        // 20 / 320 × 10000 = 625 and 200 / 320 × 10000 = 6250; the start is checked as the first
        // point, the end anywhere in the painting.
        assertTrue(painting.contains("\"p\":[{\"x\":625,") && painting.contains("{\"x\":6250,"));
        Intent after = shadowOf(paint).getNextStartedActivity();
        // The next screen receives the uploaded work as a serializable WorkItem.
        assertEquals(work.workid, ((WorkItem) after.getSerializableExtra("workInfo")).getWorkId());
        // The screen after the upload replays the painting it fetches; the controls return to "play".
        AfterUploadActivity done = Robolectric.buildActivity(AfterUploadActivity.class, after).setup().get();
        done.findViewById(R.id.play_iv).performClick();
        TextView play = done.findViewById(R.id.play_tv);
        Backend.until(() -> play.getText().toString().equals(done.getString(R.string.play)));
        assertEquals(done.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        done.findViewById(R.id.share_wechat).performClick();
        backend.settle();
        // The share button hands the platform and a link ending in the work's image path to the
        // share action.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertTrue(ShareAction.last.mMedia.url.endsWith(work.pngurl));
        // A successful upload finishes the paint screen.
        assertTrue(paint.isFinishing());
    }

    /** A zigzag of 16 moves, 15 px apart and 4 px up and down: enough points for smoothing to even it. */
    private static void zigzag(PaintActivity paint, float y) {
        PaintView canvas = canvas(paint);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 16; i++) {
            // Moves run from x 35 to 260 in steps of 15, with y + 4 on odd steps and y on even
            // ones, so an unsmoothed stroke has exactly two heights.
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20 + 15 * i, y + i % 2 * 4, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 275, y, 0));
    }

    private static long heights(Stroke stroke) {
        // Counts the distinct heights among a stroke's points.
        return stroke.getPoints().stream().map(Point2::getY).distinct().count();
    }

    @Test
    public void penSizeEraserColourAndSmoothingShapeTheSavedStrokes() {
        PaintActivity paint = openPaint();
        ((SeekBar) paint.findViewById(R.id.paint_pen_size)).setProgress(10);
        zigzag(paint, 100);
        // The eraser stroke is saved with the colour FFFFFFFF.
        paint.findViewById(R.id.paint_eraser).performClick();
        zigzag(paint, 150);
        // Tapping the colour button gives the third stroke FF000000 again, as its saved colour
        // shows.
        paint.findViewById(R.id.paint_color).performClick();
        paint.findViewById(R.id.paint_smooth).performClick();
        assertEquals(paint.getString(R.string.paint_smooth_off_toast), ShadowToast.getTextOfLatestToast());
        zigzag(paint, 200);
        draftMenu(paint, 0).performClick();

        // Saving from the draft menu made this the default draft.
        Painting saved = new Gson().fromJson(DraftDao.getInstance().getDefaultWork().getNickname(), Painting.class);
        ArrayList<Stroke> path = saved.getStrokes();
        // The first stroke's width is compared within 0.01.
        assertEquals(500 / 45f, path.get(0).getWidth(), 0.01);
        assertEquals("FF000000 FFFFFFFF FF000000", path.get(0).getColor() + " " + path.get(1).getColor() + " " + path.get(2).getColor());
        // Only the pen's stroke with smoothing on is evened; the eraser's and the one after switching it off keep the zigzag.
        assertTrue(heights(path.get(0)) > 2);
        assertEquals(2, heights(path.get(1)));
        assertEquals(2, heights(path.get(2)));
    }

    @Test
    public void redoBringsBackWhatUndoTookUntilANewStrokeOrClear() {
        PaintActivity paint = openPaint();
        PaintView canvas = canvas(paint);
        stroke(paint, 20, 20, 200, 200);
        stroke(paint, 200, 20, 20, 200);
        paint.findViewById(R.id.paint_undo).performClick();
        paint.findViewById(R.id.paint_undo).performClick();
        paint.findViewById(R.id.paint_redo).performClick();
        // Two undos and one redo leave one stroke.
        assertEquals(1, canvas.getPathSize());
        // Its first point sits at x 20, so the redo brought back the first stroke drawn, not the
        // second, which starts at x 200.
        assertEquals(20, canvas.getPaintingModel().getStrokes().get(0).getPoints().get(0).getX(), 0.01);
        stroke(paint, 20, 200, 200, 20);
        // The stroke drawn after the undos empties the redo stack, so this redo changes nothing.
        paint.findViewById(R.id.paint_redo).performClick();
        assertEquals(2, canvas.getPathSize());

        paint.findViewById(R.id.paint_undo).performClick();
        paint.findViewById(R.id.paint_clear).performClick();
        paint.findViewById(R.id.paint_redo).performClick();
        // Clear empties the redo stack too, so the stroke undone before it cannot come back.
        assertEquals(0, canvas.getPathSize());
    }

    /** Opens the grid menu from "more" and taps the mode with the given label. */
    private static void grid(PaintActivity paint, int label) {
        paint.findViewById(R.id.paint_more).performClick();
        paint.findViewById(R.id.paint_grid).performClick();
        // The grid popup's mode is found by its label text, so the test follows the shown strings,
        // not the order of the buttons.
        ArrayList<View> found = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(found, paint.getString(label), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Draws the canvas: the background layer and the strokes layer, and a third bitmap when the grid shows. */
    private static boolean gridShown(PaintActivity paint) {
        int[] bitmaps = {0};
        // A Canvas subclass counts drawBitmap calls instead of drawing.
        canvas(paint).draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint p) {
                bitmaps[0]++;
            }
        });
        return bitmaps[0] > 2;
    }

    private static MotionEvent fingers(int action, float spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits at 160 − spread / 2 and pointer 1 at 160 + spread / 2; a spread of 60
            // gives 130 and 190, so pointer 0 matches the first finger's ACTION_DOWN at x 130.
            coords[i].x = 160 + (i * 2 - 1) * spread / 2;
            coords[i].y = 200;
        }
        // A two-pointer event at y 200 for the given action.
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers spread from 60 to 260 px apart, then lift. */
    private static void zoomIn(PaintActivity paint) {
        PaintView canvas = canvas(paint);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 130, 200, 0));
        // The pointer index is shifted into the action, so this is the second finger going down.
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 60));
        // Spreads 85, 110 and so on up to 260, eight moves in all.
        for (int spread = 85; spread <= 260; spread += 25) {
            canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, spread));
        }
        canvas.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 260));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 200, 0));
    }

    @Test
    public void eachGridModeShowsAsNamedAndZoomDrawsFiner() {
        PaintActivity paint = openPaint();
        // The default mode shows the grid only when zoomed in.
        assertFalse(gridShown(paint));
        grid(paint, R.string.paint_alwaysdisplay);
        assertTrue(gridShown(paint));
        zoomIn(paint);
        // The undisplay mode hides the grid even while the canvas is zoomed in.
        grid(paint, R.string.paint_undisplay);
        assertFalse(gridShown(paint));
        grid(paint, R.string.paint_enlargedisplay);
        assertTrue(gridShown(paint));

        // Zoomed in, a stroke across 180 px of the screen covers less of the canvas.
        stroke(paint, 20, 100, 200, 100);
        ArrayList<Point2> points = canvas(paint).getPaintingModel().getStrokes().get(0).getPoints();
        // Unzoomed, screen x and model x agree (the redo test reads 20 back for a stroke started
        // at x 20), so a span under 150 for a 180 px stroke shows the zoom.
        assertTrue(points.get(points.size() - 1).getX() - points.get(0).getX() < 150);
    }

    @Test
    public void invertSwapsBackgroundPenAndStrokes() {
        PaintActivity paint = openPaint();
        stroke(paint, 20, 20, 200, 200);
        stroke(paint, 200, 20, 20, 200);
        paint.findViewById(R.id.paint_undo).performClick();
        paint.findViewById(R.id.paint_more).performClick();
        // Invert comes after the undo, yet the redone stroke is inverted too, as are the one
        // before and the one after.
        paint.findViewById(R.id.paint_invert).performClick();
        paint.findViewById(R.id.paint_redo).performClick();
        stroke(paint, 20, 200, 200, 20);
        Painting painting = new Gson().fromJson(canvas(paint).getWorkJson(), Painting.class);
        assertEquals("FF000000", painting.getBackgroundColor());
        for (Stroke s : painting.getStrokes()) assertEquals("FFFFFFFF", s.getColor());
        // All three strokes are still there: the kept one, the redone one and the new one.
        assertEquals(3, painting.getStrokes().size());
    }

    @Test
    public void backAfterDrawingAsksAndSavesTheDraft() {
        PaintActivity paint = openPaint();
        stroke(paint, 20, 20, 200, 200);
        paint.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paint.isFinishing());
        // The saved draft records one stroke.
        assertEquals(1, DraftDao.getInstance().getDefaultWork().getWorkCount());
    }

    @Test
    public void aRefusedUploadKeepsTheDraftAndTheScreen() {
        PaintActivity paint = openPaint();
        stroke(paint, 20, 20, 200, 200);
        paint.findViewById(R.id.paint_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the store's tokens cleared, the server refuses the upload.
        backend.store.tokens.clear();
        paint.findViewById(R.id.upload_tv).performClick();
        backend.settle();
        assertTrue(backend.store.works.isEmpty());
        assertFalse(paint.isFinishing());
        // A refused upload leaves the work unpublished, the screen open and the draft with its one
        // stroke.
        assertEquals(1, DraftDao.getInstance().getDefaultWork().getWorkCount());
    }

    @Test
    public void anEmptyCanvasIsNotPublished() {
        PaintActivity paint = openPaint();
        paint.findViewById(R.id.paint_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting an empty canvas only toasts; the text panel never opens, so its field is not
        // found.
        assertEquals(paint.getString(R.string.paint_Whitespace), ShadowToast.getTextOfLatestToast());
        assertEquals(null, paint.findViewById(R.id.desc_et));
    }

    private String file(String path) {
        // Files are kept as bytes in the store and read here as UTF-8.
        return new String(backend.store.files.get(path).bytes, StandardCharsets.UTF_8);
    }

    private EditworkActivity editWork(Store.Work work) {
        // The work is chosen by its workId extra; the settle lets the screen load it from the
        // server.
        EditworkActivity edit = Robolectric.buildActivity(EditworkActivity.class,
                new Intent().putExtra("workId", work.workid)).setup().get();
        backend.settle();
        return edit;
    }

    private Store.Work seedWork() {
        // A seeded work has the one-stroke painting, compressed, and no image.
        return backend.store.addWork(ann.uid, "old text", PaintUtils.compress(ONE_STROKE), null, 0);
    }

    @Test
    public void editTheTextOfAWork() {
        Store.Work work = seedWork();
        EditworkActivity edit = editWork(work);
        EditText text = edit.findViewById(R.id.desc_et);
        // The field's text is trimmed before comparing.
        assertEquals("old text", text.getText().toString().trim());
        text.setText("new text");
        edit.findViewById(R.id.edit_save_tv).performClick();
        backend.settle();
        assertEquals("new text", work.description);
        // Saving sets result code 5, as the delete and repaint tests expect too.
        assertEquals(5, shadowOf(edit).getResultCode());
    }

    @Test
    public void repaintAWorkAndTheServerHoldsTheNewPainting() {
        Store.Work work = seedWork();
        EditworkActivity edit = editWork(work);
        edit.findViewById(R.id.pic_iv).performClick();
        backend.settle();
        // Tapping the picture opens the paint screen for a result, already holding the work's one
        // stroke.
        Intent opened = shadowOf(edit).getNextStartedActivityForResult().intent;
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, opened).setup().get();
        assertEquals(1, canvas(paint).getPathSize());
        stroke(paint, 200, 20, 20, 200);
        paint.findViewById(R.id.paint_submit).performClick();
        // Submitting in this mode sets the paint screen's result, which is handed back to the edit
        // screen before saving.
        shadowOf(edit).receiveResult(opened, shadowOf(paint).getResultCode(), shadowOf(paint).getResultIntent());

        edit.findViewById(R.id.edit_save_tv).performClick();
        backend.settle();
        // Each stroke has one "w" key, and splitting on it gives one more piece than there are
        // keys: two strokes give three pieces.
        assertEquals(2, PaintUtils.decompress(file(work.jsonurl)).split("\"w\"").length - 1);
        assertEquals(5, shadowOf(edit).getResultCode());
    }

    @Test
    public void deleteAWork() {
        Store.Work work = seedWork();
        EditworkActivity edit = editWork(work);
        edit.findViewById(R.id.edit_delete_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
        assertFalse(backend.store.works.containsKey(work.workid));
        assertEquals(5, shadowOf(edit).getResultCode());
    }

    @Test
    public void paintingForATopicStartsOnItsBackground() {
        Store.Work background = seedWork();
        Intent topic = new Intent(RuntimeEnvironment.getApplication(), PaintActivity.class)
                .putExtra("topicId", 7).putExtra("topictitle", "Cats")
                .putExtra("JsonUrl", "http://resource.sketchboard.example" + background.jsonurl);
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, topic).setup().get();
        backend.settle();
        // The background painting loads from the server, so the test waits until the canvas has
        // strokes.
        Backend.until(() -> canvas(paint).getPathSize() > 0);
        // The background's stroke and the transparent one after it, which undo cannot take.
        paint.findViewById(R.id.paint_undo).performClick();
        assertEquals(2, canvas(paint).getPathSize());
        // The topic id 7 from the intent becomes the painting's category.
        assertEquals(7, canvas(paint).getPaintingProperty().getCategory());
        paint.findViewById(R.id.paint_invert).performClick();
        assertEquals(paint.getString(R.string.paint_disabled_reversal), ShadowToast.getTextOfLatestToast());
        backend.store.addTopic(ann.uid, 1, "Cats", "", background.workid);   // nor may its background work be repainted
        editWork(background).findViewById(R.id.pic_iv).performClick();
        assertEquals(paint.getString(R.string.donotedit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draftBoxSyncsCopiesAndDeletesAndThePaintScreenKeepsItAll() {
        CachedProfile synced = saveDraft(30), deleted = saveDraft(20);
        saveDraft(10);
        PaintActivity paint = openPaint();
        DraftActivity box = Robolectric.setupActivity(DraftActivity.class);
        backend.settle();
        // Newest first: the copied, the deleted and the synced draft.
        list(box).getChildAt(2).findViewById(R.id.cloud).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
        // The synced draft is stored on the server as compressed JSON under /drafts/1.json.
        String cloud = PaintUtils.decompress(new String(backend.store.files.get("/drafts/1.json").bytes, StandardCharsets.UTF_8));
        assertTrue(cloud.contains("\"path\":[{\"w\":333"));
        // Row 1 is the draft saved 20 ms back; deleting it asks for confirmation too.
        list(box).getChildAt(1).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list(box).getChildAt(0).findViewById(R.id.copy).performClick();
        backend.settle();
        // Three rows: the two left after the delete plus the copy of the newest.
        assertEquals(3, list(box).getAdapter().getCount());

        // The paint screen, open all along, saves its painting: the box's changes stay.
        draftMenu(paint, 0).performClick();
        DraftDao drafts = DraftDao.getInstance();
        // Four drafts: the two left after the delete, the copy, and the one the paint screen saved
        // just now.
        assertEquals(4, drafts.queryAllByModifyTime().size());
        assertEquals(null, drafts.findByDateTime(deleted.getKey()));
        // The synced draft still has rank 1 after the paint screen's save.
        assertEquals(1, drafts.findByDateTime(synced.getKey()).getRank());
    }

    @Test
    public void anotherUsersDraftsStayHidden() {
        saveDraft(0);
        // The draft belongs to the first user; the second user's box must not list it.
        backend.signIn(backend.store.addUser("13800000002", "pw", "bob").uid);
        DraftActivity box = Robolectric.setupActivity(DraftActivity.class);
        backend.settle();
        assertEquals(0, list(box).getAdapter().getCount());
    }
}

