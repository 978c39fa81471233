/*
 * Reads a work's comment and praise lists page by page with GET, and posts or deletes comments,
 * all through the inherited client. The class stores no paging position, so the caller supplies
 * hasCount and requestCount on each call.
 */
package cn.dorbevik.toshow.api;

import java.util.HashMap;
import java.util.Map;

import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.comment.CommentListResponse;
import cn.dorbevik.toshow.api.comment.FollowListResponse;

public class CommentRepository extends BaseApi {

    public void getCommentList(int workId, int hasCount, int requestCount, ResponseHandler<CommentListResponse> handler) {
        // For example, workId 5, hasCount 20 and requestCount 10 give
        // api/work/commentlist?workid=5&hascount=20&requestcount=10.
        String endpoint = "api/work/commentlist?workid="
                + workId + "&hascount=" + hasCount + "&requestcount=" + requestCount;
        client.get(endpoint, CommentListResponse.class, handler);
    }

    public void cancelCommentList() {
        // Passes the bare path, without the query string that getCommentList appended.
        client.cancelRequests("api/work/commentlist");
    }

    public void getPraiseList(int workId, int hasCount, int requestCount, ResponseHandler<FollowListResponse> handler) {
        String endpoint = "api/work/praiselist?workid="
                + workId + "&hascount=" + hasCount + "&requestcount=" + requestCount;
        client.get(endpoint, FollowListResponse.class, handler);
    }

    public void cancelPraiseList() {
        client.cancelRequests("api/work/praiselist");
    }

    /**
     * The comment text is sent under commentstr exactly as given.
     */
    public void postComment(int workId, String comment, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("workid", "" + workId);
        params.put("commentstr", comment);

        client.postWithParams("api/work/commentwork", BaseResponse2.class, params, handler);
    }

    public void cancelPostComment() {
        client.cancelRequests("api/work/commentwork");
    }

    /**
     * Both ids are required and sent as decimal strings: cid for the comment and workid for the
     * work it belongs to.
     */
    public void deleteComment(int commentId, int workId, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", "" + commentId);
        params.put("workid", "" + workId);

        client.postWithParams("api/work/deletecomment", BaseResponse2.class, params, handler);
    }

}
