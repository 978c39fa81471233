/*
 * Wraps the server's account, profile, push-setting, SMS-code and blacklist endpoints for callers
 * that hold a ResponseHandler. Most request methods build a fresh parameter map, turn int
 * arguments into decimal strings with "" + n, and hand the map, path and expected response class
 * to the ApiClient inherited from BaseApi. The cancel methods pass the same bare path string to
 * client.cancelRequests. The class keeps no state of its own beyond that shared client, so calls
 * can come in any order.
 */
package cn.dorbevik.toshow.api;

import java.util.HashMap;
import java.util.Map;

import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.login.LoginResponse;
import cn.dorbevik.toshow.pushswitch.PushSwitchResponse;
import cn.dorbevik.toshow.api.user.UserListResponse;

public class AccountRequest extends BaseApi {

    public static final int TYPE_BLOCKED = 2;
    public static final int TYPE_PRIVATE = 1;
    public static final int TYPE_PUBLIC = 1;
    /**
     * The SMS type values reach the server as the type query value in requestValidateCode;
     * sendValidateCode, for example, sends TYPE_SMS_REGISTER, so its query ends in &type=1.
     */
    public static final int TYPE_SMS_REGISTER = 1;
    public static final int TYPE_SMS_RESET = 0;
    public static final int TYPE_PUSH_OFF = 0;
    public static final int TYPE_PUSH_ON = 0;

    /**
     * Shared by addToBlacklist (type 1) and removeFromBlacklist (type 0). Both ints are sent as
     * strings, so adding uid 42 posts uid="42" and type="1" to api/user/editblacklist.
     */
    private void setBlacklistStatus(int type, int uid, ResponseHandler<BaseResponse2> handler){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", "" + uid);
        params.put("type", "" + type);

        client.postWithParams("api/user/editblacklist", BaseResponse2.class, params, handler);
    }

    /**
     * Uses GET with phone and type concatenated straight into the query string instead of a
     * parameter map; the phone text is inserted exactly as given.
     */
    private void requestValidateCode(String phone, int type, ResponseHandler<BaseResponse2> handler) {

        final String endpoint = "api/user/get_validatecode?phone=" + phone + "&type=" + type;
        client.get(endpoint, BaseResponse2.class, handler);
    }

    /**
     * The phone number goes under the key "phomenum". The reply is read as a LoginResponse, as in
     * changePassword and resetPassword.
     */
    public void bindPhone(String phone, String newPassword, String validateCode, ResponseHandler<LoginResponse> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("phomenum", phone);
        params.put("password", newPassword);
        params.put("validatecode", validateCode);

        client.postWithParams("api/user/bindingphone", LoginResponse.class, params, handler);
    }

    /**
     * Cancels by the path that clearPushSettings and every set...Push method post to, so it is the
     * cancel counterpart for all of them.
     */
    public void cancelPushSwitch() {
        client.cancelRequests("api/setting/pushswitch");
    }

    /**
     * Puts all four switch keys in one post, each with a null value. The "forward" key used by
     * setForwardPush is not among them, and ApiClient decides how null values are sent.
     */
    public void clearPushSettings(ResponseHandler<PushSwitchResponse> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("praiseandcomment", null);
        params.put("rework", null);
        params.put("follow", null);
        params.put("subscrieandfavorite", null);

        client.postWithParams("api/setting/pushswitch", PushSwitchResponse.class, params, handler);
    }

    /**
     * Each push setter sends a single key, with isOpen passed through as text, so one call changes
     * one switch and leaves the other keys out of the request.
     */
    public void setPraiseAndCommentPush(String isOpen, ResponseHandler<PushSwitchResponse> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("praiseandcomment", isOpen);

        client.postWithParams("api/setting/pushswitch", PushSwitchResponse.class, params, handler);

    }

    public void setFollowPush(String isOpen, ResponseHandler<PushSwitchResponse> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("follow", isOpen);

        client.postWithParams("api/setting/pushswitch", PushSwitchResponse.class, params, handler);

    }

    public void setSubscribeAndFavoritePush(String isOpen, ResponseHandler<PushSwitchResponse> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("subscrieandfavorite", isOpen);

        client.postWithParams("api/setting/pushswitch", PushSwitchResponse.class, params, handler);
    }

    public void setReworkPush(String isOpen, ResponseHandler<PushSwitchResponse> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("rework", isOpen);

        client.postWithParams("api/setting/pushswitch", PushSwitchResponse.class, params, handler);
    }

