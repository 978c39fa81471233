/*
 * Builds request paths for the explore, feed, topic, location, collection and search endpoints.
 * Each path goes, with the expected response class and the caller's handler, to the client
 * inherited from BaseApi, and results arrive only through that handler. Most calls are GET
 * requests with their parameters appended as a query string; posting a comment and changing a
 * collection cover send a parameter map by POST instead. Each cancel method passes a bare path
 * with no query string, matching the prefix its paired request builds. Free text is URL-encoded as
 * UTF-8, while numbers are appended directly.
 */
package cn.dorbevik.toshow.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedResponse;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.banner.BannerResponse;
import cn.dorbevik.toshow.banner.TopicGroupResponse;
import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;
import cn.dorbevik.toshow.network.entity.WorkSummaryListResponse;
import cn.dorbevik.toshow.api.notice.NotificationResponse;
import cn.dorbevik.toshow.notify.ChatSessionResponse;
import cn.dorbevik.toshow.api.post.PostListResponse;
import cn.dorbevik.toshow.workgroup.WorkGroupListResponse;

/**
 * Api for explore features,包括查看用户列表，取的作品,map,feed,topic,收藏等
 */
public class ExploreApi extends BaseApi {


    /**
     * For example, (0, 20, 10) yields api/explore/user?simple=0&hascount=20&requestcount=10.
     */
    public void getUserList(int simple, int hasCount, int requestCount, ResponseHandler<NearbyUserListResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/explore/user").append("?");
        sb.append("simple=").append(simple).append("&");
        sb.append("hascount=").append(hasCount).append("&");
        sb.append("requestcount=").append(requestCount);
        client.get(sb.toString(),  NearbyUserListResponse.class,handler);
    }

    /**
     * The query is fixed at simple=1, with no paging parameters. getNearbyUsersByGender uses the
     * same path with simple=0 and paging, and cancelNearbyUsers passes the bare path that both
     * share.
     */
    public void getNearbyUsers(ResponseHandler<NearbyUserListResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/geolocation/nearby?simple=1");
        client.get(sb.toString(), NearbyUserListResponse.class,handler);
    }

    /**
     * Page-based variant that sends type=1 with a page number. For example, page 2 and count 15
     * give api/explore/worklist1?page=2&type=1&requestcount=15.
     */
    public void getWorkListByPage(int page, int count, ResponseHandler<WorkSummaryListResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/explore/worklist1?");
        sb.append("page=").append(page);
        sb.append("&type=1").append("&");
        sb.append("requestcount=").append(count);
        client.get(sb.toString(),  WorkSummaryListResponse.class,handler);
    }

    /**
     * Second variant of the same endpoint, which sends type=0 and puts last where the page would
     * go. For example, last 900 and count 15 give
     * api/explore/worklist1?last=900&type=0&requestcount=15.
     */
    public void getWorkListByLast(int last, int count, ResponseHandler<WorkSummaryListResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/explore/worklist1?");
        sb.append("last=").append(last);
        sb.append("&type=0").append("&");
        sb.append("requestcount=").append(count);
        client.get(sb.toString(),WorkSummaryListResponse.class,handler);
    }

    /**
     * Passes the same bare path as cancelWorkListRefresh, so from this class's side the two cancel
     * methods send identical requests.
     */
    public void cancelWorkList() {
        StringBuilder url = new StringBuilder();
        url.append("api/explore/worklist1");
        client.cancelRequests(url.toString());
    }

    /**
     * Deletion goes out as a GET with the feed id in the query, as praiseFeed and unpraiseFeed do.
     */
    public void deleteFeed(int feedid, ResponseHandler<BaseResponse2> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/feed/deletefeed").append("?");
        sb.append("feedid=").append(feedid);
        client.get(sb.toString(),BaseResponse2.class,handler);
    }

    public void getFeedDetail(int feedid, ResponseHandler<FeedResponse> handler) {
        StringBuilder url = new StringBuilder();
        url.append("api/feed/feeddetail").append("?");
        url.append("feedid=").append(feedid);
        client.get(url.toString(), FeedResponse.class,handler);
    }

    public void cancelNearbyUsers() {
        StringBuilder url = new StringBuilder();
        url.append("api/geolocation/nearby");
        client.cancelRequests(url.toString());
    }

    public void cancelPrivateCollection() {
        StringBuilder url = new StringBuilder();
        url.append("api/work/getprivatecollection2");
        client.cancelRequests(url.toString());
    }

    public void cancelSearch() {
        client.cancelRequests("api/explore/search1");
    }

    public void cancelChatSessions() {
        client.cancelRequests("api/im/chatsessionlist");
    }

