/*
 * Response wrapper mapping the "result" key to a flat list of Topic, alongside the fields
 * inherited from BaseResponse2.
 */
package cn.dorbevik.toshow.feed;

import cn.dorbevik.toshow.api2.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<Topic> result;

    public void setResult(List<Topic> result) {
        this.result = result;
    }

    public List<Topic> getResult() {
        return result;
    }
}
