/*
 * Walks the app from its launcher activity through every screen it starts, printing each one, so
 * the app can be run and watched with no device. The launcher is found by resolving a
 * MAIN/LAUNCHER intent in the app's own package, so the walk begins wherever the manifest points.
 * Each screen is built, given time for its requests and delayed posts, printed by describe, then
 * asked for the activity it started; if it started none, press clicks the first visible button,
 * after paging any pager to its end. The walk stops when no screen follows or after ten screens.
 */
package cn.dorbevik.toshow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the replacement backend and the manifest's launcher activity under
 * Robolectric. It prints each screen, plays a pager to its last page and presses the button shown
 * there when a screen starts nothing by itself, and follows every activity the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void start() {
        // A signed-in user, so the start lands on MainActivity; the home's topics page reads two groups.
        backend.signIn(backend.store.addUser("13800000001", "pw", "me").uid);
        backend.store.addTopicGroup(2, "Hot");
        backend.store.addTopicGroup(3, "New");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Intent next = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // The cap of ten screens ends the walk even if two screens keep starting each other.
        for (int screens = 0; next != null && screens < 10; screens++) {
            Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            backend.settle();
            // Two seconds of main-looper time let timed posts run, such as a splash delay before
            // it starts the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            print(activity);
            // A screen that started another by itself wins; pressing is only tried when it started
            // none.
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null && press(activity.getWindow().getDecorView())) {
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Robolectric needs the class to build the activity, and the intent holds only its
            // name; a missing class is turned into an unchecked failure.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        StringBuilder screen = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void describe(View view, StringBuilder out) {
        // Hidden views and their whole subtrees are skipped, so only what a user would see is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(view instanceof Button ? "[" + ((TextView) view).getText() + "]"
                    : ((TextView) view).getText()).append('\n');
        } else if (view.isClickable() && view.getId() > 0 && !(view instanceof ViewGroup)) {
            out.append("  [").append(view.getResources().getResourceEntryName(view.getId())).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Pages a pager to its end and clicks the one button shown there; false if there is none. */
    private static boolean press(View view) {
        // Only a pager with an adapter is paged; idling the looper lets it lay out the last page,
        // so a button shown only there can be found below.
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            ViewPager pager = (ViewPager) view;
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // isShown requires every ancestor to be visible, so a button on a hidden page is not
        // clicked; the search is depth-first and stops at the first click.
        if (view instanceof Button && view.isShown()) {
            System.out.println("  (presses [" + ((Button) view).getText() + "])");
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
