/*
 * Carries the nearby users found under the JSON result key, extending BaseResponse2; each element
 * is a NearbyUser, which itself extends BaseResponse2.
 */
package cn.dorbevik.toshow.network.entity;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

public class NearbyUserListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<NearbyUser> profiles;

    public void setProfiles(List<NearbyUser> profiles) {
        this.profiles = profiles;
    }

    public List<NearbyUser> getProfiles() {
        return profiles;
    }
}
