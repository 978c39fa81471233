package cn.dorbevik.toshow.notify;

import b.f.a.z.c_2;

/**
 * A comment notification that carries the work id, the image path and the comment text.
 */
public class CommentAction extends Action {
    @c_2("workid")
    private int workId;
    @c_2("pngurl")
    private String pngUrl;
    @c_2("content")
    private String content;

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    /**
     * Returns a full image URL, not the raw path; toString prints the raw pngUrl.
     */
    public String getPngUrl() {
        return "http://img.app.example" + pngUrl + "@180w_1wh.jpeg";
    }

    public int getWorkId() {
        return workId;
    }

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
