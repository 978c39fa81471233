/*
 * Sends work-related requests: favoriting, reporting, deleting, checking favorite state, fetching
 * a share video, and fetching share info for a chosen channel. An instance carries a work id, a
 * feed id and a topic id, fixed by the static factories. The instance methods read these fields,
 * so the factory must match the call; for example, forTopic goes with reportTopic. Ids a factory
 * leaves out stay zero, and all three are zero under the public constructor or empty(). The share
 * and video methods take their ids as arguments and ignore the fields.
 */
package cn.dorbevik.toshow.api;

import android.text.TextUtils;

import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.share2.ShareResponse;
import cn.dorbevik.toshow.api.video.VideoDetailResponse;
import cn.dorbevik.toshow.work.SuccessResponse;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WorkApi extends BaseApi {
    /**
     * Channel codes sent as the wheretoshare query value. Each shareTo method passes one of
     * CHANNEL_WECHAT through CHANNEL_MEIPAI to requestShareInfo.
     */
    public static final int CHANNEL_NONE = 0;
    public static final int CHANNEL_DEFAULT = 1;
    /**
     * CHANNEL_DEFAULT and CHANNEL_WECHAT share the value 1, so a switch over these constants cannot
     * list both.
     */
    public static final int CHANNEL_WECHAT = 1;
    public static final int CHANNEL_MOMENTS = 2;
    public static final int CHANNEL_QQ = 3;
    public static final int CHANNEL_QZONE = 4;
    public static final int CHANNEL_WEIBO = 5;
    public static final int CHANNEL_MEIPAI = 6;

    /**
     * Leaves all three ids at zero, giving the same state as empty().
     */
    public WorkApi() {}

    public static WorkApi forTopic(int topicId) {
        // Sets only topicId, so a reportWork or deleteWork on this instance would send work id 0.
        return new WorkApi(0, 0, topicId);
    }

    public static WorkApi empty() {
        return new WorkApi(0, 0, 0);
    }

    /**
     * Builds the same instance as forWork.
     */
    public static WorkApi forWork2(int workId) {
        return new WorkApi(workId, 0, 0);
    }

    public void favorite(ResponseHandler<BaseResponse2> handler) {
        // Type 1 adds the favorite and type 0 removes it. Both go through requestFavorite using
        // the instance's workId.
        requestFavorite(1, handler);
    }

    public void unfavorite(ResponseHandler<BaseResponse2> handler) {
        requestFavorite(0, handler);
    }

    private void requestFavorite(int type, ResponseHandler<BaseResponse2> handler) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Reads the field set by the factory, not an argument, so on a forTopic instance this is
        // zero.
        params.put("workid", workId);
        params.put("type", type);
        client.post("api/work/favoriteworks", BaseResponse2.class, params, handler);
    }

    /**
     * Only the static factories call this, and no other code in the class assigns the ids, so they
     * stay fixed for the instance's lifetime.
     */
    private WorkApi(int workId, int feedId, int topicId) {
        this.workId = workId;
        this.feedId = feedId;
        this.topicId = topicId;
    }

    public static WorkApi forWorkAndFeed(int workId, int feedId) {
        // The only factory setting two ids, so one instance can serve both reportWork and
        // reportFeed, or both deleteWork and deleteFeed.
        return new WorkApi(workId, feedId, 0);
    }

    public static WorkApi forWork(int workId) {
        return new WorkApi(workId, 0, 0);
    }

    public void reportWork(String content, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("workid", workId);
        params.put("content", content);
        // The three report methods post to one endpoint and differ only in which id key they send:
        // workid, feedid or topicid.
        client.post("api/explore/report", BaseResponse2.class, params, handler);
    }

    public void reportFeed(String content, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("feedid", feedId);
        params.put("content", content);
        client.post("api/explore/report", BaseResponse2.class, params, handler);
    }

    public void reportTopic(String content, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicid", topicId);
        params.put("content", content);
        client.post("api/explore/report", BaseResponse2.class, params, handler);
    }

    public void reportCollection(String collectionName, String content, int ofUid, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("collectionname", collectionName);
        params.put("content", content);
        // ofUid is sent as a string by concatenating it with "". This report reads no instance
        // field and uses its own endpoint.
        params.put("ofuid", ofUid + "");
        client.post("api/collection/reportcollection", BaseResponse2.class, params, handler);
    }

    public void getShareVideo(int workId, ResponseHandler<VideoDetailResponse> handler) {
        // The path carries the work id as a query string, while cancelShareVideo cancels by the
        // bare path; the cancel is assumed to match by prefix.
        client.getWithLongTimeout("api/share/getvideo?workid=" + workId, VideoDetailResponse.class, handler);
    }

    public void cancelShareVideo() {
        client.cancelRequests("api/share/getvideo");
    }

    /**
     * The six shareTo... methods differ only in the wheretoshare value passed on.
     */
    public void shareToWechat(int feedId, int workId, int topicId, String collectionName, int uid, String url, int diyWorkId, ResponseHandler<ShareResponse> handler) {
        requestShareInfo(CHANNEL_WECHAT,feedId, workId, topicId, collectionName, uid, url, diyWorkId, handler);
    }

    public void shareToMoments(int feedId, int workId, int topicId, String collectionName, int uid, String url, int diyWorkId, ResponseHandler<ShareResponse> handler) {
        requestShareInfo(CHANNEL_MOMENTS,feedId, workId, topicId, collectionName, uid, url, diyWorkId, handler);
    }

    public void shareToQq(int feedId, int workId, int topicId, String collectionName, int uid, String url, int diyWorkId, ResponseHandler<ShareResponse> handler) {
        requestShareInfo(CHANNEL_QQ,feedId, workId, topicId, collectionName, uid, url, diyWorkId, handler);
    }

    public void shareToQzone(int feedId, int workId, int topicId, String collectionName, int uid, String url, int diyWorkId, ResponseHandler<ShareResponse> handler) {
        requestShareInfo(CHANNEL_QZONE,feedId, workId, topicId, collectionName, uid, url, diyWorkId, handler);
    }

    public void shareToWeibo(int feedId, int workId, int topicId, String collectionName, int uid, String url, int diyWorkId, ResponseHandler<ShareResponse> handler) {
        requestShareInfo(CHANNEL_WEIBO,feedId, workId, topicId, collectionName, uid, url, diyWorkId, handler);
    }

    public void shareToMeipai(int feedId, int workId, int topicId, String collectionName, int uid, String url, int diyWorkId, ResponseHandler<ShareResponse> handler) {
        requestShareInfo(CHANNEL_MEIPAI,feedId, workId, topicId, collectionName, uid, url, diyWorkId, handler);
    }

    public void deleteWork(ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id goes in as a string here, while UserApi.deleteWork and WorkPublishApi.deleteWork
        // put an int under the same key.
        params.put("work_id", workId + "");
        client.post("api/work/delete_work", BaseResponse2.class, params, handler);
    }

    public void deleteFeed(ResponseHandler<BaseResponse2> handler) {
        // Uses the feedId field, which only forWorkAndFeed sets to a nonzero value.
        client.get("api/feed/deletefeed?feedid=" + feedId, BaseResponse2.class, handler);
    }

    public void checkFavorite(ResponseHandler<SuccessResponse> handler) {
        // Sends the instance's workId to checkfavorite and parses the reply as SuccessResponse.
        client.get("api/work/checkfavorite?workid=" + workId, SuccessResponse.class, handler);
    }

    private void requestShareInfo(int channel, int feedId, int workId, int topicId, String collectionName, int uid, String url, int diyWorkId, ResponseHandler<ShareResponse> handler) {

        /**
         * 注意了，这里的 collectionName 如果是汉字，必须 URLEncode 一下
         */
        if (!TextUtils.isEmpty(collectionName)) {
            try {
                collectionName = URLEncoder.encode(collectionName, "UTF-8");
            } catch (Exception e) {
               // On failure the unencoded value is kept and the request is still sent.
               e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                url = URLEncoder.encode(url, "UTF-8");
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        // collectionName and url are encoded so any '&' or '=' inside them stays within their values.
        String path = "api/share/getshareinfo1?wheretoshare=" + channel + "&feedid=" + feedId + "&workid=" + workId + "&topicid=" + topicId +
                "&collectionname=" + collectionName + "&uid=" + uid + "&url=" + url + "&diyworkid=" + diyWorkId;
        // For example, shareToQq with feedId 0, workId 7, topicId 0, an empty name, uid 5, an
        // empty url and diyWorkId 0 yields the query
        // wheretoshare=3&feedid=0&workid=7&topicid=0&collectionname=&uid=5&url=&diyworkid=0.
        client.get(path, ShareResponse.class, handler);
    }

    /**
     * Set only at construction by the factories. A zero means the chosen factory did not supply
     * that id.
     */
    private int workId;
    private int feedId;
    private int topicId;
}
