/*
 * Holds one comment as Gson reads it from JSON, mapping the keys commentid, nickname and
 * commentstr onto the id, the author nickname and the text. Setters let code build or edit a
 * comment by hand, and toString prints all three fields.
 */
package cn.dorbevik.toshow.model.follow;

import com.google.gson.annotations.SerializedName;

public class CommentModel {

    @SerializedName(value = "commentid")
    private int commentId;

    @SerializedName(value = "nickname")
    private String nickname;

    @SerializedName(value = "commentstr")
    private String commentContent;

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null nickname or content prints as
        // 'null'.
        return "CommentModel{" +
                "commentId=" + commentId +
                ", nickname='" + nickname + '\'' +
                ", commentContent='" + commentContent + '\'' +
                '}';
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
