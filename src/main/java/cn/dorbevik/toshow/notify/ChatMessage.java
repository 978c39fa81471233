/*
 * Carries one chat message between two user ids, read from and written to JSON by Gson under the
 * key names in the annotations. The constructor sets every field except remark, which stays null
 * until setRemark is called.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatMessage implements Serializable { //消息model

    /**
     * Sender and receiver ids are plain ints, mapped from the keys uid and touid.
     */
    @SerializedName("uid")
    private int senderId;

    @SerializedName("touid")
    private int receiverId;

    /**
     * The meaning of each type value is decided by callers; nothing here checks or limits it.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("content")
    private String content;

    /**
     * Has no SerializedName, so Gson uses the field name itself as its JSON key.
     */
    private String remark;

    public ChatMessage(int senderId, int receiverId, String content, long timestamp, int type) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.content = content;
        this.timestamp = timestamp;
        this.type = type;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public int getType() {
        return type;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getRemark() {
        return remark;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public String getContent() {
        return content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
