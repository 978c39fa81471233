/*
 * JUnit rule that gives each test a fresh in-process backend.Server, sends the app's HTTP to it
 * through the JVM proxy properties, and resets the session to signed out. It tracks each Volley
 * request of the app from queued to finished, so settle and until can run the main looper until
 * all of them have been delivered. Tests call signIn to start as a logged-in user without going
 * through the login screens.
 */
package cn.dorbevik.toshow;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.Server;
import backend.Store;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.prefs.UserPreferences;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: starts the replacement backend, points the app's HTTP at it through the JVM proxy
 * settings, and runs the main looper until the app's Volley requests have all been delivered.
 */
public class Backend extends ExternalResource {

    /**
     * Static, because the queue and its listener outlive a single rule instance. Identity-based,
     * so every request object is tracked on its own. Access is synchronized because Volley's
     * dispatchers run on their own threads.
     */
    private static final Set<Request<?>> inFlight = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * The queue the listener is already on; the check below keeps to one listener per queue across
     * tests.
     */
    private static RequestQueue watched;

    public Server server;
    public Store store;

    @Override
    protected void before() {
        synchronized (inFlight) {
            inFlight.clear();   // a request a failed test left can never finish
        }
        // each test starts signed out, as the app starts
        SessionState.userId = -1;
        SessionState.phoneNumber = null;
        server = Server.start();
        store = server.store();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Plain-HTTP connections from this JVM now go to the local server's port, whatever host
        // the app addresses.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        // When the app returns the same queue as before, the listener registered then already sees
        // its events, so none is added.
        RequestQueue queue = ApplicationEx.getRequestManager();
        if (queue != watched) {
            watched = queue;
            queue.addRequestEventListener((Request<?> request, int event) -> {
                synchronized (inFlight) {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                        // A request stays counted until Volley reports it finished, which Volley
                        // does after its response or error has been delivered.
                        inFlight.add(request);
                    } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                        inFlight.remove(request);
                    }
                }
            });
        }
    }

    @Override
    protected void after() {
        // ButterKnife takes clicks again only once the looper has run after the last one
        shadowOf(Looper.getMainLooper()).idle();
        // Stops this test's server; the next before() starts its own.
        server.stop();
    }

    /** Signs the device in as uid, the way a login leaves it. */
    public void signIn(int uid) {
        // The store issues the token, so server-side lookups of it resolve to uid, as
        // assertLoggedInAs checks.
        String token = store.issueToken(uid);
        UserPreferences.setUid(RuntimeEnvironment.getApplication(), uid);
        UserPreferences.setToken(RuntimeEnvironment.getApplication(), token);
        SessionState.userId = uid;
        // SessionState.phoneNumber gets the token as well, the same state this method sets up as a
        // login's result.
        SessionState.phoneNumber = token;
    }

    /** Runs the main looper until no request of the app is queued or in flight. */
    public void settle() {
        until(() -> {
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        });
    }

    /** Runs the main looper until the condition holds, and still holds after it, for 30 s at most. */
    public static void until(BooleanSupplier condition) {
        // The deadline is 30 000 ms ahead; a condition still false then fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling runs everything posted to the main looper, including the response deliveries
            // Volley posts from its network threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // What ran on the looper may have sent the next request.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Sleeps 5 ms between rounds so Volley's real threads can progress. Worked case: a
                // request in flight keeps the first check false; once its delivery runs in an
                // idle, both checks see an empty set, unless that delivery queued another request.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
