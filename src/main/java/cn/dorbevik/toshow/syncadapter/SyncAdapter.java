/*
 * Sync adapter that the framework drives through onPerformSync; each run creates a new
 * RequestSender and then calls prepareSync, while both constructors only capture the context's
 * ContentResolver.
 */
package cn.dorbevik.toshow.syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.android.volley.toolbox.RequestFuture;

import cn.dorbevik.toshow.network.RequestSender;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private ContentResolver contentResolver;
    private RequestSender syncTask;
    private boolean autoSync = true;
    private int retryCount = 0;
    private boolean syncEnabled = true;
    private int failCount = 0;

    private static final int MAX_RETRY = 1000;

    /**
     * The log text is ignored; only RequestFuture.newFuture() is called.
     */
    private void logSync(String log) {
        RequestFuture.newFuture();
    }

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        contentResolver = context.getContentResolver();
    }

    /**
     * allowParallelSyncs is passed to the framework base class, which can then run syncs for
     * different accounts at the same time.
     */
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        contentResolver = context.getContentResolver();
    }
    /**
     * The framework calls this on its own worker thread, not the main thread; the request sender
     * is replaced on every run, so one sender is never shared between syncs.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        syncTask = new RequestSender();
        prepareSync();
    }
    private void prepareSync() {

    }

}
