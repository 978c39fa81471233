/*
 * Starts a manual, expedited sync for an account named after the stored nickname, and registers
 * that account with AccountManager first; nothing happens while no nickname is set.
 */
package cn.dorbevik.toshow.syncadapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.dorbevik.toshow.prefs.UserPreferences;

public class SyncAccountHelper {
    private Context context;

    public SyncAccountHelper(Context context) {
        this.context = context;
    }

    public void requestSync() {
        Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean(
                ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(
                ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // TextUtils.isEmpty is true for both null and "", so a user without a nickname never gets
        // an account or a sync.
        if (TextUtils.isEmpty(UserPreferences.getNickname(context))) {
            return;
        }
        ContentResolver.requestSync(getOrCreateAccount(context),
                "cn.dorbevik.toshow.syncadapter.provider",
                settingsBundle);
    }
    private Account getOrCreateAccount(Context context) {
        Account account = new Account(UserPreferences.getNickname(context),
                "toshow.com");
        AccountManager manager = (AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE);
        // addAccountExplicitly returns false and changes nothing when the account already exists;
        // the result is ignored, so later calls reuse the same account.
        manager.addAccountExplicitly(account, null, null);
        return account;
    }

}
