package cn.dorbevik.toshow.notify;

import b.f.a.z.c_2;
import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

/**
 * Holds a list of MessageItem under "result", which may be null.
 */
public class MessageItemListResponse extends BaseResponse2 {

    @c_2("result")
    private List<MessageItem> items;

    public void setItems(List<MessageItem> items) {
        this.items = items;
    }

    public List<MessageItem> getItems() {
        return items;
    }
}
