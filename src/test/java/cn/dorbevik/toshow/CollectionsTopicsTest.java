package cn.dorbevik.toshow;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.api.post.PostItem;
import cn.dorbevik.toshow.mainui.ChooseTopicActivity;
import cn.dorbevik.toshow.mainui.ChooseWorkActivity;
import cn.dorbevik.toshow.mainui.CreateCollActivity;
import cn.dorbevik.toshow.mainui.CreateTopicActivity;
import cn.dorbevik.toshow.mainui.EditCollActivity;
import cn.dorbevik.toshow.mainui.EditCollCoverActivity;
import cn.dorbevik.toshow.mainui.EditworkActivity;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.mainui.PrivateCollActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.view.CollectionHeaderView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collections and topics through their screens, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTopicsTest {
    @Rule
    public Backend backend = new Backend();

    private Store.User ann;

    private Store.Work work() {
        if (ann == null) {
            ann = backend.store.addUser("13900000001", "pw", "ann");
            backend.signIn(ann.uid);
        }
        return backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        backend.settle();
        return activity;
    }

    private <T extends Activity> T open(Class<T> screen, String key, Object value) {
        Intent intent = new Intent().putExtra(key, String.valueOf(value));
        if (value instanceof Integer) intent.putExtra(key, (int) (Integer) value);
        return open(screen, intent);
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's debounce is re-armed there). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the nth work of a BaseWorkGridActivity's grid. */
    private void tapWork(Activity grid, int n) {
        GridView view = ((PullToRefreshGridView) grid.findViewById(R.id.grid_view)).getRefreshableView();
        click(view.getAdapter().getView(n, null, view).findViewById(R.id.work));
    }

    /** The works a collection's or topic's grid shows. */
    private List<Integer> shown(Activity page) {
        ListAdapter adapter = ((PullToRefreshHeaderGridView) page.findViewById(R.id.workpage_gridview)).getRefreshableView().getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PostItem) ids.add(((PostItem) adapter.getItem(i)).getWorkId());
        }
        return ids;
    }

    private void answerDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) dialog.findViewById(R.id.collection_name)).setText(text);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        backend.settle();
    }

    @Test
    public void createdCollectionGetsAnotherWorkAndShowsBoth() {
        Store.Work first = work(), second = work();
        CreateCollActivity create = open(CreateCollActivity.class, new Intent());
        tapWork(create, 1);
        click(create.findViewById(R.id.right_view));
        answerDialog("Seas");
        assertTrue(create.isFinishing());
        assertEquals(Arrays.asList("Seas"), first.collections);

        EditCollActivity edit = open(EditCollActivity.class, "collection_name", "Seas");
        tapWork(edit, 0);
        click(edit.findViewById(R.id.right_view));
        backend.settle();
        assertTrue(edit.isFinishing());

        PrivateCollActivity page = open(PrivateCollActivity.class, new Intent().putExtra("collectionName", "Seas").putExtra("uid", ann.uid));
        assertEquals(Arrays.asList(second.workid, first.workid), shown(page));
    }

    @Test
    public void aCollectionNeedsAName() {
        work();
        CreateCollActivity create = open(CreateCollActivity.class, new Intent());
        tapWork(create, 0);
        click(create.findViewById(R.id.right_view));
        answerDialog("");
        assertEquals(create.getString(R.string.collection_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.works.get(1).collections.isEmpty());
    }

    @Test
    public void collectionTabsOrderByLikesOrNewest() {
        Store.Work first = work(), second = work();
        first.collections.add("Seas");
        second.collections.add("Seas");
        backend.store.praiseWork(ann.uid, first.workid, true);
        PrivateCollActivity page = open(PrivateCollActivity.class, new Intent().putExtra("collectionName", "Seas").putExtra("uid", ann.uid));
        assertEquals(Arrays.asList(first.workid, second.workid), shown(page));
        click(page.findViewById(R.id.newtopic));
        backend.settle();
        assertEquals(Arrays.asList(second.workid, first.workid), shown(page));
    }

    @Test
    public void addingToCollectionsHintsMineAndCutsALongNameTo14Bytes() {
        work().collections.add("Seas");
        FragmentActivity edit = open(EditworkActivity.class, "workId", work().workid);
        click(edit.findViewById(R.id.collection_fl));
        backend.settle();
        ListView hints = edit.findViewById(R.id.workinfo_addcollection_lv);
        assertEquals("Seas", hints.getAdapter().getItem(0));
        ((EditText) edit.findViewById(R.id.workinfo_addcollection_et)).setText("abcdefghijklmnopq ");
        backend.settle();
        ViewGroup tags = edit.findViewById(R.id.workinfo_addcollection_fl);
        assertEquals("abcdefghijklmn", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    @Test
    public void collectionCoverIsPickedFromItsWorks() throws Exception {
        Store.Work first = work(), second = work();
        first.collections.add("Seas");
        second.collections.add("Seas");
        // No header view sends tab 2, the collection page's cover-picker tab; it is sent here as one would.
        PrivateCollActivity page = open(PrivateCollActivity.class, new Intent().putExtra("collectionName", "Seas").putExtra("uid", ann.uid));
        ((CollectionHeaderView.TabSelectedListener) page.getSupportFragmentManager().getFragments().get(0)).onTabSelected(2);
        EditCollCoverActivity cover = open(EditCollCoverActivity.class, shadowOf(page).getNextStartedActivity());
        GridView grid = ((PullToRefreshHeaderGridView) cover.findViewById(R.id.workpage_gridview)).getRefreshableView();
        grid.getAdapter().getView(1, null, grid).performClick();
        Backend.until(cover::isFinishing);
        assertTrue(get("api/collection/getcollectionlist?uid=" + ann.uid).contains("\"collectioncover\":\"" + first.pngurl + "\""));
    }

    @Test
    public void createdTopicShowsAWorkPublishedToIt() throws Exception {
        work();
        CreateTopicActivity create = open(CreateTopicActivity.class, new Intent());
        ((EditText) create.findViewById(R.id.title_et)).setText("Seas");
        ((EditText) create.findViewById(R.id.desc_et)).setText("draw the sea");
        click(create.findViewById(R.id.publish));
        backend.settle();
        assertTrue(create.isFinishing());
        Store.Topic topic = backend.store.topics.values().iterator().next();
        assertEquals("draw the sea", topic.text);

        String painting = "{\"path\":[{\"c\":\"FF000000\",\"w\":100,\"p\":[{\"x\":0,\"y\":0},{\"x\":5000,\"y\":5000}]}]}";
        new WorkPublishApi().publishWork(topic.topicid, PaintUtils.compress(painting), 10, 0, 0, new ResponseHandler<cn.dorbevik.toshow.api.work.WorkDetailResponse>() {
            @Override protected void deliverResult(cn.dorbevik.toshow.api.work.WorkDetailResponse r) { }
            @Override protected void deliverError(cn.dorbevik.toshow.network.ApiError e) { }
        });
        backend.settle();
        int published = backend.store.worksInTopic(topic.topicid).get(0).workid;

        TopicCollActivity page = open(TopicCollActivity.class, TopicCollActivity.EXTRA_TOPIC_ID, topic.topicid);
        assertEquals(Arrays.asList(published), shown(page));
    }

    @Test
    public void editingATopicChangesItsTitleAndText() {
        Store.Topic topic = backend.store.addTopic(work().uid, 1, "Seas", "old", 0);
        CreateTopicActivity edit = open(CreateTopicActivity.class, "topicId", topic.topicid);
        EditText title = edit.findViewById(R.id.title_et);
        assertEquals("Seas", title.getText().toString());
        title.setText("Lakes");
        ((EditText) edit.findViewById(R.id.desc_et)).setText("new");
        click(edit.findViewById(R.id.publish));
        backend.settle();
        assertTrue(edit.isFinishing());
        assertEquals("Lakes", topic.title);
        assertEquals("new", topic.text);
    }

    @Test
    public void topicPictureMenuDrawsOrImports() {
        work();
        CreateTopicActivity create = open(CreateTopicActivity.class, new Intent());
        click(create.findViewById(R.id.adddraw_iv));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.first));
        assertEquals(PaintActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        click(menu.findViewById(R.id.second));
        assertEquals(ChooseWorkActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topicWithFewerThanFourWorksShowsThemInItsFeed() {
        Store.Work w = work();
        backend.store.addTopic(ann.uid, 1, "Seas", "", w.workid);
        Store.Feed feed = backend.store.feeds.get(backend.store.feeds.size());
        Activity detail = open(FeedDetailActivity.class, FeedDetailActivity.FEED_ID, feed.feedid);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.works).getVisibility());
    }

    @Test
    public void pickerReturnsTheChosenTopic() {
        Store.Topic topic = backend.store.addTopic(work().uid, 1, "A very long title", "", 0);
        ChooseTopicActivity picker = open(ChooseTopicActivity.class, new Intent());
        shadowOf(((PullToRefreshListView) picker.findViewById(R.id.list)).getRefreshableView()).performItemClick(1);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(topic.topicid, result.getIntExtra("topicId", 0));
        assertEquals("A very l...", result.getStringExtra("topicTitle"));
    }

    private String get(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(cn.dorbevik.toshow.config.ApiPaths.API_HOST + path).openConnection();
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
