/*
 * Robolectric tests of the main screen: the signed-out home and MainActivity's four tabs, each
 * checked against what the store holds. seed() builds a shared fixture in the Backend rule's
 * store, and main() signs in as me and starts MainActivity with its first replies settled. Tabs
 * are reached through the pager adapter, and Home's two pages through its child fragments. Rows
 * are brought into view with row(), because the lists only hold laid-out children. started() waits
 * for the next started activity, removes it from the record and checks where it goes, so every
 * navigation a test triggers has to be consumed in order. texts() flattens the visible texts into
 * a '|'-separated string that the assertions match against.
 */
package cn.dorbevik.toshow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Store;
import cn.dorbevik.toshow.mainui.ChatActivity;
import cn.dorbevik.toshow.mainui.CreateTopicActivity;
import cn.dorbevik.toshow.mainui.EditProfileActivity;
import cn.dorbevik.toshow.mainui.FansActivity;
import cn.dorbevik.toshow.mainui.HotWorkActivity;
import cn.dorbevik.toshow.mainui.LoginActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.MsgDetailActivity;
import cn.dorbevik.toshow.mainui.NoLoginActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.SearchActivity;
import cn.dorbevik.toshow.mainui.SettingsActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.TopicListMoreActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.tag.TagNearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as a user reaches it: the logged-out home, and MainActivity's four tabs with the
 * screens they open, against what the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * The application's shadow records every activity that is started; started() reads from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Store s;
    private int me, ann, bob;
    /** ann's works, oldest first; w[5] is the most liked. */
    private final int[] w = new int[15];
    /**
     * The id of the Cats topic, which the seeded banner points at.
     */
    private int cats;

    /** Users me, ann and bob (me follows ann), bob's one work and ann's 15, two topic groups and a banner. */
    private void seed() {
        s = backend.store;
        me = s.addUser("1381", "pw", "me").uid;
        ann = s.addUser("1382", "pw", "ann").uid;
        bob = s.addUser("1383", "pw", "bob").uid;
        s.follow(me, ann, true);
        s.addWork(bob, "by bob", null, null, 0);
        for (int i = 0; i < w.length; i++) {
            w[i] = s.addWork(ann, "w" + i, null, null, 0).workid;
        }
        // bob's single like is the only one, which is why the hot works begin with w[5].
        s.praiseWork(bob, w[5], true);
        // Group ids 2 and 3 are the same type values that addTopic passes for Cats and Dogs.
        s.addTopicGroup(2, "Hot");
        s.addTopicGroup(3, "New");
        cats = s.addTopic(ann, 2, "Cats", "", 0).topicid;
        s.addTopic(ann, 3, "Dogs", "", 0);
        // The banner targets the Cats topic, so tapping it opens TopicCollActivity with cats.
        s.addBanner(2, "/banners/1.png", null, 0, 0, cats, null);
    }

    private MainActivity main() {
        backend.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling after setup lets the first pages of every tab arrive before the test reads
        // them.
        backend.settle();
        return main;
    }

    private void click(View v) {
        v.performClick();
        backend.settle();
    }

    /** The activity started last, taken off the record. */
    private Intent started(Class<? extends Activity> expected) {
        // The start can happen after a reply comes in, so this waits on peek, which does not
        // consume, and only then removes the intent.
        Backend.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Fragment tab(FragmentActivity a, int i) {
        // Tests read getView() from whatever getItem returns, so they depend on the adapter
        // handing back the fragments it already shows.
        return ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.content_pager)).getAdapter()).getItem(i);
    }

    /** A page of the Home tab: 0 the square, 1 banners and topics. */
    private static View homePage(FragmentActivity a, int i) {
        return tab(a, 0).getChildFragmentManager().getFragments().get(i).getView();
    }

    private static AbsListView list(View page, int id) {
        return (AbsListView) ((PullToRefreshBase<?>) page.findViewById(id)).getRefreshableView();
    }

    /** Scrolls the list to a row and returns its view. */
    private static View row(AbsListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Children are indexed from the first visible position; if selecting row 12 leaves row 10
        // first, child 2 is returned.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts the view shows, each followed by '|'. */
    private static String texts(View v) {
        // Hidden subtrees add nothing, so a label that is gone, or a row that is not shown, never
        // matches.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A group holding the TextViews "Hot" and "Cats" produces "Hot|Cats|".
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void loggedOutStartShowsTheHomeAndLeadsEverythingElseToLogin() {
        seed();   // no login token (the test rule starts signed out), as on a fresh install
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a token MainActivity finishes at once, and the next started activity is
        // NoLoginActivity.
        assertTrue(main.isFinishing());
        // bob's newest work is added only after that start, so the recommend page must load it
        // from the server, and it appears first.
        s.addWork(bob, "by bob, the newest", null, null, 0);
        NoLoginActivity home = Robolectric.buildActivity(NoLoginActivity.class, started(NoLoginActivity.class)).setup().get();
        backend.settle();
        assertTrue(texts(homePage(home, 1)).contains("Cats|"));
        click(home.findViewById(R.id.recommend));
        assertTrue(texts(tab(home, 1).getView()).startsWith("bob|"));   // every user's moments, newest first
        assertEquals(0, ShadowToast.shownToastCount());

        // When signed out, each of these tabs leads to login instead of opening.
        for (int id : new int[]{R.id.notify, R.id.profile, R.id.draw}) {
            click(home.findViewById(id));
            started(LoginActivity.class);
        }
        click(tab(home, 0).getView().findViewById(R.id.createTopic));
        started(LoginActivity.class);
    }

    @Test
    public void squareShowsRecommendedUsersHotWorksThenNewWorksPageByPage() {
        seed();
        MainActivity main = main();
        AbsListView square = list(homePage(main, 0), R.id.list);

        click(row(square, 1).findViewById(R.id.first));
        // The first recommended user in row 1 is ann, and her id is passed to the profile screen.
        assertEquals(ann, started(ProfileActivity.class).getIntExtra(ProfileActivity.EXTRA_USER_ID, 0));
        // rows: 0 pull line, 1 users, 2 hot title, 3-6 hot works by three, 7 more, 8 new title, 9-12 new works
        row(square, 12);
        // Scrolling to the last new-works row requests the next page, and settling lets it arrive
        // before the ids are collected.
        backend.settle();
        click(row(square, 3).findViewById(R.id.item1));
        List<Integer> ids = started(WorkDetailActivity.class).getIntegerArrayListExtra(WorkDetailActivity.EXTRA_WORK_IDS);
        assertEquals(w[5], (int) ids.get(0));
        assertEquals(w[14], (int) ids.get(12));
        // Four hot rows of three give 12 hot works, followed by all 16 works newest first (bob's
        // one and ann's 15), with w[14] at index 12, for 28 ids in total.
        assertEquals(12 + 16, ids.size());
    }

    @Test
    public void withFewerThanTwelveWorksTheSquareStillShowsAndOpensTheNewWorks() {
        s = backend.store;
        me = s.addUser("1381", "pw", "me").uid;
        ann = s.addUser("1382", "pw", "ann").uid;
        s.addTopicGroup(2, "Hot");
        s.addTopicGroup(3, "New");
        for (int i = 0; i < 6; i++) {
            w[i] = s.addWork(ann, "w" + i, null, null, 0).workid;
        }
        AbsListView square = list(homePage(main(), 0), R.id.list);
        assertEquals(2 + 7 + 2 + 1, square.getCount());   // two rows of the six new works before the pull line
        // Row 9 holds the first of the new works.
        click(row(square, 9).findViewById(R.id.item1));
        Intent detail = started(WorkDetailActivity.class);
        List<Integer> ids = detail.getIntegerArrayListExtra(WorkDetailActivity.EXTRA_WORK_IDS);
        assertEquals(6, detail.getIntExtra(WorkDetailActivity.EXTRA_WORK_AS_LOCATION, -1));   // past the six hot works
        // The new works start right after the six hot ones, newest first, so index 6 is w[5].
        assertEquals(w[5], (int) ids.get(6));
    }

    @Test
    public void aDoubleTapOnASquareWorkLikesIt() {
        seed();
        AbsListView square = list(homePage(main(), 0), R.id.list);
        View work = row(square, 3).findViewById(R.id.item2);
        // The first tap and the settling click come in quick succession and together count as a
        // double tap; item2 of the first hot row is w[14].
        work.performClick();
        click(work);
        assertTrue(s.works.get(w[14]).praisedBy.contains(me));
    }

    @Test
    public void theHomeAndDiscoverBarsOpenSearchAndCreateTopic() {
        seed();
        MainActivity main = main();
        for (int t = 0; t < 2; t++) {
            // Tabs 0 and 1 each have their own bar with search and create-topic buttons, and both
            // must lead to the same screens.
            View bar = tab(main, t).getView();
            click(bar.findViewById(R.id.search));
            started(SearchActivity.class);
            click(bar.findViewById(R.id.createTopic));
            started(CreateTopicActivity.class);
        }
    }

    @Test
    public void topicsPageShowsBannersAndTopicGroupsAndOpensAGroupsList() {
        seed();
        MainActivity main = main();
        // The discover button switches Home to its topics page.
        click(tab(main, 0).getView().findViewById(R.id.discover));
        AbsListView topics = list(homePage(main, 1), R.id.list);
        // Row 2 is the group title and row 3 its topic with author and count; "Dogs" of group New
        // follows the Hot group's "more" row.
        assertEquals("Hot|Cats|by ann|0|", texts(row(topics, 2)) + texts(row(topics, 3)));
        assertEquals("New|Dogs|by ann|0|", texts(row(topics, 5)) + texts(row(topics, 6)));

        // The banner pager's first page is the Cats banner.
        click(((ViewGroup) row(topics, 1).findViewById(R.id.view_pager)).getChildAt(0));
        assertEquals(cats, started(TopicCollActivity.class).getIntExtra(TopicCollActivity.EXTRA_TOPIC_ID, 0));
        click(row(topics, 4));   // pull line, banner, "Hot", Cats, more of "Hot"
        Activity more = Robolectric.buildActivity(TopicListMoreActivity.class, started(TopicListMoreActivity.class)).setup().get();
        backend.settle();
        assertTrue(texts(more.getWindow().getDecorView()).contains("Hot|"));
        assertTrue(texts(more.getWindow().getDecorView()).contains("Cats|"));
    }

    @Test
    public void theTopicsPageLoadsTheNextTopicsOfTheNewGroupAtItsEnd() {
        seed();
        for (int i = 0; i < 11; i++) {
            s.addTopic(ann, 3, "t" + i, "", 0);   // with Dogs 12 in group 3, newest first: 10 come at first
        }
        AbsListView topics = list(homePage(main(), 1), R.id.list);
        // The first page of group 3 holds ten topics, and Dogs, the oldest, is not among them;
        // scrolling to its end asks for the next page.
        row(topics, topics.getCount() - 2);   // the last topic, above the pull line
        backend.settle();
        assertTrue(texts(row(topics, topics.getCount() - 2)).startsWith("Dogs|"));
    }

    @Test
    public void withoutBannersTheTopicsPageStartsWithItsGroups() {
        seed();
        // Without banners the list has no banner row, so the Hot group starts at row 1 instead of
        // row 2.
        s.banners.clear();
        AbsListView topics = list(homePage(main(), 1), R.id.list);
        assertEquals("Hot|Cats|by ann|0|", texts(row(topics, 1)) + texts(row(topics, 2)));
    }

    @Test
    public void tappingTheSquareTitleOnTheSquareScrollsItToTheTop() {
        seed();
        MainActivity main = main();
        AbsListView square = list(homePage(main, 0), R.id.list);
        row(square, 12);
        // The title on the Home bar acts on the page already showing and sends the square back to
        // the top.
        click(tab(main, 0).getView().findViewById(R.id.topic));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(square.getFirstVisiblePosition() <= 1);   // the pull line above row 1 has no height
    }

    @Test
    public void hotWorksOpenFromTheSquareAndPageByTwelve() {
        seed();
        // Row 7 is the "more" row under the hot works.
        click(row(list(homePage(main(), 0), R.id.list), 7));
        HotWorkActivity hot = Robolectric.buildActivity(HotWorkActivity.class, started(HotWorkActivity.class)).setup().get();
        backend.settle();
        AbsListView grid = list(hot.getWindow().getDecorView(), R.id.gridview);
        // The hot grid loads twelve works on its first page.
        assertEquals(12, grid.getCount());

        row(grid, 11);
        View pull = hot.findViewById(R.id.gridview);
        long t = SystemClock.uptimeMillis();
        // A drag upward from y 300 to 50 that pulls past the grid's end is what triggers loading
        // the next page; the grid then holds all 16 works.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250},
                {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        backend.settle();
        assertEquals(16, grid.getCount());
    }

    @Test
    public void discoverTabListsTheFeedOfFollowedUsers() {
        seed();
        // bob is not followed by me, so his work must not appear on Discover.
        s.addWork(bob, "by bob, the newest", null, null, 0);
        MainActivity main = main();
        click(main.findViewById(R.id.recommend));
        String shown = texts(tab(main, 1).getView());
        // ann's topics appear as "created a topic" moments among her works.
        assertTrue(shown.startsWith("ann|") && shown.contains("|created a topic|Dogs|"));
        assertFalse(shown.contains("bob"));
        AbsListView feed = list(tab(main, 1).getView(), R.id.list);
        row(feed, feed.getCount() - 2);   // the last moment, above the pull line
        backend.settle();
        assertEquals(1 + 17 + 1, feed.getCount());   // ann's 15 works and 2 topics, in two pages, between the pull lines
    }

    @Test
    public void notifyTabShowsUnreadCountsAndChatSessions() {
        seed();
        // Slot 2 of the unread counts is shown as the comment count; the like count is zero and so
        // is hidden.
        s.users.get(me).unread[2] = 4;
        s.addMessage(ann, me, "RC:TxtMsg", "hi");
        MainActivity main = main();
        click(main.findViewById(R.id.notify));
        View page = tab(main, 2).getView();
        assertEquals("4", ((TextView) page.findViewById(R.id.comment_count)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.like_count).getVisibility());
        assertTrue(texts(page).contains("ann|hi|1|"));

        click(page.findViewById(R.id.comment));
        // Opening comments passes type 2, the same slot as the unread count.
        assertEquals(2, started(MsgDetailActivity.class).getIntExtra("type", 0));
        AbsListView sessions = (AbsListView) page.findViewById(R.id.msg_list);
        sessions.performItemClick(sessions.getChildAt(0), 0, 0);
        backend.settle();
        assertEquals(ann, started(ChatActivity.class).getIntExtra("touid", 0));
        // Opening the chat session resets its unread count on the server.
        assertEquals(0, s.users.get(me).chats.get(ann).unread);
    }

    @Test
    public void theChatScreensRefreshEventReloadsSessionsAndALongPressDeletesOne() {
        seed();
        s.addMessage(ann, me, "RC:TxtMsg", "hi");
        MainActivity main = main();
        View page = tab(main, 2).getView();
        s.addMessage(bob, me, "RC:TxtMsg", "yo");
        // Posting the event that the chat screen sends makes this page reload its sessions and
        // pick up bob's new message.
        EventBus.getDefault().post(new TagNearby("RefreshSessionMsg"));
        backend.settle();
        assertTrue(texts(page).contains("bob|yo|"));

        AbsListView sessions = (AbsListView) page.findViewById(R.id.msg_list);
        // The listener is called directly; a long press on the first session deletes it, which
        // leaves one session in the store and in the list.
        sessions.getOnItemLongClickListener().onItemLongClick(sessions, sessions.getChildAt(0), 0, 0);
        backend.settle();
        assertEquals(1, s.users.get(me).chats.size());
        assertEquals(1, sessions.getCount());
    }

    @Test
    public void profileTabShowsTheUsersNicknameAndCounts() {
        seed();
        s.addWork(me, "mine", null, null, 0);
        MainActivity main = main();
        click(main.findViewById(R.id.profile));
        View page = tab(main, 3).getView();
        assertEquals("me", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        // me follows only ann and owns one work, "mine".
        assertEquals("Follows 1", ((TextView) page.findViewById(R.id.follow_num)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.work_num)).getText().toString());
        click(page.findViewById(R.id.left_text));
        started(SettingsActivity.class);
        click(page.findViewById(R.id.right_text));
        started(EditProfileActivity.class);
        click(page.findViewById(R.id.follow_num));
        // follows and fans both open FansActivity; the follows view passes me's uid and the fans
        // view passes page 1.
        assertEquals(me, started(FansActivity.class).getIntExtra("uid", 0));
        click(page.findViewById(R.id.fans_num));
        assertEquals(1, started(FansActivity.class).getIntExtra("page", 0));
    }
}
