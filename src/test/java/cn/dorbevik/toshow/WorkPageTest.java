package cn.dorbevik.toshow;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import backend.Store;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.mainui.MentionFriendActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.paint.WorkJsonStore;
import cn.dorbevik.toshow.view.CommentItemView;
import cn.dorbevik.toshow.view.LinkEnabledEditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkPageTest {
    @Rule
    public Backend backend = new Backend();

    private Store.User user(String name) {
        return backend.store.addUser("1380000000" + backend.store.users.size(), "pw", name);
    }

    private RepostWorkActivity repostOf(Store.Work work) {
        Activity host = Robolectric.setupActivity(Activity.class);
        RepostWorkActivity.startFromWork(host, work.workid, "ann", work.description, work.pngurl);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(RepostWorkActivity.class, intent).setup().get();
    }

    /** The follow feed as the server answers it to that user. */
    private String feedOf(Store.User u) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiPaths.API_HOST + "api/feed/getfeed?timestamp=0&requestcount=15").openConnection();
        c.setRequestProperty("X-Token", backend.store.issueToken(u.uid));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private WorkDetailActivity open(Store.Work work) {
        Activity host = Robolectric.setupActivity(Activity.class);
        WorkDetailActivity.start(host, new ArrayList<>(Arrays.asList(work.workid)), 0);
        WorkDetailActivity page = Robolectric.buildActivity(WorkDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        backend.settle();
        return page;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aPostedWorksPageShowsItsTextLikesAndReplay() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        backend.store.praiseWork(ann.uid, work.workid, true);
        backend.signIn(bob.uid);

        WorkDetailActivity page = open(work);
        assertEquals("\u201csunset\u201d", text(page, R.id.description));
        assertEquals("1", text(page, R.id.like_count));
        assertEquals("ann", text(page, R.id.author_name));
        page.findViewById(R.id.play_ll).performClick();
        Backend.until(() -> "{}".equals(WorkJsonStore.getInstance(page).loadJson("" + work.workid)));
        assertEquals(page.getString(R.string.stop), text(page, R.id.play_operation));
    }

    /** The comment rows the work page's list shows, laid out as a user sees them. */
    private List<CommentItemView> rows(Activity page) {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<CommentItemView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i) instanceof CommentItemView) rows.add((CommentItemView) list.getChildAt(i));
        return rows;
    }

    @Test
    public void likeAndUnlikeFromThePage() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        backend.signIn(bob.uid);
        WorkDetailActivity page = open(work);

        page.findViewById(R.id.like_ll).performClick();
        backend.settle();
        assertTrue(work.praisedBy.contains(bob.uid));
        assertEquals("1", text(page, R.id.like_count));
        page.findViewById(R.id.like_ll).performClick();
        backend.settle();
        assertFalse(work.praisedBy.contains(bob.uid));
        assertEquals(page.getString(R.string.like), text(page, R.id.like_count));
    }

    @Test
    public void followTheAuthorFromThePage() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        backend.signIn(bob.uid);
        WorkDetailActivity page = open(work);

        page.findViewById(R.id.edit_follow).performClick();
        backend.settle();
        assertTrue(bob.following.contains(ann.uid));
        assertEquals(page.getString(R.string.following), text(page, R.id.edit_follow_tv));
    }

    @Test
    public void postMentionAndDeleteAComment() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        backend.store.follow(bob.uid, ann.uid, true);
        backend.signIn(bob.uid);
        WorkDetailActivity page = open(work);

        EditText edit = (EditText) page.findViewById(R.id.comment_edit);
        edit.append("nice @");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        MentionFriendActivity friends = Robolectric.buildActivity(MentionFriendActivity.class, pick).setup().get();
        backend.settle();
        ListView list = (ListView) ((ViewGroup) friends.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(0);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        page.findViewById(R.id.comment_send).performClick();
        backend.settle();
        assertEquals("nice @ann", work.comments.get(0).text.trim());
        assertEquals("", edit.getText().toString());

        rows(page).get(0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(0);
        backend.settle();
        assertTrue(work.comments.isEmpty());
        assertTrue(rows(page).isEmpty());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        Store.User ann = user("ann");
        Store.Work work = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        backend.signIn(ann.uid);
        WorkDetailActivity page = open(work);

        page.findViewById(R.id.comment_send).performClick();
        backend.settle();
        assertEquals(page.getString(R.string.comment_empty_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(work.comments.isEmpty());
    }

    @Test
    public void repostShowsInAFollowersFeed() throws Exception {
        Store.User ann = user("ann"), bob = user("bob"), cat = user("cat");
        Store.Work work = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        backend.store.follow(cat.uid, bob.uid, true);
        backend.signIn(bob.uid);

        RepostWorkActivity repost = repostOf(work);
        ((LinkEnabledEditText) repost.findViewById(R.id.edit)).setText("look");
        repost.findViewById(R.id.checkbox).performClick();
        repost.findViewById(R.id.right_view).performClick();
        backend.settle();

        assertTrue(repost.isFinishing());
        Store.Feed feed = null;
        for (Store.Feed f : backend.store.feeds.values()) if (f.uid == bob.uid) feed = f;
        assertEquals(3, feed.type);
        assertEquals("look", feed.text);
        assertEquals(work.workid, backend.store.feeds.get(feed.fromFeedId).workid);
        assertEquals("look", work.comments.get(0).text);
        assertTrue(feedOf(cat).contains("\"feedid\":" + feed.feedid));
    }

    @Test
    public void typingAtPicksAFollowedUserIntoTheRepost() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        backend.store.follow(bob.uid, ann.uid, true);
        backend.signIn(bob.uid);

        RepostWorkActivity repost = repostOf(work);
        LinkEnabledEditText edit = (LinkEnabledEditText) repost.findViewById(R.id.edit);
        edit.append("hi ");
        edit.append("@");
        Intent pick = shadowOf(repost).getNextStartedActivityForResult().intent;
        assertEquals(MentionFriendActivity.class.getName(), pick.getComponent().getClassName());

        MentionFriendActivity friends = Robolectric.buildActivity(MentionFriendActivity.class, pick).setup().get();
        backend.settle();
        ListView list = (ListView) ((ViewGroup) friends.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
        shadowOf(repost).receiveResult(pick, Activity.RESULT_OK, shadowOf(friends).getResultIntent());

        assertEquals("hi @ann", edit.getText().toString().trim());
    }
}
