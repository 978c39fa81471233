package cn.dorbevik.toshow.profileresult;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class CountResponse extends BaseResponse2 {


    @SerializedName("result")
    int count;

    //================== setters

    public void setCount(int count) {
        this.count = count;
    }

    //================== getters

    public int getCount() {
        return count;
    }


}
