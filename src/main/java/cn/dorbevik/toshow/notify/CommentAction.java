/*
 * Notification for a comment on a work: the work id, an image path and the comment text.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;

public class CommentAction extends Action {
    @SerializedName("workid")
    private int workId;
    @SerializedName("pngurl")
    private String pngUrl;
    @SerializedName("content")
    private String content;

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public String getPngUrl() {
        return "http://img.app.example" + pngUrl + "@180w_1wh.jpeg";
    }

    public int getWorkId() {
        return workId;
    }

    /**
     * Prints the stored path, not the full URL that getPngUrl returns.
     */
    @Override
    public String toString() {
        return "CommentAction{" +
                "workId=" + workId +
                ", pngUrl='" + pngUrl + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
