// Stand-in for the AMap location SDK's AMapLocationClient: startLocation reports one fixed position
// to the listener on the main thread. Latitude and longitude come from the system properties
// toshow.lat / toshow.lng (default 31.2304 / 121.4737, Shanghai); province and city are 上海市.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is dropped; AMap's client follows it, for example repeating fixes at the set
     * interval.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        started = true;
        final AMapLocation fix = new AMapLocation(Double.parseDouble(System.getProperty("toshow.lat", "31.2304")),
                Double.parseDouble(System.getProperty("toshow.lng", "121.4737")), "上海市", "上海市");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && listener != null) listener.onLocationChanged(fix);
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
