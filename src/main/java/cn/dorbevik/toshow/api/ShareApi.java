/*
 * Sends share-related requests: forwarding a feed goes by POST with a parameter map, and fetching
 * the video for a work goes by GET. Each has a matching cancel that passes the bare path. The two
 * integer flags are plain constants with values 1 and 0.
 */
package cn.dorbevik.toshow.api;

import java.util.HashMap;
import java.util.Map;

import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.video.VideoDetailResponse;

/**
 * api for share view
 */
public class ShareApi extends BaseApi{
    public static final int FLAG_ENABLED = 1;
    public static final int FLAG_DISABLED = 0;

    public void cancelForward(){
        client.cancelRequests("api/feed/forward");
    }

    public void forwardFeed(int feedId, int workId, String text, boolean forwardAsComment, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("feedid", feedId);
        p.put("workid", workId);
        p.put("text",text);
        // The boolean goes into the map boxed as a Boolean; how it is written on the wire is up to
        // the client.
        p.put("alsocomment", forwardAsComment);
        client.post("api/feed/forward", BaseResponse2.class, p, handler);
    }

    public void cancelShareVideo() {
        client.cancelRequests("api/share/getvideo");
    }

    /**
     * A repeated request for the same workId may be answered from Volley's cache.
     */
    public void getShareVideo(int workId, ResponseHandler<VideoDetailResponse> handler) {
        StringBuilder sb = new StringBuilder();
        // For example, workId 42 gives api/share/getvideo?workid=42.
        sb.append("api/share/getvideo").append("?");
        sb.append("workid=").append(workId);
        client.get(sb.toString(),VideoDetailResponse.class,handler);
    }
}