    public void cancelWorkListRefresh() {
        client.cancelRequests("api/explore/worklist1");
    }

    public void cancelBanner() {
        client.cancelRequests("api/explore/banner");
    }
    public void cancelTopicGroup() {
        client.cancelRequests("api/explore/topicgroup");
    }
    public void cancelTopic() {
        client.cancelRequests("api/topic/topic");
    }

    public void cancelLocationUpdate() {
        client.cancelRequests("api/geolocation/updatelocation");
    }

    public void cancelPostComment() {
        client.cancelRequests("api/feed/comment");
    }

    public void cancelCollectionInfo() {
        client.cancelRequests("api/collection/getcollectioninfo2");
    }

    /**
     * Uses the topicgroup1 path, the same one getTopicGroupDefault sends with no query.
     * getTopicGroup below uses topicgroup without the 1.
     */
    public void getTopicGroupPage(int group, int hasCount, int requestCount, ResponseHandler<TopicGroupResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/explore/topicgroup1?")
                .append("group=").append(group).append("&")
                .append("hascount=").append(hasCount).append("&")
                .append("requestcount=").append(requestCount);
        client.get(sb.toString(),TopicGroupResponse.class,handler);
    }

    public void cancelFeed() {
        client.cancelRequests("api/feed/getfeed");
    }

    public void cancelCommentList() {
        client.cancelRequests("api/feed/commentlist");
    }

    public void praiseFeed(int feedId, ResponseHandler<BaseResponse2> handler) {

        StringBuilder sb = new StringBuilder();
        sb.append("api/feed/praisefeed").append("?");
        sb.append("feedid=").append(feedId);
        client.get(sb.toString(),BaseResponse2.class,handler);
    }

    public void unpraiseFeed(int feedId, ResponseHandler<BaseResponse2> handler) {

        StringBuilder sb = new StringBuilder();
        sb.append("api/feed/unpraisefeed").append("?");
        sb.append("feedid=").append(feedId);
        client.get(sb.toString(),BaseResponse2.class,handler);
    }

    /**
     * StringBuilder.append(double) writes Double.toString, so 31.2304 becomes "31.2304" but 0.0005
     * becomes "5.0E-4". Both coordinates are appended without encoding.
     */
    public void updateLocation(double lat, double lng, ResponseHandler<BaseResponse2> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/geolocation/updatelocation").append("?");
        sb.append("lat=").append(lat).append("&");
        sb.append("lng=").append(lng);
        client.get(sb.toString(),BaseResponse2.class,handler);
    }

    /**
     * The timestamp is an int here, whereas getChatHistory in MessageApi sends a long.
     */
    public void getFeedsByTimestamp(int timestamp, int count, ResponseHandler<FeedListResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/feed/getfeed").append("?");
        sb.append("timestamp=").append(timestamp).append("&");
        sb.append("requestcount=").append(count);
        client.get(sb.toString(),FeedListResponse.class,handler);
    }

    public void getBanner(ResponseHandler<BannerResponse> handler) {
        client.get("api/explore/banner",BannerResponse.class,handler);
    }

    /**
     * The count argument is sent as hascount, the gender code goes in as the caller's integer, and
     * simple=0 is fixed.
     */
    public void getNearbyUsersByGender(int count, int requestCount, int gender, ResponseHandler<NearbyUserListResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/geolocation/nearby?simple=0").append("&");
        sb.append("hascount=").append(count).append("&");
        sb.append("requestcount=").append(requestCount).append("&");
        sb.append("gender=").append(gender);
        client.get(sb.toString(),NearbyUserListResponse.class,handler);

    }

    public void deleteComment(int cid, ResponseHandler<BaseResponse2> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/feed/deletecomment?");
        sb.append("cid=").append(cid);
        client.get(sb.toString(),BaseResponse2.class,handler);
    }

    /**
     * The body goes by POST as a parameter map, so the comment text needs no URL encoding here.
     * The feed id is stored in the map as a boxed Integer.
     */
    public void postComment(int feedId, String text, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("feedid", feedId);
        p.put("content", text);
        client.post("api/feed/comment", BaseResponse2.class,p,handler);
    }

    public void getTopicGroup(int group, int hasCount, int requestCount, ResponseHandler<TopicGroupResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/explore/topicgroup?")
                .append("group=").append(group).append("&")
                .append("hascount=").append(hasCount).append("&")
                .append("requestcount=").append(requestCount);
        client.get(sb.toString(),TopicGroupResponse.class,handler);
    }

