/*
 * Holds one share's metadata and thumbnail bytes, set once by the constructor and read back
 * through getters. toJson writes six of the fields into a JSON string; description and thumbnail
 * are reached only through their getters.
 */
package cn.dorbevik.toshow.share3;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRecord {

    private long dateTime;
    private int duration;
    private int fromWork;
    private int power;
    private int uid;
    private String nickName;
    private String description;
    private byte[] thumbnail;


    public ShareRecord(long dateTime, int duration, int fromWork, int power, int uid, String nickName, String description, byte[] thumbnail) {

        this.dateTime = dateTime;
        this.duration = duration;
        this.fromWork = fromWork;
        this.power = power;
        this.uid = uid;
        this.nickName = nickName;
        this.description = description;
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public long getDateTime() {
        return dateTime;
    }

    /**
     * Renames two fields on output, duration as "creatingduration" and nickName as "fromNickName".
     * A JSONException is printed and swallowed, and the object as built so far is still returned.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("dateTime", dateTime);
            object.put("creatingduration", duration);
            object.put("fromWork", fromWork);
            object.put("power", power);
            object.put("uid", uid);
            object.put("fromNickName", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }
}
