/*
 * The response whose result key holds a list of notification entries.
 */
package cn.dorbevik.toshow.notify;

import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

public class MessageItemListResponse extends BaseResponse2 {

    /**
     * Null when the response has no result key.
     */
    @SerializedName("result")
    private List<MessageItem> items;

    public void setItems(List<MessageItem> items) {
        this.items = items;
    }

    public List<MessageItem> getItems() {
        return items;
    }
}
