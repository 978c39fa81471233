/*
 * Response wrapper whose "result" key deserializes into a list of Banner; whatever else the
 * response holds comes from BaseResponse2.
 */
package cn.dorbevik.toshow.banner;

import cn.dorbevik.toshow.api2.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerResponse extends BaseResponse2 {

    @SerializedName("result")
    List<Banner> result;

    public void setResult(List<Banner> result) {
        this.result = result;
    }

    public List<Banner> getResult() {
        return result;
    }
}