    public void setForwardPush(String isOpen, ResponseHandler<PushSwitchResponse> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("forward", isOpen);

        client.postWithParams("api/setting/pushswitch", PushSwitchResponse.class, params, handler);
    }

    public void changeNickname(String nickname, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);

        client.postWithParams("api/user/changenickname", BaseResponse2.class, params, handler);
    }

    public void cancelNicknameChange() {
        client.cancelRequests("api/user/changenickname");
    }

    public void changeSex(int sexType, ResponseHandler<BaseResponse2> handler) {
        // api/user/changesex
        Map<String, Object> params = new HashMap<>();
        params.put("sex", "" + sexType);

        client.postWithParams("api/user/changesex", BaseResponse2.class, params, handler);
    }

    public void cancelChangeSex() {
        client.cancelRequests("api/user/changesex");
    }

    public void changeLocation(String province, String city, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("province", province);
        params.put("city", city);

        client.postWithParams("api/user/changelocation", BaseResponse2.class, params, handler);
    }

    public void cancelChangeLocation() {
        client.cancelRequests("api/user/changelocation");
    }

    public void changeProfileDescription(String text, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("userdescription", text);

        client.postWithParams("api/user/changeprofiledescription", BaseResponse2.class, params, handler);
    }

    public void cancelProfileDescription() {
        client.cancelRequests("api/user/changeprofiledescription");
    }

    /**
     * A null password is concatenated into the text "null" rather than left null. bindPhone, by
     * contrast, puts its strings in as they are.
     */
    public void changePassword(String oldPwd, String newPwd, ResponseHandler<LoginResponse> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("oldpassword", "" + oldPwd);
        params.put("newpassword", "" + newPwd);

        client.postWithParams("api/user/changepassword", LoginResponse.class, params, handler);
    }

    public void sendRegisterCode(String phone, ResponseHandler<BaseResponse2> handler) {
        requestValidateCode(phone, TYPE_SMS_RESET, handler);
    }

    public void sendResetCode(String phone, ResponseHandler<BaseResponse2> handler) {
        requestValidateCode(phone, TYPE_SMS_RESET, handler);
    }

    /**
     * Unlike sendResetCode, this passes TYPE_SMS_REGISTER as the type.
     */
    public void sendValidateCode(String phone, ResponseHandler<BaseResponse2> handler) {
        requestValidateCode(phone, TYPE_SMS_REGISTER, handler);
    }

    /**
     * Posts under api/token rather than api/user. The phone goes under "username" and the code
     * under "validationcode", which is spelled differently from bindPhone's "validatecode".
     */
    public void resetPassword(String phone, String password, String code,
                              ResponseHandler<LoginResponse> handler) {
        Map<String, Object> para = new HashMap<>();
        para.put("username", phone);
        para.put("password", password);
        para.put("validationcode", code);

        client.postWithParams("api/token/reset_password", LoginResponse.class, para, handler);
    }

    /**
     * The new head image is identified by a work id sent as a decimal string; no image data is
     * uploaded here.
     */
    public void changeHeadImage(int workId, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("workid", "" + workId);

        client.postWithParams("api/user/changeheadimg", BaseResponse2.class, params, handler);
    }

    public void cancelChangeHeadImage() {
        client.cancelRequests("api/user/changeheadimg");
    }

    public void reportApp(String report, ResponseHandler<BaseResponse2> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", report);

        client.postWithParams("api/user/appreport", BaseResponse2.class, params, handler);
    }

    /**
     * Unlike the comment and praise lists, this page request is a POST. hasCount and requestCount
     * go as decimal strings, so 20 and 10 become "20" and "10".
     */
    public void getBlacklist(int hasCount, int requestCount, ResponseHandler<UserListResponse> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("hascount", "" + hasCount);
        params.put("requestcount", "" + requestCount);

        client.postWithParams("api/user/blacklist", UserListResponse.class, params, handler);
    }

    public void cancelBlacklist() {
        client.cancelRequests("api/user/blacklist");
    }

    /**
     * Cancel counterpart for addToBlacklist and removeFromBlacklist, which both post to this path
     * through setBlacklistStatus.
     */
    public void cancelBlacklistEdit() {
        client.cancelRequests("api/user/editblacklist");
    }

    public void addToBlacklist(int uid, ResponseHandler<BaseResponse2> handler) {
        setBlacklistStatus(1, uid, handler);
    }

    public void removeFromBlacklist(int uid, ResponseHandler<BaseResponse2> handler) {
        setBlacklistStatus(0, uid, handler);
    }

}
