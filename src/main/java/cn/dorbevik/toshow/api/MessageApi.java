/*
 * Wraps the notification and instant-messaging endpoints: paged notice lists, chat sessions and
 * history, unread counts, the messaging token and sending a message. Queries go out as GET with
 * their parameters appended to the path. Updating the count, deleting a session and sending a
 * message use POST with a parameter map. Each cancel method passes the bare path of one request,
 * so it pairs with that request by path.
 */
package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.notify.ChatSessionResponse;
import cn.dorbevik.toshow.notify.EmptyResponse;
import cn.dorbevik.toshow.notify.MessageItemListResponse;
import cn.dorbevik.toshow.notify.MessageListResponse;
import cn.dorbevik.toshow.notify.StringResponse;
import cn.dorbevik.toshow.notify.UnreadCountResponse;

import java.util.HashMap;
import java.util.Map;

//消息任务
//1.请求通知列表
//2.请求未读消息 数量（ 通知消息，聊天消息）
//3.发送消息


public class MessageApi extends BaseApi {

    /**
     * For example, type 2, hasCount 0 and requestCount 20 yield
     * api/message/message1?type=2&hascount=0&requestcount=20.
     */
    public void getMessages(int type, int hasCount, int requestCount, ResponseHandler<MessageItemListResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/message/message1").append("?");
        sb.append("type=").append(type).append("&");
        sb.append("hascount=").append(hasCount).append("&");
        sb.append("requestcount=").append(requestCount);
        client.get(sb.toString(),MessageItemListResponse.class,handler);
    }

    public void cancelMessages() {
        StringBuilder url = new StringBuilder();
        url.append("api/message/message1");
        client.cancelRequests(url.toString());
    }

    public void cancelReadSession() {

        client.cancelRequests("api/im/readchatsession");
    }
    /**
     * Identical to cancelReadSession; both pass api/im/readchatsession.
     */
    public void cancelReadSessionAlt() {

        client.cancelRequests("api/im/readchatsession");
    }

    public void cancelSendMessage() {
        client.cancelRequests("api/im/sendmessage");
    }


    public void cancelChatSessionList() {
        client.cancelRequests("api/im/chatsessionlist");
    }

    public void cancelToken() {
        client.cancelRequests("api/im/gettoken");
    }

    public void cancelUnreadCount() {
        client.cancelRequests("api/synchronize/getunreadcount3");
    }


    /**
     * Same path and query as ExploreApi.getChatSessions. cancelChatSessionList here and
     * ExploreApi.cancelChatSessions both pass this path.
     */
    public void getChatSessionList(int hasCount, int requestCount, ResponseHandler<ChatSessionResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/im/chatsessionlist?")
                .append("hascount=").append(hasCount).append("&")
                .append("requestcount=").append(requestCount);
        client.get(sb.toString(),ChatSessionResponse.class,handler);
    }

    public void updateUnreadCount(ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> p = new HashMap<String, Object>();
        // The values are fixed: every call sends type 1 with unread_cnt 0, so this method cannot
        // set any other count or type.
        p.put("type", 1);
        p.put("unread_cnt", 0);
        client.post("api/synchronize/updatecount", BaseResponse2.class,p,handler);
    }

    public void deleteChatSession(int toUid, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("touid", toUid);
        // The path capitalizes IM, unlike the other chat paths, which use lowercase im.
        client.post("api/IM/deletechatsession", BaseResponse2.class,p,handler);
    }

    /**
     * Marks a session read through a GET with touid in the query. Both cancelReadSession and
     * cancelReadSessionAlt pass this path.
     */
    public void markChatSessionRead(int toUid, ResponseHandler<BaseResponse2> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/im/readchatsession?")
                .append("touid=").append(toUid);
        client.get(sb.toString(),BaseResponse2.class,handler);
    }

    /**
     * The timestamp is a long and is appended in full. For example, (5, 123456789012L, 30) gives
     * api/im/getchathistory?touid=5&timestamp=123456789012&requestcount=30.
     */
    public void getChatHistory(int toId, long timestamp, int count, ResponseHandler<MessageListResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/im/getchathistory?")
                .append("touid=").append(toId).append("&")
                .append("timestamp=").append(timestamp).append("&")
                .append("requestcount=").append(count);
        client.get(sb.toString(),MessageListResponse.class,handler);
    }

    public void getUnreadCount(ResponseHandler<UnreadCountResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/synchronize/getunreadcount3");
        client.get(sb.toString(),UnreadCountResponse.class,handler);
    }

    public void cancelChatHistory() {
        client.cancelRequests("api/im/getchathistory");
    }

    public void getToken(ResponseHandler<StringResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/im/gettoken");
        client.get(sb.toString(),StringResponse.class,handler);
    }

    /**
     * The type argument is sent under the key objectName, and the reply is parsed as
     * EmptyResponse.
     */
    public void sendMessage(int toUid, String content, String type, ResponseHandler<EmptyResponse> handler) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("touid", toUid);
        p.put("content", content);
        p.put("objectName", type);
        client.post("api/im/sendmessage", EmptyResponse.class,p,handler);
    }

}
