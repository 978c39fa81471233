/*
 * Keeps process-wide state for the app. onCreate stores the running instance in a static field,
 * and getInstance, getAppContext and the lazily built Volley queue all read that field, so none of
 * them may be called before onCreate has run. Screens add and remove themselves in an activity
 * list, so restartToMain can finish them all before it relaunches MainActivity in a fresh task.
 */
package cn.dorbevik.toshow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import cn.dorbevik.toshow.mainui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the one Volley queue and the list of live activities.
 */
public class ApplicationEx extends Application {

    private static ApplicationEx instance;
    private static RequestQueue requestQueue;

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ApplicationEx getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Synchronized, so two threads asking at once still build only one queue; the first call
     * creates it from the application context.
     */
    public static synchronized RequestQueue getRequestManager() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getAppContext());
        }
        return requestQueue;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Closes every open screen and starts the app again at MainActivity.
     */
    public void restartToMain() {
        // Walks a copy of the list, so the loop is not disturbed if removeActivity changes the
        // list while the screens close.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // drops whatever is left of the old task, so MainActivity becomes its only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
