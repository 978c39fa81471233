/*
 * Robolectric tests for the follow feed on the Discover tab, its card actions and the feed detail
 * screen, all run against the in-memory store of the Backend rule. Each test first seeds users,
 * works, topics and moments straight into the store and signs a user in. It then builds the screen
 * under test, either DiscoverFragment inside a bare FragmentActivity or FeedDetailActivity from an
 * intent, and calls settle before it clicks anything. Results are checked on the views and in the
 * store. The helpers find cards, texts and rows by walking the ListView's current children, so
 * they only see rows that are laid out, which is what the tall qualifier provides. The screen
 * field holds the activity being inspected, and a test replaces it when it follows an intent into
 * the next activity.
 */
package cn.dorbevik.toshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;
import cn.dorbevik.toshow.mainui.DiscoverFragment;
import cn.dorbevik.toshow.mainui.FeedDetailActivity;
import cn.dorbevik.toshow.mainui.MentionFriendActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.view.CommentEditView;
import cn.dorbevik.toshow.view.FollowBaseView;
import cn.dorbevik.toshow.view.FeedRepostItemView;
import cn.dorbevik.toshow.view.FollowRepostTopicView;
import cn.dorbevik.toshow.view.FollowRepostWorkView;
import cn.dorbevik.toshow.view.FollowWorkView;
import cn.dorbevik.toshow.view.TopicFollowView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow feed on the Discover tab: its cards, their actions and the feed detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay out every card and comment row
public class FeedTest {
    /**
     * Tests seed users, works and moments into this rule's store and read it back afterwards to
     * see what the screen sent to the server.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * list(), box() and started() resolve their views through this activity, so it must be
     * reassigned whenever a test moves on to another activity.
     */
    private Activity screen;

    private Store.User user(String name) {
        // The phone number is made unique by appending the current user count; with two users
        // already stored, the next one gets "13900000002".
        return backend.store.addUser("1390000000" + backend.store.users.size(), "pw", name);
    }

    private Store.Feed feedOf(Store.Work work) {
        // Looks up the moment the store holds for a work that addWork created; get() throws when
        // none matches, so this must be called after addWork.
        return backend.store.feeds.values().stream().filter(f -> f.workid == work.workid).findFirst().get();
    }

    private void comment(Store.Feed feed, Store.User who, String text) {
        // Writes the comment straight into the store, without going through the UI, taking its id
        // from the store's "comment" counter; it has to run before the screen loads for the
        // comment to be listed.
        Store.Comment c = new Store.Comment();
        c.cid = backend.store.nextId("comment");
        c.uid = who.uid;
        c.text = text;
        feed.comments.add(c);
    }

    /** Lets the Volley replies in, then lays the screen out. */
    private void settle() {
        backend.settle();
        // Advancing the main looper's clock runs the posted adapter and layout work, so the list's
        // children exist before tests query them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Signs in as me and shows the Discover tab's fragment as MainActivity's pager hosts it. */
    private void discover(Store.User me) {
        backend.signIn(me.uid);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its view and list already exist when
        // settle lets the first page arrive.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commitNow();
        screen = host;
        settle();
    }

    /** The number of cards or comments the list holds, headers and footer aside. */
    private int rows() {
        // For example, with one card plus one header and one footer, getCount is 3 and this
        // returns 1.
        return list().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
    }

    private ListView list() {
        // The pull-to-refresh wrapper holds the real ListView; child, header and footer counts
        // must be read from that inner view.
        return ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
    }

    /** The first card of the feed, of the given kind. */
    private <T extends FollowBaseView> T card(Class<T> kind) {
        // Only the children currently laid out are searched, so a card scrolled off screen, or
        // absent, yields null and the caller's next call fails.
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (kind.isInstance(list.getChildAt(i))) return kind.cast(list.getChildAt(i));
        }
        return null;
    }

