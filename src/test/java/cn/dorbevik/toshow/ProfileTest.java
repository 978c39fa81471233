package cn.dorbevik.toshow;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import cn.dorbevik.toshow.mainui.BlockListActivity;
import cn.dorbevik.toshow.mainui.FansActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.share.ProfileSharePopup;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profiles through their screens: a user's page, its four tabs, follows and fans, the block list. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule public Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    private Store.User user(String name) {
        return backend.store.addUser(null, null, name);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        backend.settle();
        return activity;
    }

    private ProfileActivity profile(int uid) {
        return open(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("profile_user_id", uid));
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void click(View v) {
        v.performClick();
        backend.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of every TextView under v with the given id. */
    private static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    private static Fragment page(FragmentActivity a, int pagerId, int position) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    @Test
    public void followingAnotherUserRaisesTheirFansCount() {
        Store.User me = user("me"), ann = user("ann");
        backend.signIn(me.uid);
        ProfileActivity screen = profile(ann.uid);
        assertEquals("ann", text(screen, R.id.user_name));
        assertEquals(app.getString(R.string.fans, 0), text(screen, R.id.fans_num));

        click(screen.findViewById(R.id.left_text));
        assertTrue(me.following.contains(ann.uid));
        assertEquals(app.getString(R.string.profile_followed), text(screen, R.id.left_text));
        assertEquals(app.getString(R.string.fans, 1), text(profile(ann.uid), R.id.fans_num));
    }

    @Test
    public void followsAndFansCountsOpenTheirOwnLists() {
        Store.User ann = user("ann"), bob = user("bob"), cat = user("cat");
        backend.store.follow(ann.uid, bob.uid, true);
        backend.store.follow(cat.uid, ann.uid, true);
        ProfileActivity screen = profile(ann.uid);
        int[] counts = {R.id.follow_num, R.id.fans_num};
        List<List<String>> shown = new ArrayList<>();
        for (int count : counts) {
            click(screen.findViewById(count));
            Intent intent = started();
            FansActivity fans = open(FansActivity.class, intent);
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
        ProfileActivity screen = profile(ann.uid);
        int[] counts = new int[3];
        for (int i = 0; i < 3; i++) {
            AbsListView list = findList(page(screen, R.id.profile_pager, i).getView());
            counts[i] = list.getAdapter().getCount();
        }
        assertEquals("[2, 1, 1]", java.util.Arrays.toString(counts));
        assertEquals(asList("boats"), texts(page(screen, R.id.profile_pager, 2).getView(), R.id.name));
    }

    private static AbsListView findList(View v) {
        if (v instanceof AbsListView) return (AbsListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void deletingAnOwnWorkFromTheWorksTab() {
        Store.User ann = user("ann");
        Store.Work sea = backend.store.addWork(ann.uid, "sea", null, null, 0);
        backend.signIn(ann.uid);
        ProfileActivity screen = profile(ann.uid);
        AbsListView grid = findList(page(screen, R.id.profile_pager, 1).getView());
        grid.getAdapter().getView(0, null, grid).performLongClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.settle();
        assertFalse(backend.store.works.containsKey(sea.workid));
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("0", text(screen, R.id.work_num));
    }

    @Test
    public void blockFromThePopupUnblockFromTheList() {
        Store.User me = user("me"), ann = user("ann");
        backend.signIn(me.uid);
        click(profile(ann.uid).findViewById(R.id.more));
        ProfileSharePopup popup = open(ProfileSharePopup.class, started());
        click(popup.findViewById(R.id.block_layout));

        BlockListActivity blocks = open(BlockListActivity.class, new Intent(app, BlockListActivity.class));
        assertEquals(asList("ann"), texts(blocks.findViewById(R.id.block_list), R.id.block_name));
        AbsListView list = findList(blocks.findViewById(R.id.block_list));
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.remove));
        assertEquals(0, list.getAdapter().getCount());
        BlockListActivity again = open(BlockListActivity.class, new Intent(app, BlockListActivity.class));
        assertTrue(texts(again.findViewById(R.id.block_list), R.id.block_name).isEmpty());
    }
}
