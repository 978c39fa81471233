/*
 * Serializable record of one work inside a topic, holding its id, relative image path, hide flag
 * and a back reference to its Topic; Topic keeps a list of these under "works".
 */
package cn.dorbevik.toshow.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicWork implements Serializable {

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    @SerializedName("workid") int workId;

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public Topic getTopic() {
        return topic;
    }

    @SerializedName("pngurl") String pngUrl;

    @SerializedName("hide") int hide;

    @SerializedName("topic") Topic topic;

    public int getWorkId() {
        return workId;
    }

    public int getHide() {
        return hide;

    }

    /**
     * Joins the image host, pngUrl and a fixed suffix on every call.
     */
    public String getThumbnailUrl() {
        return "http://img.sketchboard.example" + this.pngUrl + "@180w_1wh.jpeg";
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
