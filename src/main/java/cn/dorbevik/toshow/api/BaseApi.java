/*
 * Base class for the request classes. Each instance creates its own ApiClient in the constructor
 * and exposes it to subclasses as client, so every call made through that object goes through this
 * one client. It also provides follow, praise, raw-download and cancel calls that every subclass
 * inherits.
 */
package cn.dorbevik.toshow.api;

import java.util.HashMap;
import java.util.Map;

import cn.dorbevik.toshow.network.ApiClient;
import cn.dorbevik.toshow.network.Callback;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;

public class BaseApi {
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_UNFOLLOW = 0;

    protected ApiClient client;

    public BaseApi() {
        client = new ApiClient();
    }

    /**
     * touid and type are put in as boxed Integers, not as strings the way the subclasses do it.
     * followUser passes TYPE_FOLLOW (1) and unfollowUser passes TYPE_UNFOLLOW (0).
     */
    public void sendFollow(int userId, int type, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("touid", userId);
        params.put("type", type);

        client.postWithParams("api/user/follow", BaseResponse2.class, params, handler);
    }

    /**
     * Fetches url through client.downloadFile and reports the outcome through a Callback<String>
     * rather than a ResponseHandler.
     */
    public void requestRaw(String url, Callback<String> callback) {
        client.downloadFile(url, callback);
    }

    public void cancelRequest(String url) {
        client.cancelRequests(url);
    }

    public void praiseWork(int id, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("workid", id);

        client.postWithParams("api/work/onlypraisework", BaseResponse2.class, params, handler);
    }

    public void unpraiseWork(int id, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("workid", id);
        client.postWithParams("api/work/unpraisework", BaseResponse2.class, params, handler);
    }

    public void followUser(int uid, ResponseHandler<BaseResponse2> handler) {
        sendFollow(uid, TYPE_FOLLOW, handler);
    }

    public void unfollowUser(int uid, ResponseHandler<BaseResponse2> handler) {
        sendFollow(uid, TYPE_UNFOLLOW, handler);
    }

}
