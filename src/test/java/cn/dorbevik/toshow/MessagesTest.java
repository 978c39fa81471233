/*
 * Drives the app's message screens under Robolectric against a local backend whose store the tests
 * seed directly and read back afterwards. Helpers build an activity, follow the intent one screen
 * started into the next, hand a picker's result back to the screen that asked for it, and tap the
 * positive button of the latest dialog; each then calls backend.settle() so replies are in before
 * anything is asserted. The post helper acts as another user over plain HTTP with a token the
 * store issues, so notices and messages exist before the signed-in user's screens load. Row and
 * count helpers skip the pull-to-refresh header, so test positions are adapter positions.
 */
package cn.dorbevik.toshow;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import backend.Store;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.mainui.ChatActivity;
import cn.dorbevik.toshow.mainui.ChatFragment;
import cn.dorbevik.toshow.mainui.ChooseFriendActivity;
import cn.dorbevik.toshow.mainui.ChooseTopicActivity;
import cn.dorbevik.toshow.mainui.ChooseWorkActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.MsgDetailActivity;
import cn.dorbevik.toshow.mainui.NotifyFragment;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.mainui.ZoomActivity;
import cn.dorbevik.toshow.notify.ChatMessage;
import cn.dorbevik.toshow.share.ShareToFriendActivity;
import io.valuesfeng.picker.ImageSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message lists, chat and sending to a friend, through their screens against the backend. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own Backend
     * object from this field.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The bytes the store keeps as image data for seeded works, also written to the temporary
     * picture file the image picker returns.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
    /**
     * The phone number ends in the current user count, so with an empty store the first call gets
     * 13800000000 and the second 13800000001; each call adds a user, so numbers never repeat.
     */
    private Store.User user(String name) {
        return backend.store.addUser("1380000000" + backend.store.users.size(), "pw", name);
    }

    /** What another user's app would post, with that user's token. */
    private void post(Store.User as, String path, String json) throws Exception {
        // NO_PROXY keeps the request to the loopback server off any system proxy.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.server.port() + "/" + path).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token is issued for the given user, so the server treats the post as that user's,
        // not the signed-in one's.
        c.setRequestProperty("X-Token", backend.store.issueToken(as.uid));
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // The whole body is read with the \A delimiter and must report status 1, so a rejected
        // post fails here rather than at a later, less clear assertion.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"status\":1"));
    }

    /**
     * setup() runs the activity up to resumed; the settle after it lets the screen's first load
     * come back.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        backend.settle();
        return activity;
    }

    /** The activity `from` started last, launched. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so calls must follow
        // the order in which the screens were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The activity `from` started last for a result, launched. */
    private <T extends Activity> T pick(Activity from, Class<T> type) {
        // peek leaves the intent queued, so returnResult can later take it with
        // getNextStartedActivityForResult; pick must therefore come before returnResult for the
        // same picker.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private void returnResult(Activity from, Activity picker) {
        // The picker's result code and intent reach the asking screen's onActivityResult under the
        // request it started; the picker must already have set its result, which in these tests
        // happens on confirm().
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        backend.settle();
    }

    /**
     * Throws ClassCastException if the latest dialog is not an AlertDialog, and presses whatever
     * dialog was shown last, so it must follow the tap that opened it.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
    }

    /** The signed-in main screen on its Notify tab; the server holds the topic groups and the dozen works its home pages read. */
    private View notifyTab(ActivityController<MainActivity> controller) {
        backend.store.addTopicGroup(2, "Hot");
        backend.store.addTopicGroup(3, "New");
        int dan = user("Dan").uid;
        // Twelve works by a third user, so they never show as the signed-in user's own or in their
        // notices.
        for (int i = 0; i < 12; i++) {
            backend.store.addWork(dan, "w" + i, "{}", PNG, 0);
        }
        // Setting the controller up here means callers pass an unstarted controller; the Notify
        // button is found under the content view.
        click(controller.setup().get().findViewById(android.R.id.content), R.id.notify);
        // Returns the first NotifyFragment's view and throws AssertionError if the tab never
        // attached one.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NotifyFragment) return f.getView();
        }
        throw new AssertionError("no Notify tab");
    }

    /** A tap, and the looper run after it (ButterKnife takes the next tap only then). */
    private void click(View root, int id) {
        root.findViewById(id).performClick();
        backend.settle();
    }

    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The row of the adapter's item at position (a pull-to-refresh list shows its header first). */
    private static View row(ListView list, int position) {
        // The adapter builds a fresh row from its current data since no view is passed to reuse;
        // with one header, position 0 asks the adapter for index 1.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static int count(ListView list) {
        // The wrapped adapter counts headers and footers too: 17 entries with one header and one
        // footer give 15 items.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ChatActivity chat(Store.User with) {
        // The chat screen takes the partner's uid as touid and the title name as nickName.
        return open(ChatActivity.class, new Intent().putExtra("touid", with.uid).putExtra("nickName", with.nickname));
    }

    @Test
    public void anotherUsersLikeAndCommentAppearInTheirListsAndClearTheUnreadCount() throws Exception {
        // The other user likes, comments on and paints onto a topic built on the signed-in user's
        // work, so the Notify tab starts with one comment and one topic notice.
        Store.User me = user("Ann"), bob = user("Bob");
        Store.Work work = backend.store.addWork(me.uid, "cat", "{}", PNG, 0);
        post(bob, "api/work/onlypraisework", "{\"workid\":" + work.workid + "}");
        post(bob, "api/work/commentwork", "{\"workid\":" + work.workid + ",\"commentstr\":\"nice cat\"}");
        JsonObject drawing = new JsonObject();
        // The topic is built on the seeded work, and the drawing is posted to it as compressed
        // painting JSON.
        drawing.addProperty("topicid", backend.store.addTopic(me.uid, 1, "cats", "", work.workid).topicid);
        drawing.addProperty("imgjsonstr", PaintUtils.compress("{\"path\":[]}"));
        post(bob, "api/work/publish_work1", drawing.toString());
        backend.signIn(me.uid);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        View tab = notifyTab(main);
        assertEquals("1", text(tab, R.id.comment_count));
        assertEquals("1", text(tab, R.id.topic_count));

        click(tab, R.id.comment);
        MsgDetailActivity comments = next(main.get(), MsgDetailActivity.class);
        View row = row(list(comments, R.id.msg_list), 0);
        assertEquals("Bob", text(row, R.id.nickname));
        assertEquals("nice cat", text(row, R.id.msg_content));
        row.findViewById(R.id.item).performClick();
        assertEquals(WorkDetailActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        click(tab, R.id.topic);   // the picture of a topic notice opens Bob's work, not the topic
        MsgDetailActivity topics = next(main.get(), MsgDetailActivity.class);
        row(list(topics, R.id.msg_list), 0).findViewById(R.id.work_img).performClick();
        // The other user's drawing was the next work added after the seeded one and before the
        // twelve home-page works, so its id is work.workid + 1.
        assertEquals(work.workid + 1, (int) shadowOf(topics).getNextStartedActivity().getIntegerArrayListExtra(WorkDetailActivity.EXTRA_WORK_IDS).get(0));

        click(tab, R.id.like);
        MsgDetailActivity likes = next(main.get(), MsgDetailActivity.class);
        assertEquals("Bob", text(row(list(likes, R.id.msg_list), 0), R.id.nickname));
        // Pausing and resuming makes the tab read its counts again; once the comment and like
        // lists were opened, both badges are hidden.
        main.pause().resume();
        backend.settle();
        assertEquals(View.GONE, tab.findViewById(R.id.comment_count).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.like_count).getVisibility());
    }

    @Test
    public void pullingUpAMessageListAppendsTheNextPage() {
        Store.User me = user("Ann"), bob = user("Bob");
        for (int i = 0; i < 16; i++) {
            // Sixteen notices of type 5 from the other user, added n0 first.
            backend.store.addNotice(me.uid, bob.uid, 5, 3, bob.uid, 0, "n" + i);
        }
        backend.signIn(me.uid);
        MsgDetailActivity notices = open(MsgDetailActivity.class, new Intent().putExtra("type", 5));
        ListView list = list(notices, R.id.msg_list);
        // The first page holds 15 of the 16.
        assertEquals(15, count(list));
        // The pull-up handler is called directly rather than by a gesture, and the settle lets the
        // second page arrive.
        notices.onPullUpToRefresh((PullToRefreshListView) notices.findViewById(R.id.msg_list));
        backend.settle();
        assertEquals(16, count(list));
        // The appended 16th row is n0, the first notice added.
        assertEquals("n0", text(row(list, 15), R.id.msg_content));
    }

    @Test
    public void twoUsersChatTextEmojiWorkAndPictureArriveInOrderAndTheSessionShowsInTheNotifyTab() throws Exception {
        Store.User me = user("Ann"), bob = user("Bob");
        backend.store.addWork(me.uid, "sunset", "{}", PNG, 0);
        File picture = File.createTempFile("pic", ".png");
        Files.write(picture.toPath(), PNG);
        // Seeding the picker's static selection means the image picker returns this file without
        // any tapping.
        ImageSelectActivity.selection.add(Uri.fromFile(picture));
        backend.signIn(me.uid);
        View tab = notifyTab(Robolectric.buildActivity(MainActivity.class));

        ChatActivity chat = chat(bob);
        View screen = chat.findViewById(android.R.id.content);
        ((EditText) chat.findViewById(R.id.input_et)).setText("hello");
        click(screen, R.id.send_iv);
        click(screen, R.id.emjoy_iv);
        AdapterView<?> emoji = (AdapterView<?>) ((ViewPager) chat.findViewById(R.id.emjoy_vp)).getChildAt(0);
        // Position 2 on the first emoji page is the third emoji, which is stored as
        // toshow_emoji_03.
        emoji.performItemClick(null, 2, 2);
        backend.settle();
        click(screen, R.id.send_iv);
        click(screen, R.id.work);
        ChooseWorkActivity works = pick(chat, ChooseWorkActivity.class);
        GridView grid = ((PullToRefreshGridView) works.findViewById(R.id.grid_view)).getRefreshableView();
        // The first work in the picker grid is the only one the signed-in user owns; confirm()
        // then sets the picker's result.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.work).performClick();
        confirm();
        returnResult(chat, works);
        click(screen, R.id.camera);
        returnResult(chat, pick(chat, ImageSelectActivity.class));
        // Waits until the store holds all four messages before the chat is left.
        Backend.until(() -> backend.store.messages.size() == 4);
        click(screen, R.id.left_btn);
        assertTrue(chat.isFinishing());
        // The Notify tab built before the chat opened now lists a session with the other user.
        assertEquals("Bob", text(row((ListView) tab.findViewById(R.id.msg_list), 0), R.id.nickname));

        // Signing in as the other user makes the same store serve the conversation from their
        // side.
        backend.signIn(bob.uid);
        ChatActivity bobs = chat(me);
        ListView rows = list(bobs, R.id.listview);
        assertEquals(4, count(rows));
        assertEquals("hello", text(row(rows, 0), R.id.content_tv));
        // getItemAtPosition counts the list's header, so position 2 is the second message, the
        // emoji, while row(rows, 2) is the third, the work card.
        assertEquals("toshow_emoji_03", ((ChatMessage) rows.getItemAtPosition(2)).getContent());
        assertEquals("sunset", text(row(rows, 2), R.id.name));
        row(rows, 3).findViewById(R.id.pic_iv).performClick();
        assertEquals(ZoomActivity.class.getName(), shadowOf(bobs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingTheChatLoadsOlderMessagesUntilThereAreNoMore() {
        Store.User me = user("Ann"), bob = user("Bob");
        for (int i = 0; i < 21; i++) {
            // Fixed timestamps 1000 to 1020 give the 21 messages a strict order.
            backend.store.addMessage(bob.uid, me.uid, "RC:TxtMsg", "m" + i).timestamp = 1000 + i;
        }
        backend.signIn(me.uid);
        ChatActivity chat = chat(bob);
        PullToRefreshListView pull = (PullToRefreshListView) chat.findViewById(R.id.listview);
        // The chat's first fragment is the ChatFragment whose onRefresh loads older messages.
        ChatFragment fragment = (ChatFragment) chat.getSupportFragmentManager().getFragments().get(0);
        // The first page begins at m1, so it holds the 20 newest of the 21.
        assertEquals("m1", text(row(pull.getRefreshableView(), 0), R.id.content_tv));
        fragment.onRefresh(pull);
        backend.settle();
        assertEquals(21, count(pull.getRefreshableView()));
        assertEquals("m0", text(row(pull.getRefreshableView(), 0), R.id.content_tv));
        // A second pull finds nothing older than m0 and only toasts.
        fragment.onRefresh(pull);
        backend.settle();
        assertEquals(chat.getString(R.string.nomore), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTopicAndAUserCardArriveAsTheirCards() {
        Store.User me = user("Ann"), bob = user("Bob"), cat = user("Cat");
        // Following the third user is what puts them in the friend picker.
        backend.store.follow(me.uid, cat.uid, true);
        backend.store.addTopic(me.uid, 2, "Cats", "", 0);
        backend.signIn(me.uid);
        ChatActivity chat = chat(bob);
        View screen = chat.findViewById(android.R.id.content);
        click(screen, R.id.send_iv);
        click(screen, R.id.painting);
        ChooseTopicActivity topics = pick(chat, ChooseTopicActivity.class);
        list(topics, R.id.list).performItemClick(null, 1, 0);   // the header is row 0
        confirm();
        returnResult(chat, topics);
        click(screen, R.id.businesscard);
        ChooseFriendActivity friends = pick(chat, ChooseFriendActivity.class);
        list(friends, R.id.list).performItemClick(null, 1, 0);
        confirm();
        returnResult(chat, friends);

        ListView rows = list(chat, R.id.listview);
        assertEquals("Cats", text(row(rows, 0), R.id.name));
        assertEquals("Cat", text(row(rows, 1), R.id.name));
        // The cards are stored as JSON content carrying the topic title and the card user's
        // nickname.
        assertTrue(backend.store.messages.get(0).content.contains("\"topictitle\":\"Cats\""));
        assertTrue(backend.store.messages.get(1).content.contains("\"nickname\":\"Cat\""));
    }

    @Test
    public void aBlankMessageIsNotSent() {
        Store.User me = user("Ann"), bob = user("Bob");
        backend.signIn(me.uid);
        ChatActivity chat = chat(bob);
        ((EditText) chat.findViewById(R.id.input_et)).setText("   ");
        click(chat.findViewById(android.R.id.content), R.id.send_iv);
        assertEquals(chat.getString(R.string.donot_send_null), ShadowToast.getTextOfLatestToast());
        // Input of spaces only is refused with a toast, and the store receives nothing.
        assertTrue(backend.store.messages.isEmpty());
    }

    @Test
    public void aWorkIsSentToAFriendFoundByNameInShareToFriend() {
        Store.User me = user("Ann"), bob = user("Bob"), cat = user("Cat");
        Store.Work work = backend.store.addWork(me.uid, "sunset", "{}", PNG, 0);
        // A message from the third user makes them a recent session, which the share screen lists
        // before any search.
        backend.store.addMessage(cat.uid, me.uid, "RC:TxtMsg", "hi");
        backend.signIn(me.uid);
        Activity host = Robolectric.setupActivity(Activity.class);
        // The work id goes in as a string with the work card message type.
        ShareToFriendActivity.start(host, work.workid + "", "RC:TSWork");
        ShareToFriendActivity share = next(host, ShareToFriendActivity.class);
        ListView list = list(share, R.id.list);
        assertEquals("Cat", text(row(list, 0), R.id.fan_name));   // the recent sessions
        ((EditText) share.findViewById(R.id.input)).setText("bo");
        // Typing bo narrows the list to the one user whose name matches; the settle lets that
        // search come back.
        backend.settle();
        assertEquals(1, count(list));
        list.performItemClick(null, 1, 0);   // the header is row 0
        confirm();
        // Confirming opens a chat with the chosen user, already showing the shared work's card.
        ChatActivity chat = next(share, ChatActivity.class);
        assertEquals("Bob", text(chat.findViewById(android.R.id.content), R.id.title));
        assertEquals("sunset", text(row(list(chat, R.id.listview), 0), R.id.name));
    }
}
