/*
 * One entry in a notification list: the acting user, an action type code, the work concerned, a
 * timestamp and a general text and id. Gson fills it from the annotated keys; callers pick what to
 * show from actionType, as nothing here interprets it.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;

public class MessageItem {

    @SerializedName("user")
    private MsgUser user;

    /**
     * An int code whose meaning is set by the server; nothing here checks its value.
     */
    @SerializedName("actiontype")
    private int actionType;

    @SerializedName("workinfo")
    private WorkImage workInfo;

    @SerializedName("timestamp")
    private long timestamp;

    /**
     * Free text and a numeric id carried with the entry; this class stores them and does nothing
     * else with them.
     */
    @SerializedName("generaltext")
    private String generalText;

    /**
     * Package-private, unlike the other fields, so code in this package can read it without the
     * getter.
     */
    @SerializedName("generalid")
    int generalId;

    public void setUser(MsgUser user) {
        this.user = user;
    }

    public int getGeneralId() {
        return generalId;
    }

    public String getGeneralText() {
        return generalText;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public MsgUser getUser() {
        return user;
    }

    public WorkImage getWorkInfo() {
        return workInfo;
    }

    public void setWorkInfo(WorkImage workInfo) {
        this.workInfo = workInfo;
    }

    public void setGeneralId(int generalId) {
        this.generalId = generalId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setGeneralText(String generalText) {
        this.generalText = generalText;
    }
}
