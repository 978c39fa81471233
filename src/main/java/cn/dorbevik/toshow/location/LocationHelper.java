/*
 * Gets a single position fix from the AMap location SDK and keeps its longitude, latitude,
 * province and city for later reads. The constructor creates the client and registers this object
 * as its listener. setNeedAddress and setGpsFirst take effect only if called before startLocation,
 * which copies them into the options. When the SDK reports a result, onLocationChanged stores it
 * if it succeeded, stops the client and calls the LocationListener. After destroy releases the
 * client, startLocation does nothing.
 */
package cn.dorbevik.toshow.location;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper implements AMapLocationListener {

    public interface LocationListener {
        void onLocationReady();
    }

    /**
     * May stay null; onLocationChanged checks it before notifying.
     */
    private LocationListener listener;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption clientOption = null;
    /**
     * Read only in applyClientOptions, so a change made after startLocation waits until the next
     * start.
     */
    private boolean needAddress = true;
    private boolean gpsFirst = false;

    /**
     * These stay at 0.0 and null until a result with error code 0 arrives. A failed result leaves
     * the previous values in place.
     */
    private double longitude;
    private double latitude;
    private String province;
    private String city;

    public LocationHelper(Context context) {
        locationClient = new AMapLocationClient(context);
        clientOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
    }

    /**
     * Copies needAddress and gpsFirst into the options on each start; every other setting is fixed
     * here.
     */
    private void applyClientOptions() {
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置是否优先返回GPS定位结果
        clientOption.setGpsFirst(gpsFirst);

        //设置是否开启缓存
        clientOption.setLocationCacheEnable(true);

        //获取一次定位结果
        clientOption.setOnceLocation(true);

        //设置是否返回地址信息
        clientOption.setNeedAddress(needAddress);

        //设置是否允许模拟位置
        clientOption.setMockEnable(false);

        clientOption.setWifiActiveScan(true);

        clientOption.setInterval(2000);
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /**
     * Nulls both fields, so any later startLocation call skips its work; a new LocationHelper is
     * needed to locate again.
     */
    public void destroy() {
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        locationClient = null;
        clientOption = null;
    }

    /**
     * Skips when destroyed or already started, so repeated calls while a fix is pending do not
     * restart the client.
     */
    public void startLocation() {
        if (locationClient != null) {
            if (!locationClient.isStarted()) {
                //启动定位
                applyClientOptions();
                locationClient.setLocationOption(clientOption);
                locationClient.startLocation();
            }
        }

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Any non-null result, whether success or failure, stops the client and fires the
        // listener. A notified listener may therefore find the getters still holding their
        // previous or default values.
        if (amapLocation != null) {
            updateLocation(amapLocation);
            locationClient.stopLocation();
            if (listener != null) {
                listener.onLocationReady();
            }
        }
    }

    /**
     * Only error code 0 updates the fields, and all four are overwritten together.
     */
    private void updateLocation(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            //省
            province = location.getProvince();
            //城市
            city = location.getCity();
        }
    }

    /**
     * Set this before startLocation, because a result that arrives while the listener is null
     * notifies no one.
     */
    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * 根据定位结果返回定位信息的字符串
     */
    private synchronized static String buildLocationReport(AMapLocation location) {
        if (location == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        //errCode等于0代表定位成功，其他的为定位失败
        if (location.getErrorCode() == 0) {
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + location.getLocationType() + "\n");
            sb.append("经    度    : " + location.getLongitude() + "\n");
            sb.append("纬    度    : " + location.getLatitude() + "\n");
            sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + location.getProvider() + "\n");

            if (location.getProvider().equalsIgnoreCase(
                    LocationManager.GPS_PROVIDER)) {
                // 以下信息只有提供者是GPS时才会有
                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : "
                        + location.getSatellites() + "\n");
            } else {
                // 提供者是GPS时是没有以下信息的
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省            : " + location.getProvince() + "\n");
                sb.append("市            : " + location.getCity() + "\n");
                sb.append("城市编码 : " + location.getCityCode() + "\n");
                sb.append("区            : " + location.getDistrict() + "\n");
                sb.append("区域 码   : " + location.getAdCode() + "\n");
                sb.append("地    址    : " + location.getAddress() + "\n");
                sb.append("兴趣点    : " + location.getPoiName() + "\n");
            }
        } else {
            //定位失败
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
        }

        return sb.toString();
    }

}
