/*
 * Wraps the endpoints used when publishing and editing works and their related data: comments on a
 * work, topics, collections, descriptions, deletion and work info. As in the other API classes,
 * gets carry arguments in the path and posts carry them in a map. Each request goes to the
 * inherited client with a response class and the caller's handler, and the class holds no fields.
 * Two different WorkDetailResponse classes are in play: getWorkInfo parses into the imported one,
 * while publishWork and editWork name the one in the api.work package in full. Each cancel method
 * names the bare path of a matching request.
 */
package cn.dorbevik.toshow.api;

import android.text.TextUtils;

import cn.dorbevik.toshow.model.profile.CollectionResponse;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.notice.IntListResponse;
import cn.dorbevik.toshow.api.comment.CommentListResponse;
import cn.dorbevik.toshow.response.feed.CountResponse;
import cn.dorbevik.toshow.response.feed.FeedRefResponse;
import cn.dorbevik.toshow.api.work.StringListResponse;
import cn.dorbevik.toshow.feed.FeedResponse;
import cn.dorbevik.toshow.work.WorkDetailResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkPublishApi extends BaseApi {

    public void getCommentList(int workId, int hasCount, int requestCount, ResponseHandler<CommentListResponse> handler) {
        // hasCount and requestCount pass through as hascount and requestcount, and
        // cancelCommentList cancels this path.
        client.get("api/work/commentlist?workid=" + workId + "&hascount=" + hasCount + "&requestcount=" + requestCount, CommentListResponse.class, handler);
    }

    public void deleteComment(int commentId, int workId, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Both ids are sent as strings, while deleteWork below puts an int into its map.
        params.put("cid", commentId + "");
        params.put("workid", workId + "");
        client.post("api/work/deletecomment", BaseResponse2.class, params, handler);
    }

    public void cancelCommentList() {
        client.cancelRequests("api/work/commentlist");
    }

    public void createTopic(String title, String text, int workId, ResponseHandler<FeedRefResponse> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topictitle", title);
        params.put("text", text);
        params.put("workid", workId);
        // Ties the new topic to workId and reads the reply as FeedRefResponse, unlike editTopic.
        client.post("api/topic/createtopic", FeedRefResponse.class, params, handler);
    }

    public void editTopic(int topicId, String title, String text, ResponseHandler<CountResponse> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicid", topicId);
        params.put("topictitle", title);
        params.put("text", text);

        // An edit's reply is read as CountResponse, not the BaseResponse2 most other edits here
        // use.
        client.post("api/topic/edittopic", CountResponse.class, params, handler);
    }

    public void cancelCreateTopic() {
        client.cancelRequests("api/topic/createtopic");
    }

    public void getWorkIdFromCollection(String collection, ResponseHandler<IntListResponse> handler) {
        // The collection name is URL-encoded, as in getCollectionHints and share info.
        try {
            String url = "api/collection/getworkidfromcollection?collectionname=" + URLEncoder.encode(collection, "UTF-8");
            // If encoding is refused, the exception is printed and no request is sent, so the
            // handler is never called.
            client.get(url, IntListResponse.class, handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void getCollectionHints(String name, final ResponseHandler<StringListResponse> handler) {
        try {
            // Cancels any earlier hints request on this path before sending, so a new lookup
            // replaces the previous one.
            cancelCollectionHints();
            String url;
            // An empty or null name asks for hints with no query at all; otherwise, for example,
            // "a b" becomes name=a+b.
            if (TextUtils.isEmpty(name)) {
                url = "api/collection/collectionhints";
            } else {
                url = "api/collection/collectionhints?name=" + URLEncoder.encode(name, "UTF-8");
            }
            client.get(url, StringListResponse.class, handler);
        } catch (UnsupportedEncodingException e) {
            // On failure nothing is sent and the handler receives no call.
            e.printStackTrace();
        }
    }

    public void cancelTopic() {
        client.cancelRequests("api/topic/topic");
    }

    public void getWorkInfo(ResponseHandler<WorkDetailResponse> handler, int workId) {
        // Parses into cn.dorbevik.toshow.work.WorkDetailResponse, a different class from the one
        // publishWork uses.
        String url = "api/work/getworkinfo1?workid=" + workId;
        client.get(url, WorkDetailResponse.class, handler);
    }

    public void cancelCollectionHints() {
        client.cancelRequests("api/collection/collectionhints");
    }

    public void cancelWorkInfo() {
        client.cancelRequests("api/work/getworkinfo1");
    }

    public void publishWork(int topicId, String imgJsonStr, int creatingDuration, double lng, double lat, ResponseHandler<cn.dorbevik.toshow.api.work.WorkDetailResponse> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topicid", topicId);
        params.put("imgjsonstr", imgJsonStr);
        params.put("creatingduration", creatingDuration);
        // A coordinate of exactly 0.0 is treated as absent and left out of the map. For example,
        // lng 0.0 with lat 31.2 sends only lat, as the string "31.2".
        if (lng != 0.0d) {
            params.put("lng", lng + "");
        }
        if (lat != 0.0d) {
            params.put("lat", lat + "");
        }
        // imgJsonStr carries the full work content; posts have a 50 s timeout.
        client.post("api/work/publish_work1", cn.dorbevik.toshow.api.work.WorkDetailResponse.class, params, handler);
    }

    public void cancelPublishWork() {
        client.cancelRequests("api/work/publish_work1");
    }

    public void updateCollection(List<Integer> workIds, String collectionName, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("workids", workIds);
        // Takes the work ids first and the name second, the reverse of createCollection's argument
        // order, but fills the same two map keys.
        params.put("collectionname", collectionName);
        client.post("api/collection/updatecollection", BaseResponse2.class, params, handler);
    }

    public void createCollection(String collectionName, List<Integer> workIds, ResponseHandler<CollectionResponse> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("collectionname", collectionName);
        params.put("workids", workIds);
        // Uses the v2 endpoint, the same path that cancelCreateCollection targets.
        client.post("api/v2/collection/createcollection", CollectionResponse.class, params, handler);
    }

    public void cancelCreateCollection() {
        client.cancelRequests("api/v2/collection/createcollection");
    }

    public void getTopic(int topicId, ResponseHandler<FeedResponse> handler) {
        // Both counts and orderby are fixed at zero, and the id key is spelled topicId here.
        String url = "api/topic/topic?topicId=" + topicId + "&hascount=0&requestcount=0&orderby=0";
        client.get(url, FeedResponse.class, handler);
    }

    public void editDescription(int workId, String description, int hide, int diy, List<String> collections, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("workid", workId);
        params.put("description", description);
        params.put("hide", hide);
        params.put("diy", diy);
        // hide and diy go in as ints, and the collection names go in as one list under a single
        // key.
        params.put("collections", collections);
        client.post("api/work/edit_description1", BaseResponse2.class, params, handler);
    }

    public void cancelEditDescription() {
        client.cancelRequests("api/work/edit_description1");
    }

    public void deleteWork(int workId, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends the same request as UserApi.deleteWork, with work_id as an int.
        params.put("work_id", workId);
        client.post("api/work/delete_work", BaseResponse2.class, params, handler);
    }

    public void cancelDeleteWork() {
        client.cancelRequests("api/work/delete_work");
    }

    /**
     * Mirrors publishWork, but keys the map by workid instead of topicid and posts to editwork.
     * The same zero-coordinate rule drops lng or lat.
     */
    public void editWork(int workId, String imgJsonStr, int creatingDuration, double lng, double lat, ResponseHandler<cn.dorbevik.toshow.api.work.WorkDetailResponse> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("workid", workId);
        params.put("imgjsonstr", imgJsonStr);
        params.put("creatingduration", creatingDuration);
        if (lng != 0.0d) {
            params.put("lng", lng + "");
        }
        if (lat != 0.0d) {
            params.put("lat", lat + "");
        }
        client.post("api/work/editwork", cn.dorbevik.toshow.api.work.WorkDetailResponse.class, params, handler);
    }
}
