/*
 * Holds a collection's name, relative cover path, work count and a selected flag, read by Gson
 * from JSON and passed between Android components through a Parcel. The three mapped fields come
 * from JSON, while selected has no key mapping and tracks state inside the app. writeToParcel and
 * the Parcel constructor must keep the same four-field order, and getCoverUrl joins the host
 * prefix, the cover path and a size suffix.
 */
package cn.dorbevik.toshow.model.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionModel implements Parcelable {

    @SerializedName("collection_name")
    private String collectionName;

    @SerializedName("collectioncover")
    private String cover;

    @SerializedName("workcount")
    private int workCount;

    /**
     * Has no SerializedName key, and it survives parceling through the byte written in
     * writeToParcel.
     */
    @Expose
    private boolean selected;

    public CollectionModel() {
    }

    public String getCoverUrl() {
        // No separator is inserted, so cover is used as a path fragment; a null cover gives the
        // text null.
        return "http://images.example" + cover + "@280w_1wh.jpeg";
    }

    public String getCollectionName() {
        return collectionName;
    }

    public int getWorkCount() {
        return workCount;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Android needs this for unparceling; it calls the protected Parcel constructor.
     */
    public static final Creator<CollectionModel> CREATOR = new Creator<CollectionModel>() {
        @Override
        public CollectionModel createFromParcel(Parcel in) {
            return new CollectionModel(in);
        }

        @Override
        public CollectionModel[] newArray(int size) {
            return new CollectionModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must match the reads in the Parcel constructor: name, cover, count, then
        // selected.
        parcel.writeString(collectionName);
        parcel.writeString(cover);
        parcel.writeInt(workCount);
        // Written as one byte, 1 for true and 0 for false.
        parcel.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    protected CollectionModel(Parcel in) {
        this.collectionName = in.readString();
        this.cover = in.readString();
        this.workCount = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.selected = in.readByte() != 0;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
