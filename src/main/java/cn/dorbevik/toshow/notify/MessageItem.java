package cn.dorbevik.toshow.notify;

import b.f.a.z.c_2;

/**
 * One notification row. actionType is kept as a raw int, and workInfo and user may be null.
 */
public class MessageItem {

    @c_2("user")
    private MsgUser user;

    @c_2("actiontype")
    private int actionType;

    @c_2("workinfo")
    private WorkImage workInfo;

    @c_2("timestamp")
    private long timestamp;

    @c_2("generaltext")
    private String generalText;

    /**
     * Unlike the other fields, generalId is package-private.
     */
    @c_2("generalid")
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
