package cn.dorbevik.toshow.pushswitch;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class PushSwitchResponse extends BaseResponse2 {


    @SerializedName("result")
    private PushSwitchModel switchModel;

    public PushSwitchModel getSwitchModel() {
        return switchModel;
    }

    //============toString


    @Override
    public String toString() {
        return "PushSwitchResponse{" +
                "pushSwitchModel=" + switchModel +
                '}';
    }
}
