/*
 * Builds requests for user-facing endpoints: feed comments, profiles, collections, favorites,
 * works, topics and searches for fans or followed users. Get calls append their arguments to the
 * path as a query string, and post calls put them in a map. Each passes the response class and the
 * caller's handler to the inherited client. Each cancel method names only the bare endpoint path,
 * which pairs it with the request methods using that path; for example, cancelProfile covers both
 * getProfile and getProfileByNickname. The class keeps no state of its own, so one instance can
 * serve any mix of calls.
 */
package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.model.profile.CollectionListResponse;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.model.profile.UserSummaryListResponse;
import cn.dorbevik.toshow.model.profile.WorkCoverListResponse;
import cn.dorbevik.toshow.model.profile.WorkDetailListResponse;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.response.profile.ProfileListResponse;
import cn.dorbevik.toshow.feed.TopicListResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserApi extends BaseApi {
    public void getFeedComments(int feedId, int hasCount, int requestCount, ResponseHandler<FeedCommentResponse> handler) {
        // hasCount and requestCount pass through unchanged as the hascount and requestcount query
        // values. The collection, work and favorite list calls below use the same pair.
        client.get("api/feed/commentlist?feedid=" + feedId + "&hascount=" + hasCount + "&requestcount=" + requestCount, FeedCommentResponse.class, handler);
    }

    public void postComment(int feedId, String content, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("feedid", feedId);
        params.put("content", content);
        client.post("api/feed/comment", BaseResponse2.class, params, handler);
    }

    public void cancelDeleteComment() {
        // Pairs with deleteComment, which sends its get to this path with a cid query.
        client.cancelRequests("api/feed/deletecomment");
    }

    public void cancelDeleteFeed() {
        // Pairs with deleteFeedById, whose get carries a feedid query on this path.
        client.cancelRequests("api/feed/deletefeed");
    }

    public void getCollectionList(int uid, int hasCount, int worksCount, ResponseHandler<CollectionListResponse> handler) {
        client.get("api/collection/getcollectionlist?uid=" + uid + "&hascount=" + hasCount + "&workscount=" + worksCount, CollectionListResponse.class, handler);
    }

    public void deleteTopic(int topicId, ResponseHandler<BaseResponse2> handler) {
        // Deletion here is a get carrying the id in the query, as with deleteFeedById and
        // deleteComment, not a post.
        client.get("api/topic/deletetopic?topicid=" + topicId, BaseResponse2.class, handler);
    }

    public void cancelCollectionList() {
        client.cancelRequests("api/collection/getcollectionlist");
    }

    public void cancelDeleteTopic() {
        client.cancelRequests("api/topic/deletetopic");
    }

    public void cancelProfile() {
        // Covers the path that both getProfile and getProfileByNickname request, with either a uid
        // or a nickname query.
        client.cancelRequests("api/user/getprofile");
    }

    public void deleteFeedById(int feedId, ResponseHandler<BaseResponse2> handler) {
        client.get("api/feed/deletefeed?feedid=" + feedId, BaseResponse2.class, handler);
    }

    public void cancelUserFeed() {
        client.cancelRequests("api/user/feed");
    }

    public void cancelFavoriteList() {
        client.cancelRequests("api/work/getfavoritlistbyuid");
    }

    public void cancelDeleteWork() {
        client.cancelRequests("api/work/delete_work");
    }

    public void cancelQuickSearch() {
        client.cancelRequests("api/user/quicksearch");
    }

    /**
     * type 0 removes a favorite on the favoriteworks endpoint.
     */
    public void unfavoriteWork(int workId, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("workid", workId);
        params.put("type", 0);
        client.post("api/work/favoriteworks", BaseResponse2.class, params, handler);
    }

    public void deleteComment(int cid, ResponseHandler<BaseResponse2> handler) {
        client.get("api/feed/deletecomment?cid=" + cid, BaseResponse2.class, handler);
    }

    public void cancelPostComment() {
        // Pairs with postComment, the only method here that posts to this path.
        client.cancelRequests("api/feed/comment");
    }

    public void deleteCollectionByName(String collectionName, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("collectionname", collectionName);
        client.post("api/v2/collection/delectcollection", BaseResponse2.class, params, handler);
    }

    public void cancelWorkList() {
        client.cancelRequests("api/work/getworklistbyuid1");
    }

    public void deleteWork(int workId, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("work_id", workId);
        client.post("api/work/delete_work", BaseResponse2.class, params, handler);
    }

    public void getUserFeed(int uid, int timestamp, int requestCount, ResponseHandler<FeedListResponse> handler) {
        // Unlike the count-based lists, this query carries a timestamp int with requestCount. Both
        // values are passed through exactly as given.
        client.get("api/user/feed?uid=" + uid + "&timestamp=" + timestamp + "&requestcount=" + requestCount, FeedListResponse.class, handler);
    }

    public void getWorkListByUid(int uid, int hasCount, int worksCount, int notTopic, ResponseHandler<WorkDetailListResponse> handler) {
        // notTopic is appended as the nottopic query value after the usual two counts, and
        // cancelWorkList cancels this path.
        client.get("api/work/getworklistbyuid1?uid=" + uid + "&hascount=" + hasCount + "&workscount=" + worksCount + "&nottopic=" + notTopic, WorkDetailListResponse.class, handler);
    }

    public void getProfile(int uid, ResponseHandler<UserResponse> handler) {
        client.get("api/user/getprofile?uid=" + uid, UserResponse.class, handler);
    }

    public void cancelDeleteCollection() {
        client.cancelRequests("api/v2/collection/delectcollection");
    }

    public void getProfileByNickname(String nickname, ResponseHandler<UserResponse> handler) {

        try {
            // Encodes the nickname so spaces, '&' or non-ASCII characters cannot break the query.
            // On UnsupportedEncodingException the raw nickname is kept, though Java requires every
            // platform to support UTF-8.
            nickname = URLEncoder.encode(nickname, "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
        }
        client.get("api/user/getprofile?nickname=" + nickname, UserResponse.class, handler);
    }

    public void cancelUserTopics() {
        client.cancelRequests("api/user/topic");
    }

    public UserApi() {
    }

    public void quickSearch(String nickname, ResponseHandler<ProfileListResponse> handler) {
        client.get("api/user/quicksearch?nickname=" + nickname, ProfileListResponse.class, handler);
    }

    public void getFavoriteListByUid(int uid, int hasCount, int worksCount, ResponseHandler<WorkCoverListResponse> handler) {
        client.get("api/work/getfavoritlistbyuid?uid=" + uid + "&hascount=" + hasCount + "&workscount=" + worksCount, WorkCoverListResponse.class, handler);
    }

    public void getUserTopics(int uid, int lastTopicId, int requestCount, ResponseHandler<TopicListResponse> handler) {
        // Here the query carries lasttopicid instead of hascount, with requestCount still limiting
        // the page size.
        client.get("api/user/topic?uid=" + uid + "&lasttopicid=" + lastTopicId + "&requestcount=" + requestCount, TopicListResponse.class, handler);
    }

    public void searchFans(int uid, String keyword, int hasCount, int requestCount, ResponseHandler<UserSummaryListResponse> handler) {
        // A null keyword is sent as an empty value so the parameter is always there; it is
        // encoded.
        String path = "api/explore/searchfans?uid=" + uid + "&keyword=" + encodeQueryValue(keyword == null ? "" : keyword) + "&hascount=" + hasCount + "&requestcount=" + requestCount;
        client.get(path, UserSummaryListResponse.class, handler);
    }

    public void searchFollow(int uid, String keyword, int hasCount, int requestCount, ResponseHandler<UserSummaryListResponse> handler) {
        // Built exactly like searchFans, with the same null-to-empty keyword rule; only the
        // endpoint differs.
        String path = "api/explore/searchfollow?uid=" + uid + "&keyword=" + encodeQueryValue(keyword == null ? "" : keyword) + "&hascount=" + hasCount + "&requestcount=" + requestCount;
        client.get(path, UserSummaryListResponse.class, handler);
    }

    /**
     * Returns the UTF-8 form-encoded value; for example, "a b&c" becomes "a+b%26c" and an empty
     * string stays empty. If the charset were refused, it falls back to the unencoded value
     * instead of throwing.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
            return value;
        }
    }
}
