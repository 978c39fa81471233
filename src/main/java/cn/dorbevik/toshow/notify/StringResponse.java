package cn.dorbevik.toshow.notify;

import b.f.a.z.c_2;
import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * Response that contains miscellaneous server responses like String
 */
public class StringResponse extends BaseResponse2 {

    /**
     * A string result that may be null.
     */
    @c_2("result")
    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
