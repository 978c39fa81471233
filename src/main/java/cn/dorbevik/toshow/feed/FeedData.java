/*
 * Payload of a feed response: the list of works under "worklist" and the topic header under
 * "topicinfo". When Gson finds no matching key, the field stays null, so callers should expect
 * either to be absent.
 */
package cn.dorbevik.toshow.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedData {

    @SerializedName("worklist")
    List<Work> workList;

    @SerializedName("topicinfo")
    private TopicInfo topicInfo;

    public List<Work> getWorkList() {
        return workList;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setWorkList(List<Work> workList) {
        this.workList = workList;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }
}
