/*
 * Describes one nearby user as Gson reads it: the profile, a list of brief works, a distance and a
 * mobile string, each under its own JSON key.
 */
package cn.dorbevik.toshow.network.entity;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.model.profile.UserModel;

import java.util.List;

public class NearbyUser extends BaseResponse2 {

    @SerializedName("user")
    UserModel user;
    @SerializedName("works")
    List<WorkBrief> works;

    /**
     * distance defaults to 0 when the key is missing, which reads the same as a user at zero
     * distance.
     */
    @SerializedName("distance")
    int distance;
    @SerializedName("mobile")
    String mobile;

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public String getMobile() {
        return mobile;
    }

    public UserModel getUser() {
        return user;
    }

    public List<WorkBrief> getWorks() {
        return works;
    }

    public void setWorks(List<WorkBrief> works) {
        this.works = works;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
