/*
 * Wraps a single-collection response: the object under result becomes one CollectionModel next to
 * BaseResponse2's fields, and it is null if absent.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class CollectionResponse extends BaseResponse2 {

    @SerializedName("result")
    private CollectionModel collection;

    public CollectionModel getCollection() {
        return collection;
    }
}