    /**
     * Same path and query as MessageApi.getChatSessionList, and the reply is parsed as a
     * ChatSessionResponse.
     */
    public void getChatSessions(int hasCount, int requestCount, ResponseHandler<ChatSessionResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/im/chatsessionlist?")
                .append("hascount=").append(hasCount).append("&")
                .append("requestcount=").append(requestCount);
        client.get(sb.toString(),ChatSessionResponse.class,handler);
    }

    public void deleteLocation(ResponseHandler<BaseResponse2> handler) {
        client.get("api/geolocation/deletelocation",BaseResponse2.class,handler);
    }

    public void cancelDeleteComment() {
        client.cancelRequests("api/feed/deletecomment");
    }

    public void getTopicGroupDefault(ResponseHandler<TopicGroupResponse> handler) {
        client.get("api/explore/topicgroup1",TopicGroupResponse.class,handler);
    }

    /**
     * collectionName is URL-encoded, so "my art" becomes my+art, and searchBy is sent as orderby.
     * A null name makes URLEncoder.encode throw NullPointerException before any request is made.
     */
    public void getPrivateCollection(String collectionName, int ownUid, int hascount,int requestCount, int searchBy, ResponseHandler<PostListResponse> handler) {
        StringBuilder sb = new StringBuilder();

        try {
            sb.append("api/work/getprivatecollection2?")
                    .append("collectionname=")
                    .append(URLEncoder.encode(collectionName, "UTF-8"))
                    .append("&")
                    .append("uid=")
                    .append(ownUid)
                    .append("&")
                    .append("hascount=")
                    .append(hascount)
                    .append("&")
                    .append("requestcount=")
                    .append(requestCount)
                    .append("&")
                    .append("orderby=")
                    .append(searchBy);
            client.get(sb.toString(),PostListResponse.class,handler);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run. If it
            // did, no request would be sent and the handler would never be called.
            e.printStackTrace();
        }
    }

    public void cancelFeedDetail() {
        client.cancelRequests("api/feed/feeddetail");
    }

    public void getCommentList(int feedId, int hasCount, int requestCount, ResponseHandler<FeedCommentResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/feed/commentlist?").append("feedid=").append(feedId).append("&");
        sb.append("hascount=").append(hasCount).append("&");
        sb.append("requestcount=").append(requestCount);
        client.get(sb.toString(),FeedCommentResponse.class,handler);
    }

    /**
     * The path capitalizes Collection, unlike getCollectionInfo, and cancelCollectionCover repeats
     * the same casing.
     */
    public void changeCollectionCover(int workId, String name, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("collectionname", name);
        p.put("workid", workId);
        client.post("api/Collection/changeowncollectioncover", BaseResponse2.class,p,handler);
    }

    public void cancelCollectionCover() {
        client.cancelRequests("api/Collection/changeowncollectioncover");
    }

    /**
     * The reply is parsed as a NotificationResponse. Only the collection name is encoded; the uid
     * and work id go in as plain integers.
     */
    public void getCollectionInfo(String collection, int ownUid, int workId, ResponseHandler<NotificationResponse> handler) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("api/collection/getcollectioninfo2?").append("collectionname=")
                    .append(URLEncoder.encode(collection, "UTF-8")).append("&")
                    .append("uid=").append(ownUid).append("&")
                    .append("workid=").append(workId);
            client.get(sb.toString(), NotificationResponse.class, handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * FeedResponse is spelled out in full because the imported FeedResponse used by getFeedDetail
     * is a different class with the same simple name. The query key here is topicId in camel case,
     * unlike the lowercase keys used elsewhere.
     */
    public void getTopic(int topicId, int hasCount, int requestCount, int orderBy, ResponseHandler<cn.dorbevik.toshow.feed.FeedResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/topic/topic?").append("topicId=").append(topicId).append("&");
        sb.append("hascount=").append(hasCount).append("&");
        sb.append("requestcount=").append(requestCount).append("&");
        sb.append("orderby=").append(orderBy);
        client.get(sb.toString(), cn.dorbevik.toshow.feed.FeedResponse.class, handler);
    }

    /**
     * hasWork is sent as type and page as hascount. For example, ("cat", 1, 0, 20) gives
     * api/explore/search1?s=cat&type=1&hascount=0&requestcount=20.
     */
    public void searchExplore(String keyword, int hasWork, int page, int requestCount, ResponseHandler<WorkGroupListResponse> handler) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("api/explore/search1?")
                    .append("s=").append(URLEncoder.encode(keyword, "UTF-8"))
                    .append("&type=").append(hasWork)
                    .append("&hascount=").append(page)
                    .append("&requestcount=").append(requestCount);
            client.get(sb.toString(),WorkGroupListResponse.class,handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