    /** The view under root showing exactly this text, or null. */
    private static TextView text(View root, String text) {
        // Depth-first search that needs the whole text to match exactly, so a view that merely
        // contains the text is not found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The comment row of the feed detail (not its header card) showing this text, or null. */
    private TextView commentRow(String text) {
        for (int i = 0; i < list().getChildCount(); i++) {
            // Children that are FollowBaseView cards are skipped, because the detail's header card
            // also shows comment texts and would otherwise match first.
            TextView found = list().getChildAt(i) instanceof FollowBaseView ? null : text(list().getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private Intent started() {
        // getNextStartedActivity removes the intent from the record, so each call returns the next
        // start; it returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The comment box the feed opens under its list. */
    private CommentEditView box() {
        // Relies on the comment box being the fourth child of parent_fl; any change to that
        // layout's child order breaks this cast.
        return (CommentEditView) ((ViewGroup) screen.findViewById(R.id.parent_fl)).getChildAt(3);
    }

    private void send(String text) {
        // append keeps whatever the box already holds, such as a mention inserted by the friend
        // picker, so send("") sends the box exactly as it is.
        box().getEditText().append(text);
        box().getSendBtn().performClick();
        settle();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void followedUsersNewWorkIsACardThatOpensTheWork() {
        // cat is not followed, so the assertion that exactly one row appears shows that cat's work
        // is filtered out of bob's feed.
        Store.User ann = user("ann"), bob = user("bob"), cat = user("cat");
        backend.store.follow(bob.uid, ann.uid, true);
        Store.Work work = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        backend.store.addWork(cat.uid, "not followed", "{}", null, 0);

        discover(bob);
        assertEquals(1, rows());
        FollowWorkView card = card(FollowWorkView.class);
        assertNotNull(text(card, "ann"));
        assertNotNull(text(card, "sunset"));
        assertNotNull(text(card, screen.getString(R.string.follow_create_work)));

        card.findViewById(R.id.parent_ll).performClick();
        Intent open = started();
        assertEquals(WorkDetailActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(WorkDetailActivity.class, open).setup().get();
        settle();
        // The work detail screen shows the title wrapped in curly quotes, which is why the
        // exact-match search uses them.
        assertNotNull(text(screen.getWindow().getDecorView(), "“sunset”"));
    }

    @Test
    public void repostCardOpensTheFeedDetailWithItsComments() {
        Store.User ann = user("ann"), bob = user("bob"), cat = user("cat");
        backend.store.follow(cat.uid, bob.uid, true);
        Store.Work work = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        // A type 3 moment whose source is the work's own moment is a work repost; it is shown as a
        // FollowRepostWorkView card.
        Store.Feed repost = backend.store.addFeed(bob.uid, 3, work.workid, 0, feedOf(work).feedid, "look");
        comment(repost, ann, "thanks");

        discover(cat);
        card(FollowRepostWorkView.class).findViewById(R.id.parent_ll).performClick();
        Intent open = started();
        assertEquals(FeedDetailActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(FeedDetailActivity.class, open).setup().get();
        settle();

        // A repost's detail screen is titled repost_work, whereas an original moment's detail uses
        // feed_detail, as checked in the later test.
        assertEquals(screen.getString(R.string.repost_work), ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // The reposted work is shown inside the detail as "author : title".
        assertNotNull(text(list(), "ann : sunset"));
        assertNotNull(text(list(), "thanks"));
    }

    @Test
    public void commentReplyAndDeleteOnACard() {
        Store.User ann = user("ann"), bob = user("bob");
        backend.store.follow(bob.uid, ann.uid, true);
        Store.Feed feed = feedOf(backend.store.addWork(ann.uid, "sunset", "{}", null, 0));
        comment(feed, ann, "my sunset");

        discover(bob);
        card(FollowWorkView.class).findViewById(R.id.comment).performClick();
        box().getEditText().append("nice @");   // "@" opens the friend picker
        // started() takes the picker intent off the record; the same intent is needed later to
        // match the returned result.
        Intent pick = started();
        Activity friends = Robolectric.buildActivity(MentionFriendActivity.class, pick).setup().get();
        settle();
        ((ListView) ((ViewGroup) friends.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // Delivering the picker's result to the feed screen inserts "ann " after the "@", which is
        // why the stored text is "nice @ann ".
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        send("");
        // Index 1, because comments[0] is the seeded "my sunset".
        assertEquals("nice @ann ", feed.comments.get(1).text);
        assertNotNull(text(card(FollowWorkView.class), "nice @ann "));

        // Tapping an existing comment puts the box into reply mode, so the text sent next is
        // prefixed with "@ann ".
        text(card(FollowWorkView.class), "my sunset").performClick();
        send("thanks");
        assertEquals("@ann thanks", feed.comments.get(2).text);

        // bob wrote this comment, so a long press offers a menu whose first item deletes it; the
        // count drops from three to two.
        text(card(FollowWorkView.class), "nice @ann ").performLongClick();
        dialog().getListView().performItemClick(null, 0, 0);
        settle();
        assertEquals(2, feed.comments.size());
        assertNull(text(card(FollowWorkView.class), "nice @ann "));
    }

    @Test
    public void deleteOwnFeed() {
        Store.User ann = user("ann");
        Store.Feed feed = feedOf(backend.store.addWork(ann.uid, "sunset", "{}", null, 0));

        discover(ann);
        card(FollowWorkView.class).findViewById(R.id.delete).performClick();
        // Deletion is confirmed through the positive button, and only then does the request reach
        // the store.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertFalse(backend.store.feeds.containsKey(feed.feedid));
        assertEquals(0, rows());
    }

    @Test
    public void likeFromACard() {
        Store.User ann = user("ann"), bob = user("bob");
        backend.store.follow(bob.uid, ann.uid, true);
        Store.Feed feed = feedOf(backend.store.addWork(ann.uid, "sunset", "{}", null, 0));

        discover(bob);
        TextView like = card(FollowWorkView.class).findViewById(R.id.like);
        // Each click toggles the like: the count goes 0 to 1 and back to 0, and praisedBy is
        // updated to match.
        like.performClick();
        settle();
        assertEquals("1", like.getText().toString());
        assertTrue(feed.praisedBy.contains(bob.uid));

        like.performClick();
        settle();
        assertEquals("0", like.getText().toString());
        assertTrue(feed.praisedBy.isEmpty());
    }

    @Test
    public void repostFromACard() {
        Store.User ann = user("ann"), bob = user("bob");
        backend.store.follow(bob.uid, ann.uid, true);
        Store.Feed feed = feedOf(backend.store.addWork(ann.uid, "sunset", "{}", null, 0));

        discover(bob);
        card(FollowWorkView.class).findViewById(R.id.repost).performClick();
        Activity repost = Robolectric.buildActivity(RepostWorkActivity.class, started()).setup().get();
        ((TextView) repost.findViewById(R.id.edit)).setText("look");
        // right_view is the repost screen's send action; it posts the text from the edit field.
        repost.findViewById(R.id.right_view).performClick();
        settle();

        // bob had no moments of his own before, so the first moment carrying his uid is the new
        // repost.
        Store.Feed mine = backend.store.feeds.values().stream().filter(f -> f.uid == bob.uid).findFirst().get();
        assertEquals(3, mine.type);
        assertEquals(feed.feedid, mine.fromFeedId);
        assertEquals("look", mine.text);
    }

    @Test
    public void feedDetailOfAWorkTakesCommentsAndItsAuthorDeletesAnyOfThem() {
        Store.User ann = user("ann"), bob = user("bob"), cat = user("cat");
        Store.Feed feed = feedOf(backend.store.addWork(ann.uid, "sunset", "{}", null, 0));
        comment(feed, bob, "hi");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class).putExtra(FeedDetailActivity.FEED_ID, feed.feedid);

        // cat is neither the author of "hi" nor of the moment, so the long press below must not
        // open a menu.
        backend.signIn(cat.uid);
        screen = Robolectric.buildActivity(FeedDetailActivity.class, open).setup().get();
        settle();
        CommentEditView box = screen.findViewById(R.id.comment_view);
        box.getEditText().append("lovely");
        box.getSendBtn().performClick();
        settle();
        assertEquals("lovely", feed.comments.get(1).text);
        commentRow("hi").performLongClick();
        assertNull(ShadowDialog.getLatestDialog());   // neither the comment's nor the feed's author

        // Signed in as ann, the moment's author, who may delete other people's comments.
        backend.signIn(ann.uid);
        screen = Robolectric.buildActivity(FeedDetailActivity.class, open).setup().get();
        settle();
        assertEquals(screen.getString(R.string.feed_detail), ((TextView) screen.findViewById(R.id.title)).getText().toString());
        commentRow("hi").performLongClick();
        dialog().getListView().performItemClick(null, 0, 0);
        settle();
        // Once "hi" is removed, "lovely" moves from index 1 to index 0.
        assertEquals("lovely", feed.comments.get(0).text);
        assertNull(commentRow("hi"));
        assertNotNull(commentRow("lovely"));
    }

    @Test
    public void aCommentOnAFeedDeletedMeanwhileShowsTheServersMessage() {
        Store.User ann = user("ann"), bob = user("bob");
        backend.store.follow(bob.uid, ann.uid, true);
        Store.Feed feed = feedOf(backend.store.addWork(ann.uid, "sunset", "{}", null, 0));

        discover(bob);
        // The moment is removed after the card has loaded, so the card still shows it while the
        // server rejects the comment.
        backend.store.feeds.remove(feed.feedid);
        card(FollowWorkView.class).findViewById(R.id.comment).performClick();
        send("nice");

        assertEquals("This moment has been deleted", ShadowToast.getTextOfLatestToast());
        // After the failed send the button is enabled again, so the user can try once more.
        assertTrue(box().getSendBtn().isEnabled());
    }

    @Test
    public void feedDetailOfADeletedFeedIgnoresMoreAndShowsTheServersMessageOnComment() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Feed feed = feedOf(backend.store.addWork(ann.uid, "sunset", "{}", null, 0));
        backend.store.feeds.remove(feed.feedid);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class).putExtra(FeedDetailActivity.FEED_ID, feed.feedid);

        backend.signIn(bob.uid);
        screen = Robolectric.buildActivity(FeedDetailActivity.class, open).setup().get();
        settle();
        // The moment never loaded, so tapping right_btn here only has to be harmless before the
        // comment is tried.
        screen.findViewById(R.id.right_btn).performClick();
        CommentEditView box = screen.findViewById(R.id.comment_view);
        box.getEditText().append("hi");
        box.getSendBtn().performClick();
        settle();

        assertEquals("This moment has been deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachKindOfMomentHasItsCard() {
        Store.User ann = user("ann"), bob = user("bob");
        backend.store.follow(bob.uid, ann.uid, true);
        Store.Work work = backend.store.addWork(ann.uid, "cover", "{}", null, 0);
        Store.Topic topic = backend.store.addTopic(ann.uid, 2, "Cats", "about cats", work.workid);
        backend.store.addWork(ann.uid, "my cat", "{}", null, topic.topicid);
        backend.store.addFeed(ann.uid, 4, work.workid, topic.topicid, feedOf(work).feedid + 1, "see");   // reposts addTopic's moment
        // A type 0 moment with no work and no topic is the newest one, and it is expected to show
        // as a FeedRepostItemView card.
        backend.store.addFeed(ann.uid, 0, 0, 0, 0, "gone");

        discover(bob);
        Class<?>[] newestFirst = {FeedRepostItemView.class, FollowRepostTopicView.class, FollowWorkView.class,
                TopicFollowView.class, FollowWorkView.class};
        View[] cards = new View[newestFirst.length];
        for (int i = 0; i < newestFirst.length; i++) {
            // Cards are indexed past the list's header views, so cards[0] is the first moment.
            cards[i] = list().getChildAt(list().getHeaderViewsCount() + i);
            assertEquals(newestFirst[i], cards[i].getClass());
        }
        // cards[2] is "my cat", which was posted into Cats, so it reads as joining a topic and
        // shows the topic title; cards[4], the cover work, has no topic, so its title is gone.
        assertNotNull(text(cards[2], screen.getString(R.string.follow_join_topic)));
        assertEquals(View.VISIBLE, cards[2].findViewById(R.id.topictitle).getVisibility());
        assertEquals(View.GONE, cards[4].findViewById(R.id.topictitle).getVisibility());
    }
}
