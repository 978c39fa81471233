/*
 * Robolectric tests that drive a work's detail page and the screens reached from it (likers,
 * comments, reposts, favourites, zoom, the follow feed and hot works) against the in-memory store
 * of the Backend rule. Each test seeds the store directly, signs a user in, starts a screen
 * through the Intent the app itself builds, clicks real views, then checks both the store and the
 * shown views. Requests the app sends are answered only when backend.settle() runs, so every
 * server action is followed by settle before anything is asserted. Comment lists put one row ahead
 * of the comments and show them newest first, which fixes the row positions used below.
 */
package cn.dorbevik.toshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Store;
import cn.dorbevik.toshow.api.comment.FollowUser;
import cn.dorbevik.toshow.mainui.FollowFragment;
import cn.dorbevik.toshow.mainui.HotWorkActivity;
import cn.dorbevik.toshow.mainui.MentionFriendActivity;
import cn.dorbevik.toshow.mainui.ProfileFragment;
import cn.dorbevik.toshow.mainui.RepostTopicActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.mainui.WorkListActivity;
import cn.dorbevik.toshow.mainui.ZoomActivity;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.profile.WorkCover;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.WorkJsonStore;
import cn.dorbevik.toshow.share.WorkSharePopup;
import cn.dorbevik.toshow.util.FileUtils;
import cn.dorbevik.toshow.view.CommentItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A work's page as WorkDetailActivity shows it, and the screens it and the profile open. */
@RunWith(RobolectricTestRunner.class)
public class WorkPageTest {
    /**
     * JUnit builds a new test instance, and so a fresh Backend, for each test method, so no test
     * sees another's users or works.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The phone number ends with the count of users already stored: with none stored it is
     * 13800000000, with one it is 13800000001; every user gets password pw.
     */
    private Store.User user(String name) {
        return backend.store.addUser("1380000000" + backend.store.users.size(), "pw", name);
    }

    private Store.Work work(Store.User author) {
        // Every work made here has description sunset, the painting "{}" and a three-byte image;
        // the replay test builds its own painting instead.
        return backend.store.addWork(author.uid, "sunset", "{}", new byte[] {1, 2, 3}, 0);
    }

    /**
     * Seeds a comment straight into the work's list, after any earlier ones, without a request
     * through the app; its cid comes from the store's "comment" counter.
     */
    private void comment(Store.Work work, Store.User who, String text) {
        Store.Comment c = new Store.Comment();
        c.cid = backend.store.nextId("comment");
        c.uid = who.uid;
        c.text = text;
        work.comments.add(c);
    }

