/*
 * Response wrapper carrying a list of TopicGroup under the "result" key, on top of what
 * BaseResponse2 provides.
 */
package cn.dorbevik.toshow.banner;

import cn.dorbevik.toshow.api2.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicGroupResponse extends BaseResponse2 {
    public void setResult(List<TopicGroup> result) {
        this.result = result;
    }

    public List<TopicGroup> getResult() {
        return result;
    }

    /**
     * Lets callers build a response directly from an already grouped list.
     */
    public TopicGroupResponse (List<TopicGroup> result){
        this.result = result;
    }

    @SerializedName("result")
    List<TopicGroup> result;

}
