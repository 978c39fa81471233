/*
 * Describes the topic or work a feed entry acts on, as Gson reads it: the author's uid and
 * nickname, a work id, a topic id and title, a work count, a list of WorkBrief entries and a
 * relative pngUrl. getCoverUrl turns pngUrl into a full image address with its own size suffix,
 * while getPngUrl returns the relative path unchanged. FeedItem and SubFeed both use this class
 * for their action.
 */
package cn.dorbevik.toshow.model.follow.feed;

import cn.dorbevik.toshow.network.entity.WorkBrief;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicModel {
    @SerializedName("uid")
    int uid;

    @SerializedName("nickname")
    String nickname;

    @SerializedName("workid")
    int workId;

    @SerializedName("topicid")
    int topicId;

    @SerializedName("topictitle")
    String topicTitle;

    /**
     * Read from its own key and not tied to topicWorks; setTopicWorks leaves it unchanged, so a
     * count of 12 can sit beside a list of 3.
     */
    @SerializedName("topicworkcount")
    int topicWorkCount ;

    @SerializedName("pngurl")
    String pngUrl;

    /**
     * Null when the topicworks key is missing.
     */
    @SerializedName("topicworks")
    List<WorkBrief> topicWorks;

    public String getNickname() {
        return nickname;
    }

    public void setTopicWorkCount(int topicWorkCount) {
        this.topicWorkCount = topicWorkCount;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public int getTopicWorkCount() {
        return topicWorkCount;
    }

    public List<WorkBrief> getTopicWorks() {
        return topicWorks;
    }

    public int getUid() {
        return uid;
    }

    public int getWorkId() {
        return workId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCoverUrl() {
        // Uses its own size suffix, not the ones in WorkModel or CollectionModel; a null pngUrl
        // becomes the text null in the address.
        return "http://images.example" + pngUrl + "@500w_1wh.jpeg";
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    public String getPngUrl() {
        return pngUrl;
    }

    public void setTopicWorks(List<WorkBrief> topicWorks) {
        this.topicWorks = topicWorks;
    }
}
