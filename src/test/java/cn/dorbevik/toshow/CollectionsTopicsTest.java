/*
 * Exercises the collection and topic screens end to end under Robolectric against the Backend
 * rule's server, checking results in backend.store or in the work ids a grid shows. open builds a
 * screen and settles its requests, click taps and runs the looper, and shown reads a grid's work
 * ids. Started activities are not launched, so tests open each screen from its intent and pass
 * results back with receiveResult where a screen waits for one. The signed-in user is created by
 * the first work() call, so tests that need that user call work() before opening a screen.
 */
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
import java.util.Scanner;
import java.net.URL;

import backend.Store;
import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.api.work.WorkDetailResponse;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.api.post.PostItem;
import cn.dorbevik.toshow.mainui.ChooseTopicActivity;
import cn.dorbevik.toshow.mainui.AddDrawActivity;
import cn.dorbevik.toshow.mainui.CreateCollActivity;
import cn.dorbevik.toshow.mainui.CreateTopicActivity;
import cn.dorbevik.toshow.mainui.EditCollActivity;
import cn.dorbevik.toshow.mainui.EditCollCoverActivity;
import cn.dorbevik.toshow.mainui.EditworkActivity;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.mainui.PaintFragment;
import cn.dorbevik.toshow.paint.model.Artwork;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.PrivateCollActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.share.CollectionSharePopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collections and topics through their screens, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTopicsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * A painting in the JSON form that the publish and paint-result paths in these tests take: one
     * stroke with two points.
     */
    private static final String PAINTING = "{\"path\":[{\"c\":\"FF000000\",\"w\":100,\"p\":[{\"x\":0,\"y\":0},{\"x\":5000,\"y\":5000}]}]}";

    /**
     * Null until the first work() call creates this user and signs in as them.
     */
    private Store.User ann;

    private Store.Work work() {
        if (ann == null) {
            ann = backend.store.addUser("13900000001", "pw", "ann");
            backend.signIn(ann.uid);
        }
        // Each call adds a new work owned by that user, so tests get distinct workids in creation
        // order.
        return backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the activity to resumed, and settle then waits for the requests it sent
        // while starting.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        backend.settle();
        return activity;
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's debounce is re-armed there). */
    private static void click(View view) {
        view.performClick();
        // Unlike the click in AccountTest, this does not settle the backend; callers that trigger
        // a request call settle or open afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PrivateCollActivity page(String collection) {
        // Opens the collection page for the named collection of the seeded user.
        return open(PrivateCollActivity.class, new Intent().putExtra("collectionName", collection).putExtra("uid", ann.uid));
    }

    /** The collection page's menu (its right button). */
    private CollectionSharePopup menuOf(PrivateCollActivity page) {
        click(page.findViewById(R.id.right_view));
        // The menu is an activity the page starts, so it is opened from that intent.
        return open(CollectionSharePopup.class, shadowOf(page).getNextStartedActivity());
    }

    /** Taps the nth work of a BaseWorkGridActivity's grid. */
    private void tapWork(Activity grid, int n) {
        GridView view = ((PullToRefreshGridView) grid.findViewById(R.id.grid_view)).getRefreshableView();
        // getView builds the cell for position n directly and its work child takes the tap, with
        // no layout pass needed.
        click(view.getAdapter().getView(n, null, view).findViewById(R.id.work));
    }

    /** The works a collection's or topic's grid shows. */
    private List<Integer> shown(Activity page) {
        ListAdapter adapter = ((PullToRefreshHeaderGridView) page.findViewById(R.id.workpage_gridview)).getRefreshableView().getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only PostItem entries count, so the list holds work ids in display order.
            if (adapter.getItem(i) instanceof PostItem) ids.add(((PostItem) adapter.getItem(i)).getWorkId());
        }
        return ids;
    }

    private void answerDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With null the field is left as it is, for dialogs that only need confirming.
        if (text != null) ((EditText) dialog.findViewById(R.id.collection_name)).setText(text);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        backend.settle();
    }

    @Test
    public void collectionCreatedFromTheProfileTabOpensWithItsWork() {
        Store.Work w = work();
        // A second work gives the picker two entries; tapping position 1 below selects w, as the
        // assertion on w.collections shows.
        work();
        ProfileActivity profile = open(ProfileActivity.class, new Intent().putExtra("profile_user_id", ann.uid));
        click(profile.findViewById(R.id.collection));
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the fragment at position 3 of profile_pager.
        GridView tab = ((PullToRefreshGridView) profile.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.profile_pager + ":3").getView().findViewById(R.id.work_list)).getRefreshableView();
        // Cell 0 of the tab starts CreateCollActivity for a result.
        click(tab.getAdapter().getView(0, null, tab));
        Intent create = shadowOf(profile).getNextStartedActivityForResult().intent;
        CreateCollActivity creating = open(CreateCollActivity.class, create);
        tapWork(creating, 1);
        click(creating.findViewById(R.id.right_view));
        answerDialog("Seas");
        assertEquals(Arrays.asList("Seas"), w.collections);
        // The creator's result is handed back to the profile before cell 0 is tapped again, this
        // time opening the new collection's page.
        shadowOf(profile).receiveResult(create, Activity.RESULT_OK, shadowOf(creating).getResultIntent());

        click(tab.getAdapter().getView(0, null, tab));
        assertEquals(Arrays.asList(w.workid), shown(open(PrivateCollActivity.class, shadowOf(profile).getNextStartedActivity())));
    }

    @Test
    public void aWorkAddedThroughTheCollectionsMenuShowsOnItsPage() {
        Store.Work first = work(), second = work();
        // Puts first into the collection directly in the store, without going through the app.
        first.collections.add("Seas");
        CollectionSharePopup menu = menuOf(page("Seas"));
        click(menu.findViewById(R.id.edit_coll));
        EditCollActivity edit = open(EditCollActivity.class, shadowOf(menu).getNextStartedActivity());
        // Position 0 of the edit grid is the work not yet in the collection, second.
        tapWork(edit, 0);
        click(edit.findViewById(R.id.right_view));
        backend.settle();
        assertTrue(edit.isFinishing());
        // The reopened page lists second ahead of first.
        assertEquals(Arrays.asList(second.workid, first.workid), shown(page("Seas")));
    }

    @Test
    public void aCollectionNeedsAName() {
        Store.Work w = work();
        CreateCollActivity create = open(CreateCollActivity.class, new Intent());
        tapWork(create, 0);
        click(create.findViewById(R.id.right_view));
        // An empty name must be refused with the collection_name_empty toast, and no collection
        // saved.
        answerDialog("");
        assertEquals(create.getString(R.string.collection_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(w.collections.isEmpty());
    }

    @Test
    public void collectionTabsOrderByLikesOrNewest() {
        Store.Work first = work(), second = work();
        first.collections.add("Seas");
        second.collections.add("Seas");
        // With one like, first leads the default order; the newtopic tab then orders by newest,
        // which puts second first.
        backend.store.praiseWork(ann.uid, first.workid, true);
        PrivateCollActivity page = page("Seas");
        assertEquals(Arrays.asList(first.workid, second.workid), shown(page));
        click(page.findViewById(R.id.newtopic));
        backend.settle();
        assertEquals(Arrays.asList(second.workid, first.workid), shown(page));
    }

    @Test
    public void doubleTapLikesAWorkInACollection() {
        Store.Work w = work();
        w.collections.add("Seas");
        GridView grid = ((PullToRefreshHeaderGridView) page("Seas").findViewById(R.id.workpage_gridview)).getRefreshableView();
        // Position getNumColumns() is the first cell of the grid's second row; two performClick
        // calls in a row make the double tap that sends the like.
        View row = grid.getAdapter().getView(grid.getNumColumns(), null, grid);
        row.performClick();
        row.performClick();
        backend.settle();
        assertTrue(w.praisedBy.contains(ann.uid));
    }

    @Test
    public void aWorkJoinsAHintedCollectionAndALongNameCutTo14BytesFromItsEditPage() {
        work().collections.add("Seas");
        Store.Work w = work();
        FragmentActivity edit = open(EditworkActivity.class, new Intent().putExtra("workId", w.workid));
        click(edit.findViewById(R.id.collection_fl));
        backend.settle();
        // Item 0 of the hint list is "Seas", the only existing collection; the text field below
        // adds a second name.
        shadowOf((ListView) edit.findViewById(R.id.workinfo_addcollection_lv)).performItemClick(0);
        ((EditText) edit.findViewById(R.id.workinfo_addcollection_et)).setText("abcdefghijklmnopq ");
        click(edit.findViewById(R.id.right_text));
        click(edit.findViewById(R.id.edit_save_tv));
        backend.settle();
        // "abcdefghijklmnopq " is 17 letters and a space; the saved name keeps the first 14,
        // "abcdefghijklmn".
        assertEquals(Arrays.asList("Seas", "abcdefghijklmn"), w.collections);
    }

    @Test
    public void collectionCoverIsPickedFromItsWorks() throws Exception {
        Store.Work first = work(), second = work();
        first.collections.add("Seas");
        second.collections.add("Seas");
        PrivateCollActivity page = page("Seas");
        click(page.findViewById(R.id.change_cover));
        Intent pick = shadowOf(page).getNextStartedActivity();
        EditCollCoverActivity cover = open(EditCollCoverActivity.class, pick);
        GridView grid = ((PullToRefreshHeaderGridView) cover.findViewById(R.id.workpage_gridview)).getRefreshableView();
        // Item 1 of the cover grid must be first, since first's png URL is what the server must
        // then report as the collection cover.
        grid.getAdapter().getView(1, null, grid).performClick();
        Backend.until(cover::isFinishing);
        // Reads the collection list over raw HTTP, which the proxy settings also send to the test
        // server.
        assertTrue(get("api/collection/getcollectionlist?uid=" + ann.uid).contains("\"collectioncover\":\"" + first.pngurl + "\""));
        ann.nickname = "Ann B";   // the header, reloaded on return, shows the owner as the server now holds
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, null);
        backend.settle();
        assertEquals("Ann B", ((TextView) page.findViewById(R.id.description)).getText().toString());
        // Signed in as a different user, the same page hides change_cover.
        backend.signIn(backend.store.addUser("13900000002", "pw", "bob").uid);
        assertEquals(View.GONE, page("Seas").findViewById(R.id.change_cover).getVisibility());
    }

    @Test
    public void createdTopicShowsItsPictureAndAWorkPublishedToIt() {
        Store.Work picture = work();
        CreateTopicActivity create = open(CreateTopicActivity.class, new Intent());
        ((EditText) create.findViewById(R.id.title_et)).setText("Seas");
        click(create.findViewById(R.id.adddraw_iv));
        // The second option of the picture popup picks an existing work; the first opens the
        // painter instead.
        click(pictureMenu().findViewById(R.id.second));
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        AddDrawActivity works = open(AddDrawActivity.class, pick);
        tapWork(works, 0);
        click(works.findViewById(R.id.right_view));
        // RESULT_WORK_PICKED with the picker's result intent carries the chosen work back to the
        // topic creator.
        shadowOf(create).receiveResult(pick, AddDrawActivity.RESULT_WORK_PICKED, shadowOf(works).getResultIntent());
        click(create.findViewById(R.id.publish));
        backend.settle();
        assertTrue(create.isFinishing());
        Store.Topic topic = backend.store.topics.values().iterator().next();
        assertEquals(picture.workid, topic.workid);

        // Publishes into the new topic directly through the API; both handlers ignore the outcome,
        // and the store is checked instead.
        new WorkPublishApi().publishWork(topic.topicid, PaintUtils.compress(PAINTING), 10, 0, 0, new ResponseHandler<WorkDetailResponse>() {
            @Override protected void deliverResult(WorkDetailResponse r) { }
            @Override protected void deliverError(ApiError e) { }
        });
        backend.settle();
        // Index 1 is taken as the work just published; the page must list it ahead of the topic's
        // picture.
        int published = backend.store.worksInTopic(topic.topicid).get(1).workid;

        TopicCollActivity page = open(TopicCollActivity.class, new Intent().putExtra(TopicCollActivity.EXTRA_TOPIC_ID, topic.topicid));
        assertEquals(Arrays.asList(published, picture.workid), shown(page));
    }

    @Test
    public void anUnknownTopicShowsTheServersMessage() {
        // No topic with id 99 was added, so the server's message reaches a toast and the grid
        // stays empty.
        TopicCollActivity page = open(TopicCollActivity.class, new Intent().putExtra(TopicCollActivity.EXTRA_TOPIC_ID, 99));
        assertEquals("No such topic", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(page).isEmpty());
    }

    @Test
    public void scrollingToTheEndOfATopicLoadsItsNextWorks() {
        Store.Topic topic = backend.store.addTopic(work().uid, 1, "Seas", "", 0);
        // Fifteen new works are moved into the topic; the work created for addTopic's uid argument
        // is not.
        for (int i = 0; i < 15; i++) work().topicid = topic.topicid;
        TopicCollActivity page = open(TopicCollActivity.class, new Intent().putExtra(TopicCollActivity.EXTRA_TOPIC_ID, topic.topicid));
        GridView grid = ((PullToRefreshHeaderGridView) page.findViewById(R.id.workpage_gridview)).getRefreshableView();
        // Selecting the last cell and running the looper makes the grid ask for its next page;
        // settle waits for it, after which all 15 are shown.
        grid.setSelection(grid.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        backend.settle();
        assertEquals(15, shown(page).size());
    }

    @Test
    public void editingATopicChangesItsTitleAndText() {
        Store.Topic topic = backend.store.addTopic(work().uid, 1, "Seas", "old", 0);
        CreateTopicActivity edit = open(CreateTopicActivity.class, new Intent().putExtra("topicId", topic.topicid));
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
    public void aTopicDrawnForIsPublishedAsAWorkFirst() {
        work();
        CreateTopicActivity create = open(CreateTopicActivity.class, new Intent());
        ((EditText) create.findViewById(R.id.title_et)).setText("Seas");
        click(create.findViewById(R.id.adddraw_iv));
        click(pictureMenu().findViewById(R.id.first));
        Intent paint = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        // What the painter gives back in mode 1 (PaintFragment): the drawing, its properties, a thumbnail.
        shadowOf(create).receiveResult(paint, PaintFragment.REQUEST_DRAFT, new Intent().putExtra("workJson", PAINTING)
                .putExtra("paintingProperty", new Artwork()).putExtra("thumbnail", new byte[0]));
        // Publishing turns the returned drawing into a work first, so the topic's workid points to
        // it and it is the topic's only work.
        click(create.findViewById(R.id.publish));
        backend.settle();
        Store.Topic topic = backend.store.topics.values().iterator().next();
        assertEquals(Arrays.asList(backend.store.works.get(topic.workid)), backend.store.worksInTopic(topic.topicid));
        assertTrue(create.isFinishing());
    }

    private static View pictureMenu() {
        // The picture menu is the latest popup window the application has shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void topicWithFewerThanFourWorksShowsThemInItsFeed() {
        Store.Work w = work();
        backend.store.addTopic(ann.uid, 1, "Seas", "", w.workid);
        // The feed is looked up by the key feeds.size(), taken as the one addTopic just created.
        Store.Feed feed = backend.store.feeds.get(backend.store.feeds.size());
        Activity detail = open(FeedDetailActivity.class, new Intent().putExtra(FeedDetailActivity.FEED_ID, feed.feedid));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.works).getVisibility());
    }

    @Test
    public void pickerReturnsTheChosenTopic() {
        Store.Topic topic = backend.store.addTopic(work().uid, 1, "A very long title", "", 0);
        ChooseTopicActivity picker = open(ChooseTopicActivity.class, new Intent());
        // Item 1 of the refreshable list is tapped, then answerDialog(null) presses the dialog's
        // positive button.
        shadowOf(((PullToRefreshListView) picker.findViewById(R.id.list)).getRefreshableView()).performItemClick(1);
        answerDialog(null);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(topic.topicid, result.getIntExtra("topicId", 0));
        // The 17-character title comes back as its first 8 characters plus "...".
        assertEquals("A very l...", result.getStringExtra("topicTitle"));
    }

    private String get(String path) throws Exception {
        // "\\A" matches only at the start of input, so next() returns the whole response body as
        // one token.
        return new Scanner(new URL(ApiPaths.API_HOST + path).openStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
