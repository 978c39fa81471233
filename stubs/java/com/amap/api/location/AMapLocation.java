// Stand-in for the AMap location SDK's AMapLocation: a Location with AMap's result code and
// address fields.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String province;
    private final String city;

    public AMapLocation(double latitude, double longitude, String province, String city) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.province = province;
        this.city = city;
    }

    /**
     * Always 0 here; AMap reports a nonzero code when locating fails.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getLocationDetail() {
        return "";
    }

    public int getLocationType() {
        return 0;
    }

    public int getSatellites() {
        return 0;
    }

    public String getCountry() {
        return "中国";
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getPoiName() {
        return "";
    }
}
