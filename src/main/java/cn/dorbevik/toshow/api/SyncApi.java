/*
 * Wraps the server's synchronize endpoints: uploading, listing, fetching, cloning and deleting
 * drafts, matching phone contacts to users, and checking for an app update. Every call goes
 * through the client inherited from BaseApi. A post carries its parameters in a map, and a get
 * appends them to the path. Each reply goes to the caller's handler as the named response class.
 * Each cancel method passes a bare endpoint path, which pairs it with the request methods that use
 * that path.
 */
package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.draft.DraftListResponse;
import cn.dorbevik.toshow.draft.DraftResponse;
import cn.dorbevik.toshow.update.UpdateResponse;
import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SyncApi extends BaseApi {

    /**
     * Each argument goes into the post map under the server's key unchecked, so a zero draftId or
     * topicId is sent as zero.
     */
    public void uploadDraft(int draftId, String imgJsonStr, long createTime, long modifyTime, int topicId, int creatingDuration, ResponseHandler<DraftResponse> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("draft_id", draftId);
        params.put("imgjsonstr", imgJsonStr);
        params.put("create_time", createTime);
        params.put("modify_time", modifyTime);
        params.put("topic_id", topicId);
        params.put("creatingduration", creatingDuration);
        // imgJsonStr holds the whole image data; posts have a 50 s timeout.
        client.post("api/synchronize/draftuploadv2", DraftResponse.class, params, handler);
    }

    public void getDrafts(ResponseHandler<DraftListResponse> handler) {
        client.get("api/synchronize/getdrafts", DraftListResponse.class, handler);
    }

    public void getDraft(int draftId, ResponseHandler<DraftResponse> handler) {
        // The int id is concatenated straight into the query and needs no escaping. cancelGetDraft
        // cancels by this path without the query.
        client.get("api/synchronize/getdraft?draft_id=" + draftId, DraftResponse.class, handler);
    }

    public void cancelGetDraft() {
        client.cancelRequests("api/synchronize/getdraft");
    }

    public void cancelDraftList() {
        client.cancelRequests("api/synchronize/getdrafts");
    }


    /**
     * Same cancel as cancelDraftList.
     */
    public void cancelDraftListAlt() {
        client.cancelRequests("api/synchronize/getdrafts");
    }

    public void cloneDraft(int draftId, ResponseHandler<DraftResponse> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("draft_id", draftId);
        client.post("api/synchronize/draftclone", DraftResponse.class, params, handler);
    }

    public void deleteDraft(int draftId, ResponseHandler<BaseResponse2> handler) {
        // Deletion is a get with the id in the query, unlike cloneDraft, which posts a map.
        client.get("api/synchronize/draftdeletev2?draft_id=" + draftId, BaseResponse2.class, handler);
    }

    public void matchContacts(ArrayList<String> contacts, ResponseHandler<NearbyUserListResponse> handler) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The whole list goes under the single key mobile. How it is serialized is left to the
        // client's post.
        params.put("mobile", contacts);
        client.post("api/synchronize/contactlist", NearbyUserListResponse.class, params, handler);
    }

    public void cancelMatchContacts() {
        client.cancelRequests("api/synchronize/contactlist");
    }

    public void checkUpdate(ResponseHandler<UpdateResponse> handler) {
        // The platform is fixed in the query, matching the value ExceptionApi sends.
        client.get("api/synchronize/checkupdate?platform=android", UpdateResponse.class, handler);
    }
}
