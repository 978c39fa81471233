package cn.dorbevik.toshow;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import backend.Store;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.mainui.MentionFriendActivity;
import cn.dorbevik.toshow.mainui.RepostWorkActivity;
import cn.dorbevik.toshow.view.LinkEnabledEditText;

import static org.junit.Assert.assertEquals;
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
