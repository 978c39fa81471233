package cn.dorbevik.toshow.paintsettings;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class PaintSettingsResponse extends BaseResponse2 {

    @SerializedName("result")
    private PaintSettings settings;

    //================== setters

    public void setSettings(PaintSettings settings) {
        this.settings = settings;
    }

    //================== getters

    public PaintSettings getSettings() {
        return settings;
    }
}
