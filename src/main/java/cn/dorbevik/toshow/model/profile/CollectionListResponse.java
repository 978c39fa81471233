/*
 * Wraps a list of collections: the array under result becomes CollectionModel entries next to
 * BaseResponse2's fields. The setter lets code replace the list, and the list is null when result
 * is missing.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<CollectionModel> collections;

    public void setCollections(List<CollectionModel> collections) {
        this.collections = collections;
    }

    public List<CollectionModel> getCollections() {
        return collections;
    }
}
