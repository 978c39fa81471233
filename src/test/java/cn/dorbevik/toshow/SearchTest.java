/*
 * Drives the search-related screens (nearby users, find friends, contacts matching and keyword
 * search) against the in-process backend under Robolectric. Every test seeds users and works
 * through backend.store, starts a real activity, then calls settle so the server replies reach the
 * views before any list is read. The helpers rows and nicknames turn a list's adapter rows into
 * strings, so one assertEquals can check order and content together. The signed-in user "me" is
 * created before each test and is the viewer for every list.
 */
package cn.dorbevik.toshow;

import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Store;
import cn.dorbevik.toshow.network.entity.NearbyUser;
import cn.dorbevik.toshow.workgroup.WorkItem;
import cn.dorbevik.toshow.adapter.FeedAdapter;
import cn.dorbevik.toshow.mainui.ContactsActivity;
import cn.dorbevik.toshow.mainui.FindFriendActivity;
import cn.dorbevik.toshow.mainui.NearbyActivity;
import cn.dorbevik.toshow.mainui.SearchActivity;
import cn.dorbevik.toshow.mainui.SearchMoreFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public Backend backend = new Backend();

    private Store.User me;

    /**
     * Runs before every test, so each list is loaded as "me"; the findFriends test later gives
     * this same object a position.
     */
    @Before
    public void signIn() {
        me = backend.store.addUser("13800000001", "x", "me");
        backend.signIn(me.uid);
    }

    /** The rows the search list shows: each row's group type and, for a user or work, its name or text. */
    private static List<String> rows(ListView list) {
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; unwrapping it
        // lets the loop index FeedAdapter rows directly, with no header offset.
        FeedAdapter adapter = (FeedAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // In this adapter getItemId returns the row's group type rather than an id, so a user
            // row reads "1 moonlight" and a row of any other type is just its number.
            long type = adapter.getItemId(i);
            rows.add(type + (type == FeedAdapter.TYPE_USER ? " " + adapter.getItem(i).getNickname()
                    : type == FeedAdapter.TYPE_WORK ? " " + adapter.getItem(i).getWorkDescription() : ""));
        }
        return rows;
    }

    /** The nicknames a list shows, in order. */
    private static List<String> nicknames(ListView list) {
        List<String> names = new ArrayList<>();
        // Starting after the header views and stopping before the footers means every position
        // cast here holds a NearbyUser.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((NearbyUser) list.getItemAtPosition(i)).getUser().getNickname());
        }
        return names;
    }

    /**
     * Gives a new user a sex and a position; a user added straight through addUser has no
     * position, as "nowhere" below shows.
     */
    private Store.User placed(String phone, String nickname, int sex, double lat, double lng) {
        Store.User u = backend.store.addUser(phone, "x", nickname);
        u.sex = sex;
        u.position = new double[]{lat, lng};
        return u;
    }

    @Test
    public void nearbyListsUsersByDistanceAndTheGenderFilterNarrowsIt() {
        // the location stand-in places this device at 31.2304, 121.4737
        placed("13900000002", "far girl", 2, 31.30, 121.50);
        // This user sits much closer to the device than "far girl", which is why the expected
        // order puts it first.
        placed("13900000003", "near boy", 1, 31.231, 121.474);
        // Has no position, so it is expected to be left out of the nearby list entirely.
        backend.store.addUser("13900000004", "x", "nowhere");
        NearbyActivity nearby = Robolectric.setupActivity(NearbyActivity.class);
        backend.settle();
        ListView list = ((PullToRefreshListView) nearby.findViewById(R.id.list)).getRefreshableView();
        assertEquals("[near boy, far girl]", nicknames(list).toString());

        // The right-hand button opens a popup; its fourth entry is expected to keep only the sex-2
        // user after the list reloads.
        nearby.findViewById(R.id.right_view).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.fourth).performClick();
        backend.settle();
        assertEquals("[far girl]", nicknames(list).toString());
    }

    @Test
    public void findFriendsFollowsARecommendedUserAndContactsFindsARegisteredNumber() {
        Store.User painter = placed("13900000002", "painter", 1, 31.2404, 121.4737);
        // Set after painter is placed; 0.01 degree of latitude is about 1.11 km, which the row
        // below is expected to show as "1.1km away".
        me.position = new double[]{31.2304, 121.4737};   // 0.01 degree of latitude apart
        FindFriendActivity find = Robolectric.setupActivity(FindFriendActivity.class);
        backend.settle();
        ListView list = ((PullToRefreshListView) find.findViewById(R.id.list)).getRefreshableView();
        // Builds the first data row (just past the headers) straight from the adapter instead of
        // relying on layout.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("painter", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("1.1km away", ((TextView) row.findViewById(R.id.time)).getText().toString());
        row.findViewById(R.id.follow).performClick();
        backend.settle();
        // Checks the follow on the server's record of "me", not on the row's look.
        assertTrue(me.following.contains(painter.uid));

        RoboCursor phoneBook = new RoboCursor();
        phoneBook.setColumnNames(Collections.singletonList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // Only painter's number is registered, so the contacts screen is expected to list painter
        // alone, even though that number is written with spaces and the other rows are null or
        // unknown.
        phoneBook.setResults(new Object[][]{{"139 0000 0002"}, {null}, {"137-0000-0009"}});
        shadowOf(find.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneBook);
        // Adapter position 1 holds the row with the contacts entry; clicking it starts
        // ContactsActivity, which is launched by hand next.
        list.getAdapter().getView(1, null, list).findViewById(R.id.contacts).performClick();
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
                shadowOf(find).getNextStartedActivity()).setup().get();
        backend.settle();
        assertEquals("[painter]", nicknames(((PullToRefreshListView) contacts.findViewById(R.id.list)).getRefreshableView()).toString());
    }

    @Test
    public void aNicknameAndAWorksTextShowTheirGroupsThenLookMore() {
        Store.User moon = backend.store.addUser("13900000002", "x", "moonlight");
        backend.store.addUser("13900000003", "x", "sun");
        // Adds four works by moonlight, "moon 0" to "moon 3", each with an empty JSON body, empty
        // image bytes and 0 as the last argument.
        for (int i = 0; i < 4; i++) backend.store.addWork(moon.uid, "moon " + i, "{}", new byte[0], 0);
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        backend.settle();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.listView)).getRefreshableView();
        // with no keyword the groups are recommendations of everything
        String users = search.getString(R.string.user);
        // Position 1 is the first adapter row, because the list has one header; with no keyword,
        // the users group is tagged as recommended.
        assertEquals(users + " recommended", ((WorkItem) list.getItemAtPosition(1)).getTag());
        ((EditText) search.findViewById(R.id.input_et)).setText("moon");
        backend.settle();
        assertEquals(users, ((WorkItem) list.getItemAtPosition(1)).getTag());
        // Trace: group header 0, user "moonlight" ("sun" does not match), look-more 5, header 0,
        // three works newest first ("moon 3" to "moon 1"), look-more 5; "moon 0" is left for the
        // more page.
        assertEquals("[0, 1 moonlight, 5, 0, 2 moon 3, 2 moon 2, 2 moon 1, 5]", rows(list).toString());

        // "look more" under the works pages through all four with the keyword
        assertEquals("More of Works", ((WorkItem) list.getItemAtPosition(8)).getTag());
        // List position 8 is adapter row 7, the works group's look-more row; idling the main
        // looper lets the fragment it adds be committed before settle loads its page.
        list.performItemClick(null, 8, 0);
        shadowOf(Looper.getMainLooper()).idle();
        backend.settle();
        android.support.v4.app.Fragment page = null;
        // The fragment manager may hold other fragments, so the page is found by type; if none is
        // found, page stays null and the next line throws.
        for (android.support.v4.app.Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchMoreFragment) page = f;
        }
        ListView more = ((PullToRefreshListView) page.getView().findViewById(R.id.listView)).getRefreshableView();
        // Counts only data rows, so all four works of the keyword must appear here, against three
        // in the grouped list.
        assertEquals(4, more.getAdapter().getCount() - more.getHeaderViewsCount() - more.getFooterViewsCount());
    }
}
