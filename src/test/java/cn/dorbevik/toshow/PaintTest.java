package cn.dorbevik.toshow;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import backend.Store;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.mainui.DraftActivity;
import cn.dorbevik.toshow.model.cache.CachedProfile;
import cn.dorbevik.toshow.paint.PaintUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaintTest {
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

    /** A draft as the paint screen saves it: key and modified time in ms, the painting JSON, 1 stroke. */
    private CachedProfile saveDraft() {
        long now = System.currentTimeMillis();
        CachedProfile draft = new CachedProfile(now, ONE_STROKE, 0, 0, null, null, 1, 1, now, 0);
        DraftDao.getInstance().update(draft);
        return draft;
    }

    private static ListView list(DraftActivity box) {
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) ((ViewGroup) box.findViewById(R.id.content_layout)).getChildAt(0);
    }

    @Test
    public void draftBoxSyncsADraftToTheCloudAndOpensIt() {
        CachedProfile draft = saveDraft();
        DraftActivity box = Robolectric.setupActivity(DraftActivity.class);
        backend.settle();

        list(box).getChildAt(0).findViewById(R.id.cloud).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
        String cloud = PaintUtils.decompress(new String(backend.store.files.get("/drafts/1.json").bytes, StandardCharsets.UTF_8));
        assertTrue(cloud.contains("\"path\":[{\"w\":333"));
        assertEquals(1, DraftDao.getInstance().findByDateTime(draft.getKey()).getRank());

        list(box).getChildAt(0).findViewById(R.id.parent).performClick();
        assertEquals(2, shadowOf(box).getResultCode());
        assertEquals(draft.getKey(), shadowOf(box).getResultIntent().getLongExtra("drafttimestamp", 0));
    }

    @Test
    public void anotherUsersDraftsStayHidden() {
        saveDraft();
        backend.signIn(backend.store.addUser("13800000002", "pw", "bob").uid);
        DraftActivity box = Robolectric.setupActivity(DraftActivity.class);
        backend.settle();
        assertEquals(0, list(box).getAdapter().getCount());
    }
}
