/*
 * Checks the two ways the app starts: a first launch through four guide pages to the main screen,
 * and a later launch of a signed-in user through the splash screen to the main screen. The guide
 * screen decides between these by a saved first-launch preference, which its last page sets. The
 * second test also seeds a release, so the main screen offers an update, and it passes the offer's
 * result back by hand to see the download dialog start. Started activities are taken from
 * Robolectric's record of intents and built by the test, as the system would build them.
 */
package cn.dorbevik.toshow;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.mainui.GuideActivity;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.SplashActivity;
import cn.dorbevik.toshow.mainui.UpdateDialog;
import cn.dorbevik.toshow.mainui.UpdateProgressDialog;
import cn.dorbevik.toshow.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void firstStartShowsFourGuidePagesAndTheLastLeadsToMain() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.VP_GuidePage);
        assertEquals(4, pager.getAdapter().getCount());

        // Page index 3 is the last of four; idling lets the pager attach it before its button is
        // looked up.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View button = null;
        // The pager keeps neighbouring pages attached as children too, so the button that counts
        // is the one that is visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View candidate = pager.getChildAt(i).findViewById(R.id.BT_Guide);
            if (candidate.getVisibility() == View.VISIBLE) {
                button = candidate;
            }
        }
        assertNotNull(button);
        button.performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Leaving the guide stores firstLaunch as true, which is what sends the next start to the
        // splash screen.
        assertEquals(true, PrefsUtils.getPref(guide, "firstLaunch", false));
    }

    @Test
    public void laterStartOfASignedInUserGoesThroughSplashToMain() {
        backend.signIn(backend.store.addUser("13800000001", "pw", "me").uid);
        backend.store.addWork(SessionState.userId, "my first", null, null, 0);   // fewer works than the square's four hot rows hold
        backend.store.addRelease("2.0", "Faster brushes", new byte[1]);
        backend.store.addTopicGroup(2, "Hot");   // the home's topics page reads two groups
        backend.store.addTopicGroup(3, "New");
        // With firstLaunch already true, the guide screen forwards to the splash screen at once.
        PrefsUtils.putPref(RuntimeEnvironment.getApplication(), "firstLaunch", true);
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        Intent splashIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // The splash screen starts nothing at first; only after a second of main-looper time does
        // it start the main screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent mainIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        backend.settle();
        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.home).getParent();
        // The tab bar is the parent of the home tab, and it is expected to hold five children.
        assertEquals(5, tabBar.getChildCount());
        assertNotNull(main.findViewById(R.id.content_pager));
        Intent offer = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateDialog.class.getName(), offer.getComponent().getClassName());
        // The release added above makes the main screen offer an update; handing back result code
        // 33 is expected to start the download dialog.
        shadowOf(main).receiveResult(offer, 33, null);
        assertEquals(UpdateProgressDialog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
