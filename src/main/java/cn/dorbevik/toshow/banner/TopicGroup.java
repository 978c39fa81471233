/*
 * Named group of topics as read from JSON, mapping the "group", "groupname" and "topiclist" keys
 * onto its three fields.
 */
package cn.dorbevik.toshow.banner;

import cn.dorbevik.toshow.feed.Topic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicGroup {


    @SerializedName("group")
    int groupId;

    /**
     * Sets all three fields at once; the field declarations that follow this constructor are still
     * plain instance fields, so their position in the class has no effect on it.
     */
    public TopicGroup(int groupId, String groupName, List<Topic> topicList) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.topicList = topicList;
    }

    @SerializedName("groupname")
    String groupName;

    @SerializedName("topiclist")
    List<Topic> topicList;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }
}
