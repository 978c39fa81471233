/*
 * Exposes an AuthenticatorImpl to the system: onCreate builds it with this service as context, and
 * onBind hands out its binder.
 */
package cn.dorbevik.toshow.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {

    private AuthenticatorImpl authenticator;
    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        authenticator = new AuthenticatorImpl(this);
    }
}