    private WorkDetailActivity open(Store.Work... works) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Store.Work w : works) ids.add(w.workid);
        // Robolectric records the launch from this plain host rather than performing it, and next
        // turns the recorded Intent into the real screen.
        Activity host = Robolectric.setupActivity(Activity.class);
        WorkDetailActivity.start(host, ids, 0);
        return next(host, WorkDetailActivity.class);
    }

    /** The screen the given one started, created and its requests answered. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // This pops the earliest recorded launch, so each launch can be taken only once; a second
        // next for one click gets a null Intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class name first makes a click that opened the wrong screen fail here, not
        // later on a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and makes the window visible, so views are laid out
        // and their click handlers set.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // The screen's first requests go out during setup; settling them here means callers read
        // views already filled from the store.
        backend.settle();
        return screen;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the first followed user in the MentionFriendActivity the screen opened on "@". */
    private void mention(Activity from) {
        // This takes the recorded launch made for a result; the same Intent is passed back below
        // so Robolectric matches the result to its request code.
        Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
        MentionFriendActivity friends = Robolectric.buildActivity(MentionFriendActivity.class, pick).setup().get();
        backend.settle();
        // The picker's list is taken as the first child of its content view, so its layout root
        // must stay a ListView for this helper to work.
        shadowOf((ListView) ((ViewGroup) friends.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        // Hands back exactly the result code and Intent the picker set on its click, so the
        // caller's onActivityResult runs as when returning from the picker.
        shadowOf(from).receiveResult(pick, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
    }

    /** Signs in as the user and shows the Discover tab's follow feed (FollowFragment), its requests answered. */
    private FragmentActivity followFeed(Store.User me) {
        // Signing in comes first so the fragment's first load is made for this user.
        backend.signIn(me.uid);
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its views exist and its requests are pending
        // when settle runs.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FollowFragment()).commitNow();
        backend.settle();
        // Advancing the main looper clock by 100 ms runs main-thread posts delayed up to that
        // long, which settle alone may leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    private Adapter listAdapter(Activity a) {
        Adapter adapter = ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView().getAdapter();
        // Once a header is added, ListView wraps the adapter in a HeaderViewListAdapter;
        // unwrapping gives the app's own adapter, whose positions and count leave out header
        // views.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Long-presses the comment row the adapter binds at the position (into the recycled row if given), and picks delete if offered. */
    private void deleteRow(Activity page, int position, View recycled) {
        // The row is bound by calling getView directly, as the list would; passing a recycled view
        // as convertView reproduces a row reused for another position, and the parent is null
        // since no list lays it out.
        CommentItemView row = (CommentItemView) ((ListAdapter) listAdapter(page)).getView(position, recycled, null);
        // The long-press handler is called with the row itself as the view, as a real press on
        // that row would.
        row.onLongClick(row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A comment the user may not delete opens no dialog, so nothing is clicked; when a dialog
        // appears, item 0 is taken to be delete.
        if (dialog != null) shadowOf(dialog.getListView()).performItemClick(0);
        // Settling answers the delete request, so the store and list are updated before the caller
        // asserts.
        backend.settle();
    }

    @Test
    public void aPostedWorksPageShowsItsTextLikersAndReplay() {
        Store.User ann = user("ann"), bob = user("bob");
        // Six points replay over six timer ticks, so the replay is still running when checked.
        String painting = PaintUtils.compress("{\"path\":[{\"c\":\"FF000000\",\"w\":100,\"p\":[{\"x\":0,\"y\":0},{\"x\":1000,\"y\":0},"
                + "{\"x\":2000,\"y\":0},{\"x\":3000,\"y\":0},{\"x\":4000,\"y\":0},{\"x\":5000,\"y\":0}]}]}");
        // The compressed painting is stored as the work's JSON, so the page has real points to
        // replay.
        Store.Work work = backend.store.addWork(ann.uid, "sunset", painting, new byte[] {1, 2, 3}, 0);
        // Ann likes her own work, which gives the one like shown as 1.
        backend.store.praiseWork(ann.uid, work.workid, true);
        // Bob views as a signed-in user who is not the author.
        backend.signIn(bob.uid);

        WorkDetailActivity page = open(work);
        assertEquals("ann", text(page, R.id.author_name));
        // The description is shown inside curly double quotes.
        assertEquals("\u201csunset\u201d", text(page, R.id.description));
        assertEquals("1", text(page, R.id.like_count));
        // Tapping the like count opens WorkListActivity on the likers, whose first entry is Ann as
        // a FollowUser.
        page.findViewById(R.id.like_count).performClick();
        assertEquals("ann", ((FollowUser) listAdapter(next(page, WorkListActivity.class)).getItem(0)).getNickname());
        page.findViewById(R.id.play_ll).performClick();
        // Waits until WorkJsonStore holds, under the work id turned into a string, exactly the
        // painting the store served.
        Backend.until(() -> painting.equals(WorkJsonStore.getInstance(page).loadJson("" + work.workid)));
        assertEquals(page.getString(R.string.stop), text(page, R.id.play_operation));
    }

    @Test
    public void likeAndUnlikeFromThePage() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = work(ann);
        backend.signIn(bob.uid);
        WorkDetailActivity page = open(work);

        page.findViewById(R.id.like_ll).performClick();
        // Each click sends a request; settle answers it before the store and label are checked.
        backend.settle();
        assertTrue(work.praisedBy.contains(bob.uid));
        assertEquals("1", text(page, R.id.like_count));
        page.findViewById(R.id.like_ll).performClick();
        backend.settle();
        assertFalse(work.praisedBy.contains(bob.uid));
        // With no likes left the count view shows the like label, not "0".
        assertEquals(page.getString(R.string.like), text(page, R.id.like_count));
    }

    @Test
    public void followTheAuthorFromThePage() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = work(ann);
        backend.signIn(bob.uid);
        WorkDetailActivity page = open(work);

        page.findViewById(R.id.edit_follow).performClick();
        backend.settle();
        assertTrue(bob.following.contains(ann.uid));
        // Once the follow request is answered the button reads the following string.
        assertEquals(page.getString(R.string.following), text(page, R.id.edit_follow_tv));
    }

    @Test
    public void postMentionAndDeleteAComment() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = work(ann);
        // Bob follows Ann so that Ann is the first entry in Bob's mention picker.
        backend.store.follow(bob.uid, ann.uid, true);
        backend.signIn(bob.uid);
        WorkDetailActivity page = open(work);

        EditText edit = (EditText) page.findViewById(R.id.comment_edit);
        // The text ends with "@", which starts the picker that mention then answers.
        edit.append("nice @");
        mention(page);
        page.findViewById(R.id.comment_send).performClick();
        backend.settle();
        // The picked name goes after the "@" with a trailing space: "nice @" becomes "nice @ann ",
        // and that whole text is what the store received.
        assertEquals("nice @ann ", work.comments.get(0).text);
        assertEquals("", edit.getText().toString());
        // One leading row plus the one comment gives a count of 2.
        assertEquals(2, listAdapter(page).getCount());

        // Position 1 is the only comment, Bob's own, so delete is offered.
        deleteRow(page, 1, null);
        assertTrue(work.comments.isEmpty());
        assertEquals(1, listAdapter(page).getCount());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        Store.User ann = user("ann");
        Store.Work work = work(ann);
        backend.signIn(ann.uid);
        WorkDetailActivity page = open(work);

        page.findViewById(R.id.comment_send).performClick();
        backend.settle();
        assertEquals(page.getString(R.string.comment_empty_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(work.comments.isEmpty());
    }

    @Test
    public void aFavouriteShowsInMyFavouritesAndIsRemovedThere() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = work(ann);
        backend.signIn(bob.uid);
        WorkDetailActivity page = open(work);
        // The right button opens WorkSharePopup, itself a started Activity, whose favourite button
        // sends the request.
        page.findViewById(R.id.right_btn).performClick();
        next(page, WorkSharePopup.class).findViewById(R.id.favourite_work).performClick();
        backend.settle();

        // Bob is still signed in, so ProfileFragment in a bare host shows his profile; tapping the
        // favourites count opens WorkListActivity on his favourites.
        FragmentActivity profile = Robolectric.setupActivity(FragmentActivity.class);
        profile.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
        profile.findViewById(R.id.like_num).performClick();
        WorkListActivity favourites = next(profile, WorkListActivity.class);
        GridView grid = ((PullToRefreshGridView) favourites.findViewById(R.id.favourite_list)).getRefreshableView();
        assertEquals(1, grid.getAdapter().getCount());
        // Position 0 holds a WorkCover for the favourited work itself.
        assertEquals(work.workid, ((WorkCover) grid.getAdapter().getItem(0)).getWorkId());

        // Tapping the tile opens a list dialog; item 0 is chosen, then the confirm dialog's
        // positive button is pressed before the removal request is answered.
        grid.getAdapter().getView(0, null, grid).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        backend.settle();
        assertTrue(bob.favorites.isEmpty());
        // The grid drops the tile as well as the store dropping the favourite.
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void theCommentCountOpensTheCommentsToPostAndDeleteOwn() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = work(ann);
        comment(work, ann, "mine");
        backend.signIn(bob.uid);
        WorkDetailActivity page = open(work);
        page.findViewById(R.id.comment_num).performClick();
        WorkListActivity comments = next(page, WorkListActivity.class);
        // The list opens with the one seeded comment after the leading row.
        assertEquals(2, listAdapter(comments).getCount());

        ((EditText) comments.findViewById(R.id.comment_edit)).append("me too");
        comments.findViewById(R.id.comment_send).performClick();
        backend.settle();
        // The posted comment is appended to the work's list after Ann's.
        assertEquals("me too", work.comments.get(1).text);
        assertEquals(3, listAdapter(comments).getCount());
        // Comments show newest first, so position 1 is Bob's new comment, which he may delete;
        // Ann's "mine" remains.
        deleteRow(comments, 1, null);
        assertEquals(1, work.comments.size());
        assertEquals(2, listAdapter(comments).getCount());
    }

    @Test
    public void repostWithAMentionShowsInAFollowersFeed() {
        Store.User ann = user("ann"), bob = user("bob"), cat = user("cat");
        Store.Work work = work(ann);
        // Cat follows Bob so Bob's repost reaches Cat's follow feed; Bob follows Ann so Ann is in
        // his mention picker.
        backend.store.follow(cat.uid, bob.uid, true);
        backend.store.follow(bob.uid, ann.uid, true);
        backend.signIn(bob.uid);
        WorkDetailActivity page = open(work);

        page.findViewById(R.id.repost_ll).performClick();
        RepostWorkActivity repost = next(page, RepostWorkActivity.class);
        ((EditText) repost.findViewById(R.id.edit)).append("look ");
        ((EditText) repost.findViewById(R.id.edit)).append("@");
        mention(repost);
        repost.findViewById(R.id.checkbox).performClick();
        repost.findViewById(R.id.right_view).performClick();
        backend.settle();

        assertTrue(repost.isFinishing());
        Store.Feed feed = null;
        // Takes the feed whose uid is Bob's; were there several, the last one iterated would win.
        for (Store.Feed f : backend.store.feeds.values()) if (f.uid == bob.uid) feed = f;
        assertEquals(3, feed.type);
        // The stored text has whitespace after the picked name, hence trim.
        assertEquals("look @ann", feed.text.trim());
        // fromFeedId names the feed being reposted, which carries this work's id.
        assertEquals(work.workid, backend.store.feeds.get(feed.fromFeedId).workid);
        // The repost text was also stored as the work's first comment.
        assertEquals(feed.text, work.comments.get(0).text);
        ListView feedOfCat = ((PullToRefreshListView) followFeed(cat).findViewById(R.id.list)).getRefreshableView();
        // The ListView's own adapter counts header views, so the first feed row sits at
        // getHeaderViewsCount(); that row must be Bob's repost.
        assertEquals(feed.feedid, ((FeedItem) feedOfCat.getAdapter().getItem(feedOfCat.getHeaderViewsCount())).getFeedId());
    }

    @Test
    public void aTopicCardRepostsTheTopic() {
        Store.User ann = user("ann"), bob = user("bob");
        // Ann's topic card reaches Bob's follow feed since he follows her.
        Store.Topic topic = backend.store.addTopic(ann.uid, 1, "skies", "paint a sky", work(ann).workid);
        backend.store.follow(bob.uid, ann.uid, true);
        FragmentActivity home = followFeed(bob);

        // findViewById returns the first repost view found in the feed's view tree.
        home.findViewById(R.id.repost).performClick();
        RepostTopicActivity repost = next(home, RepostTopicActivity.class);
        ((EditText) repost.findViewById(R.id.edit)).append("join in");
        repost.findViewById(R.id.right_view).performClick();
        backend.settle();
        Store.Feed feed = null;
        for (Store.Feed f : backend.store.feeds.values()) if (f.uid == bob.uid) feed = f;
        assertEquals(4, feed.type);
        assertEquals(topic.topicid, feed.topicid);
        assertEquals("join in", feed.text);
    }

    /** Picks "save image" in the dialog a long press opened and waits for the saved file. */
    private void saveFromTheDialog(Activity screen) {
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Backend.until(() -> screen.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        // Expects exactly one file in the app's external directory, so it must hold nothing else
        // when the test starts.
        assertEquals(1, new File(FileUtils.getAppExternalDir()).listFiles().length);
    }

    @Test
    public void aLongPressOnThePictureSavesIt() {
        // No user is signed in, so saving the picture is checked for a visitor.
        WorkDetailActivity page = open(work(user("ann")));
        page.findViewById(R.id.work_img).performLongClick();
        saveFromTheDialog(page);
    }

    @Test
    public void zoomTapClosesAndLongPressSaves() {
        Store.Work work = work(user("ann"));
        Activity host = Robolectric.setupActivity(Activity.class);
        // ZoomActivity gets an image URL built around the work's pngurl.
        ZoomActivity.start(host, "http://img.gallery.example" + work.pngurl + "@700w_1wh.jpeg");
        ZoomActivity zoom = next(host, ZoomActivity.class);

        zoom.findViewById(R.id.zoomImageView).performLongClick();
        saveFromTheDialog(zoom);
        zoom.findViewById(R.id.zoomImageView).performClick();
        assertTrue(zoom.isFinishing());
    }

    // A long press on a recycled row, a cancelled child screen, and a hot work opened among all hot works.

    @Test
    public void aLongPressOnARecycledRowDeletesTheCommentItShows() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = work(ann);
        comment(work, bob, "first");
        comment(work, bob, "second");
        // Bob writes two comments and Ann one; newest first after the leading row, position 1 is
        // Ann's, 2 is "second" and 3 is "first".
        comment(work, ann, "the author's");
        backend.signIn(bob.uid);
        WorkDetailActivity page = open(work);

        deleteRow(page, 1, null); // another's comment on another's work: no delete offered
        assertEquals(3, work.comments.size());
        // The view bound for position 2 ("second") is reused for position 3, so the long press
        // must act on "first", the comment bound last, not the one the view first showed; "second"
        // surviving checks it.
        deleteRow(page, 3, ((ListAdapter) listAdapter(page)).getView(2, null, null));
        assertEquals(Arrays.asList("second", "the author's"), Arrays.asList(work.comments.get(0).text, work.comments.get(1).text));
    }

    @Test
    public void aChildScreenCancelledLeavesThePageOpen() {
        Store.User ann = user("ann");
        WorkDetailActivity page = open(work(ann));

        ((EditText) page.findViewById(R.id.comment_edit)).append("@");
        // The "@" typed above started the picker; answering it with RESULT_CANCELED and no data
        // must leave the page open.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(page.isFinishing());
    }

    @Test
    public void aHotWorkOpensAmongAllHotWorksWithTheLast() {
        Store.User ann = user("ann");
        Store.Work one = work(ann), two = work(ann);
        HotWorkActivity hot = Robolectric.buildActivity(HotWorkActivity.class).setup().get();
        backend.settle();
        GridView grid = ((PullToRefreshGridView) hot.findViewById(R.id.gridview)).getRefreshableView();
        // Advancing the main looper 100 ms lets delayed main-thread posts run before the grid's
        // children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The second tile is tapped, yet the started page must receive the ids of both hot works.
        grid.getChildAt(1).performClick();
        // The launch may come after a posted step, so the test waits until one is recorded; peek
        // leaves it queued for the get below.
        Backend.until(() -> shadowOf(hot).peekNextStartedActivity() != null);
        ArrayList<Integer> ids = shadowOf(hot).getNextStartedActivity().getIntegerArrayListExtra(WorkDetailActivity.EXTRA_WORK_IDS);
        assertEquals(2, ids.size());
        // containsAll checks membership only, leaving the order of the ids unchecked.
        assertTrue(ids.containsAll(Arrays.asList(one.workid, two.workid)));
    }
}
