package cn.dorbevik.toshow.workgroup;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WorkGroup {

    @SerializedName("type")
    int type;


    @SerializedName("items")
    List<WorkItem> items;

    public WorkGroup(int type, String tag) {
        this.type = type;
        items = new ArrayList<>();
        items.add(new WorkItem(tag));
    }

    //================== setters
    public void setType(int type) {
        this.type = type;
    }

    //================== getters

    public int getType() {
        return type;
    }

    public List<WorkItem> getItems() {
        return items;
    }

    //================== setters

    public void setItems(List<WorkItem> items) {
        this.items = items;
    }
}
