/*
 * Holds one work's details as Gson reads them: id, relative image path, the id of the work it came
 * from, description, rework count, names of the collections it belongs to, a hide flag and the
 * jsonurl value, plus a selected flag kept only in the app. Equality depends on workId alone, and
 * isLocal reports any work whose workId is -1. getCoverUrl builds a full image address, while
 * getPngUrl returns the raw path.
 */
package cn.dorbevik.toshow.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkDetail {

    @SerializedName(value = "workid")
    private int workId;

    @SerializedName(value = "pngurl")
    private String pngUrl;

    /**
     * Id of a source work; this class neither checks nor resolves it.
     */
    @SerializedName(value = "fromworkid")
    private int fromWorkId;

    @SerializedName(value = "workdescription")
    private String description;

    @SerializedName(value = "rework")
    private int reworkCount;

    @SerializedName(value = "collections")
    private List<String> collections;

    @SerializedName(value = "hide") // 1 means hiding this work
    private int hide;

    @Expose
    private boolean selected;

    public WorkDetail(int workId) {
        this.workId = workId;
    }

    public List<String> getCollections() {
        return collections;
    }

    public String getDescription() {
        return description;
    }

    public int getFromWorkId() {
        return fromWorkId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getReworkCount() {
        return reworkCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance is never equal to a WorkDetail.
        if (o == null || WorkDetail.class != o.getClass()) return false;
        WorkDetail that = (WorkDetail) o;
        // Only workId is compared, so two objects with id 5 but different paths are equal, and all
        // local works with id -1 are equal to each other.
        return workId == that.workId;
    }

    public int getWorkId() {
        return workId;
    }

    public String getCoverUrl() {
        return "http://images.example" + pngUrl + "@280w_1wh.jpeg";
    }

    public String getPngUrl() {
        return pngUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isHidden() {
        // Only 1 hides; the default 0 when the hide key is absent means shown.
        return hide == 1;
    }

    public boolean isLocal() {
        // -1 is the only id treated as local; 0 and other negative ids are not.
        return workId == -1;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPngUrl(String pngUrl) {
        this.pngUrl = pngUrl;
    }

    @SerializedName(value = "jsonurl")
    private String jsonUrl;

    public String getJsonUrl() {
        return jsonUrl;
    }

    /**
     * Sets only the id and path, so new WorkDetail(-1, path) gives a work that isLocal reports as
     * local.
     */
    public WorkDetail(int workId, String pngUrl) {
        this.workId = workId;
        this.pngUrl = pngUrl;
    }

    public void setCollections(List<String> collections) {
        this.collections = collections;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setReworkCount(int reworkCount) {
        this.reworkCount = reworkCount;
    }

    public void setFromWorkId(int fromWorkId) {
        this.fromWorkId = fromWorkId;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    /**
     * Writes the same field as setSelected.
     */
    public void setSelectedFlag(boolean selected) {
        this.selected = selected;
    }
}
