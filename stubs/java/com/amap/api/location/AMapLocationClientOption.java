// Stand-in for the AMap location SDK's AMapLocationClientOption: the client's settings (the
// stand-in client gives one fixed position whatever they are).
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * AMap also has Battery_Saving and Device_Sensors modes.
     */
    public enum AMapLocationMode { Hight_Accuracy }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setMockEnable(boolean enable) {
    }

    public void setWifiActiveScan(boolean enable) {
    }

    public void setInterval(long millis) {
    }
}
