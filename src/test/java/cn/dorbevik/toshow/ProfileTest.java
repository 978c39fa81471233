/*
 * Robolectric tests that drive the profile, fans, settings and block-list screens against the
 * Backend rule, seeding users, works, topics and follows through its store, then clicking views
 * and checking both the screen text and the store. Activities are built through their full
 * lifecycle and the backend is settled before views are read; clicks and dialog confirmations
 * settle the same way. Pager pages are found by their fragment tag, and lists by walking the view
 * tree, with rows indexed past any header views. Launched activities are taken from the
 * application's shadow queue, so each test consumes them in the order the screens started them.
 */
package cn.dorbevik.toshow;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.mainui.BlockListActivity;
import cn.dorbevik.toshow.mainui.CreateTopicActivity;
import cn.dorbevik.toshow.mainui.EditworkActivity;
import cn.dorbevik.toshow.mainui.FansActivity;
import cn.dorbevik.toshow.mainui.LoginActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.SettingsActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.share.ProfileSharePopup;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profiles through their screens: a user's page, its four tabs, follows and fans, the block list. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own Backend and
     * store; nothing seeded in one test is seen by another.
     */
    @Rule public Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the name is set; the returned record supplies the uid the screens are opened with, and
     * tests read fields such as following from it after clicks.
     */
    private Store.User user(String name) {
        return backend.store.addUser(null, null, name);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and makes the activity visible, so the views exist
        // and are attached before the settle that follows.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        backend.settle();
        return activity;
    }

    private ProfileActivity profile(int uid) {
        // The screen is chosen by the "profile_user_id" extra; other tests open it by
        // "profile_user_name" or with neither extra.
        return open(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("profile_user_id", uid));
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so successive calls yield
        // successive launches and a second call never sees the first again; it returns null when
        // nothing was launched.
        return shadowOf(app).getNextStartedActivity();
    }

    private void click(View v) {
        // performClick runs the listener at once; the settle after it lets the backend answer any
        // request the click made before assertions run.
        v.performClick();
        backend.settle();
    }

    /** Long-presses a row and picks an item of the menu it opens. */
    private static void choose(View row, int item) {
        // The long press must come first so that getLatestDialog returns the menu it opens rather
        // than an earlier dialog; the item index is both the position and the id passed to the
        // list.
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
    }

    private static String text(Activity a, int id) {
        // Throws if the id is missing from the activity or does not name a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of every TextView under v with the given id. */
    private static List<String> texts(View v, int id) {
        // A pre-order walk: a view's own text comes before its children's, so rows of a list come
        // out in child order, for example two fan rows give their names top to bottom.
        List<String> out = new ArrayList<>();
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    private static Fragment page(FragmentActivity a, int pagerId, int position) {
        // A FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so pager
        // 7 at position 2 is looked up as "android:switcher:7:2"; a page the adapter has not
        // instantiated gives null.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    @Test
    public void followingAnotherUserRaisesTheirFansCountThenUnfollow() {
        Store.User me = user("me"), ann = user("ann");
        backend.signIn(me.uid);
        ProfileActivity screen = profile(ann.uid);
        assertEquals("ann", text(screen, R.id.user_name));
        // Before any follow ann has no fans, so the formatted count uses 0.
        assertEquals(app.getString(R.string.fans, 0), text(screen, R.id.fans_num));
        assertEquals("Follow", text(screen, R.id.left_text));

        click(screen.findViewById(R.id.left_text));
        assertTrue(me.following.contains(ann.uid));
        assertEquals(app.getString(R.string.profile_followed), text(screen, R.id.left_text));
        // A freshly opened profile reads the count again from the backend, so it shows 1 while the
        // first screen is left as it is.
        assertEquals(app.getString(R.string.fans, 1), text(profile(ann.uid), R.id.fans_num));
        click(screen.findViewById(R.id.right_text));
        assertEquals(ann.uid, started().getIntExtra("touid", 0));   // the chat with ann
        // The same view toggles: a second tap undoes the follow and restores the Follow label.
        click(screen.findViewById(R.id.left_text));
        assertFalse(me.following.contains(ann.uid));
        assertEquals("Follow", text(screen, R.id.left_text));
    }

    @Test
    public void aProfileWithNeitherIdNorNameSendsToLogin() {
        // With no extras at all the screen sends the visitor to login instead of showing a
        // profile.
        open(ProfileActivity.class, new Intent(app, ProfileActivity.class));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void followsAndFansCountsOpenTheirOwnLists() {
        Store.User ann = user("ann"), bob = user("bob"), cat = user("cat");
        // follow(a, b, true) makes a follow b, so ann follows bob and cat is ann's fan.
        backend.store.follow(ann.uid, bob.uid, true);
        backend.store.follow(cat.uid, ann.uid, true);
        ProfileActivity screen = profile(ann.uid);
        // The order matters: the follows count is tapped first, so the expected result lists bob
        // before cat.
        int[] counts = {R.id.follow_num, R.id.fans_num};
        List<List<String>> shown = new ArrayList<>();
        for (int count : counts) {
            click(screen.findViewById(count));
            Intent intent = started();
            FansActivity fans = open(FansActivity.class, intent);
            // The "page" extra of the launched intent says which pager page holds the list; -1
            // would find no page.
            Fragment list = page(fans, R.id.fans_pager, intent.getIntExtra("page", -1));
            shown.add(texts(list.getView(), R.id.fan_name));
        }
        assertEquals(asList(asList("bob"), asList("cat")), shown);
    }

    @Test
    public void tabsListWhatTheServerHoldsForTheUser() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work sea = backend.store.addWork(ann.uid, "sea", null, null, 0);
        sea.collections.add("blue");
        backend.store.addWork(bob.uid, "hill", null, null, 0);
        backend.store.addTopic(ann.uid, 1, "boats", "", sea.workid);
        backend.signIn(bob.uid);
        ProfileActivity screen = profile(ann.uid);
        // One count per pager page, indexes 0 to 3; bob's work "hill" must not reach ann's tabs,
        // so page 1 counts only "sea", page 2 the topic and page 3 the collection "blue".
        int[] counts = new int[4];
        for (int i = 0; i < 4; i++) {
            AbsListView list = findList(page(screen, R.id.profile_pager, i).getView());
            counts[i] = count(list);
        }
        assertEquals("[2, 1, 1, 1]", java.util.Arrays.toString(counts));
        assertEquals(asList("boats"), texts(page(screen, R.id.profile_pager, 2).getView(), R.id.name));
    }

    private static AbsListView findList(View v) {
        // Returns the first list found depth-first, or null when the subtree holds none.
        if (v instanceof AbsListView) return (AbsListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int headers(AbsListView list) {
        // Only ListView has header views; a GridView counts as having none.
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    /** The list's rows of data, without the pull-to-refresh header and footer. */
    private static int count(AbsListView list) {
        // For example a ListView with getCount 3, one header and one footer holds 1 data row.
        return list.getCount() - headers(list) - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
    }

    private static View row(AbsListView list, int i) {
        // getChildAt indexes only the visible children, so the adapter position (headers plus i)
        // is shifted by the first visible position; with one header, i 0 and first visible 0 this
        // picks child 1, and a row scrolled out gives null.
        return list.getChildAt(headers(list) + i - list.getFirstVisiblePosition());
    }

    @Test
    public void openEditOrDeleteAnOwnWorkFromTheWorksTab() {
        Store.User ann = user("ann");
        Store.Work sea = backend.store.addWork(ann.uid, "sea", null, null, 0);
        backend.signIn(ann.uid);
        ProfileActivity screen = profile(ann.uid);
        AbsListView grid = findList(page(screen, R.id.profile_pager, 1).getView());
        // No settle here; the test instead waits until a launch is queued, and peek leaves it in
        // the queue for started() to take.
        row(grid, 0).performClick();   // a tap opens the work
        Backend.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(asList(sea.workid), started().getIntegerArrayListExtra("workIds"));
        // Edit launches EditworkActivity, and delete opens a confirmation, so started() next reads
        // the edit launch and confirm() acts on the delete dialog.
        choose(row(grid, 0), 1);   // edit
        choose(row(grid, 0), 0);   // delete
        Intent edit = started();
        assertEquals(EditworkActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(sea.workid, edit.getIntExtra("workId", 0));
        confirm();
        assertFalse(backend.store.works.containsKey(sea.workid));
        // The same grid reference is checked, so the open tab itself must drop the deleted work
        // and the works count must follow.
        assertEquals(0, count(grid));
        assertEquals("0", text(screen, R.id.work_num));
    }

    @Test
    public void blockFromThePopupUnblockFromTheList() {
        Store.User me = user("me"), ann = user("ann");
        backend.signIn(me.uid);
        // The more button opens the share popup as an activity, which is then built from the
        // launched intent.
        click(profile(ann.uid).findViewById(R.id.more));
        ProfileSharePopup popup = open(ProfileSharePopup.class, started());
        click(popup.findViewById(R.id.block_layout));

        // The block list is reached through settings, as a user would reach it.
        click(open(SettingsActivity.class, new Intent(app, SettingsActivity.class)).findViewById(R.id.block_list));
        BlockListActivity blocks = open(BlockListActivity.class, started());
        assertEquals(asList("ann"), texts(blocks.findViewById(R.id.block_list), R.id.block_name));
        AbsListView list = findList(blocks.findViewById(R.id.block_list));
        click(row(list, 0).findViewById(R.id.remove));
        assertEquals(0, count(list));
        // A fresh block list confirms the unblock reached the store, not only the open list's
        // rows.
        BlockListActivity again = open(BlockListActivity.class, new Intent(app, BlockListActivity.class));
        assertTrue(texts(again.findViewById(R.id.block_list), R.id.block_name).isEmpty());
    }

    @Test
    public void commentWithAMentionOnAnOwnMomentThenDeleteIt() {
        Store.User ann = user("ann");
        backend.store.addWork(ann.uid, "sea", null, null, 0);
        backend.signIn(ann.uid);
        ProfileActivity screen = profile(ann.uid);
        View tab = page(screen, R.id.profile_pager, 0).getView();
        AbsListView list = findList(tab);
        click(row(list, 0).findViewById(R.id.comment));
        TextView edit = (TextView) tab.findViewById(R.id.comment_edit);
        // The expected text shows the name returned under "name_key" placed after the @ and a
        // space before the appended text.
        edit.setText("@");   // asks MentionFriendActivity for a name
        shadowOf(screen).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("name_key", "bob"));
        edit.append("nice");
        click(tab.findViewById(R.id.comment_send));
        // Reads the first feed in the store and its first comment.
        assertEquals("@bob nice", backend.store.feeds.values().iterator().next().comments.get(0).text);

        click(row(list, 0).findViewById(R.id.delete));
        confirm();
        // Confirming the delete removes the moment from the store, the open list and the moments
        // count.
        assertTrue(backend.store.feeds.isEmpty());
        assertEquals(0, count(list));
        assertEquals("0", text(screen, R.id.moments_num));
    }

    @Test
    public void openEditOrDeleteAnOwnTopicFromTheTopicsTab() {
        Store.User ann = user("ann");
        Store.Topic boats = backend.store.addTopic(ann.uid, 1, "boats", "", 0);
        backend.signIn(ann.uid);
        ProfileActivity screen = profile(ann.uid);
        AbsListView list = findList(page(screen, R.id.profile_pager, 2).getView());
        click(row(list, 0));
        assertEquals(TopicCollActivity.class.getName(), started().getComponent().getClassName());
        choose(row(list, 0), 1);   // edit
        choose(row(list, 0), 0);   // delete
        Intent edit = started();
        assertEquals(CreateTopicActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(boats.topicid, edit.getIntExtra("topicId", 0));
        confirm();
        assertTrue(backend.store.topics.isEmpty());
        assertEquals(0, count(list));
        assertEquals("0", text(screen, R.id.topic_num));
    }

    @Test
    public void aProfileOpenedByNicknameListsThatUsersWorksAndKnowsTheOwnOne() {
        Store.User ann = user("ann");
        backend.store.addWork(ann.uid, "sea", null, null, 0);
        ProfileActivity screen = open(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("profile_user_name", "ann"));
        assertEquals("ann", text(screen, R.id.user_name));
        assertEquals(1, count(findList(page(screen, R.id.profile_pager, 1).getView())));
        // Opening someone's profile by nickname must leave the stored own uid at -1.
        assertEquals(-1, UserPreferences.getUid(app));   // a visitor does not keep ann as its own profile

        backend.signIn(ann.uid);
        ProfileActivity own = open(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("profile_user_name", "ann"));
        // Opened by the signed-in user's own name, the left button shows the settings label
        // instead of Follow.
        assertEquals(app.getString(R.string.profile_settings), text(own, R.id.left_text));
    }

    @Test
    public void followingBackAFanFromTheFansList() {
        Store.User ann = user("ann"), cat = user("cat");
        backend.store.follow(cat.uid, ann.uid, true);
        backend.signIn(ann.uid);
        // Page 1 selects the fans list, where cat appears as ann's fan.
        FansActivity fans = open(FansActivity.class, new Intent(app, FansActivity.class).putExtra("uid", ann.uid).putExtra("page", 1));
        View list = page(fans, R.id.fans_pager, 1).getView();
        click(list.findViewById(R.id.follow_icon));
        assertTrue(ann.following.contains(cat.uid));
        // After following back, the row's label changes to the mutual one.
        assertEquals(asList(app.getString(R.string.fansandfollow)), texts(list, R.id.follow_text));
    }

    @Test
    public void aVisitorWhoIsNotLoggedInIsAskedToLogInToFollow() {
        Store.User ann = user("ann");
        SessionState.userId = -1;   // as the start leaves it without a login
        SessionState.phoneNumber = "";
        click(profile(ann.uid).findViewById(R.id.left_text));
        assertEquals(app.getString(R.string.need_login), ShadowToast.getTextOfLatestToast());
        // The store still counts no fans for ann, so the tap did not follow.
        assertEquals(0, backend.store.fansOf(ann.uid));
    }

    @Test
    public void openOrDeleteAnOwnCollectionFromTheCollectionsTab() {
        Store.User ann = user("ann");
        backend.store.addWork(ann.uid, "sea", null, null, 0).collections.add("blue");
        backend.signIn(ann.uid);
        ProfileActivity screen = profile(ann.uid);
        AbsListView grid = findList(page(screen, R.id.profile_pager, 3).getView());
        click(row(grid, 0));
        assertEquals("blue", started().getStringExtra("collectionName"));
        // Unlike works and topics, a long press on a collection opens the delete confirmation
        // directly, with no menu.
        row(grid, 0).performLongClick();
        confirm();
        assertTrue(backend.store.works.values().iterator().next().collections.isEmpty());
        assertEquals(1, count(grid));   // the tile that creates one
        assertEquals("0", text(screen, R.id.collection_num));
    }
}
