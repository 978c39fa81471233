package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class UnreadCountResponse extends BaseResponse2 {


    @SerializedName("result")
    private UnreadCount counts;

    //================== setters

    public void setCounts(UnreadCount counts) {
        this.counts = counts;
    }

    //================== getters

    public UnreadCount getCounts() {
        return counts;
    }
}
