/*
 * Sends an error report to the server by posting the given content with the platform fixed to
 * android, and passes the BaseResponse2 reply to the caller's handler.
 */
package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.HashMap;
import java.util.Map;

public class ExceptionApi extends BaseApi {
    public void reportException(String content, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("platform", "android");
        params.put("content", content);
        client.post("api/test/exceptionreport", BaseResponse2.class, params, handler);
    }
}
