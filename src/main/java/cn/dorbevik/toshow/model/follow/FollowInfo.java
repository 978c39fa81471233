/*
 * Carries a followed user's id, nickname, role, description, tag list and total between Android
 * components through a Parcel. A Parcel holds no field names, so writeToParcel and the Parcel
 * constructor must write and read the six fields in the same order and with matching types.
 * CREATOR is the entry point the system uses to rebuild instances.
 */
package cn.dorbevik.toshow.model.follow;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FollowInfo implements Parcelable{
    public int userId;

    public String nickname;

    public int roleType;

    public String description;

    public List<String> tags;

    public int total;

    public  FollowInfo() {

    }

    /**
     * Android finds this static field by name when unparceling; it delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<FollowInfo> CREATOR = new Parcelable.Creator<FollowInfo>() {

        @Override
        public FollowInfo createFromParcel(Parcel source) {
            return new FollowInfo(source);
        }

        @Override
        public FollowInfo[] newArray(int size) {
            return new FollowInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.nickname);
        dest.writeInt(this.roleType);
        dest.writeString(this.description);
        dest.writeStringList(this.tags);
        dest.writeInt(this.total);
    }

    protected FollowInfo(Parcel in) {
        this.userId = in.readInt();
        this.nickname = in.readString();
        this.roleType = in.readInt();
        this.description = in.readString();
        // Pairs with writeStringList in writeToParcel and yields a new ArrayList.
        this.tags = in.createStringArrayList();
        this.total = in.readInt();
    }
}
