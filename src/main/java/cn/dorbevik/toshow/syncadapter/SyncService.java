package cn.dorbevik.toshow.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service {
    // Storage for an instance of the sync adapter
    private static SyncAdapter syncAdapter;
    // Object to use as a thread-safe lock
    private static final Object syncLock = new Object();

    /*
     * Instantiate the sync adapter object.
     */
    @Override
    public void onCreate() {
        /*
         * Create the sync adapter as a singleton.
         * Set the sync adapter as syncable
         * Disallow parallel syncs
         */
        synchronized (syncLock) {
            // The adapter is static and shared across service instances; the lock keeps two
            // onCreate calls from each building one.
            if (syncAdapter == null) {
                // The application context is passed so the static adapter does not hold on to this
                // service instance.
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }
    /**
     * Return an object that allows the system to invoke
     * the sync adapter.
     *
     */
    @Override
    public IBinder onBind(Intent intent) {
    /*
     * Get the object that allows external processes
     * to call onPerformSync(). The object is created
     * in the base class code when the SyncAdapter
     * constructors call super()
     */
        return syncAdapter.getSyncAdapterBinder();
    }
}
