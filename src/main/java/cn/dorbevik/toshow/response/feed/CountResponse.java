package cn.dorbevik.toshow.response.feed;

import b.f.a.z.c_2;
import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * The "result" is a plain int count, which is 0 when unset.
 */
public class CountResponse extends BaseResponse2 {
    @c_2("result")
    int count;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
