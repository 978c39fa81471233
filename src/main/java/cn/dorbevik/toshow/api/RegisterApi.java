/*
 * Backs the sign-up flow: it sends and checks a phone verification code, checks a nickname,
 * creates the account and fetches recommended users to follow. Registration is the only POST
 * request; the rest are GET requests with their parameters appended to the path.
 */
package cn.dorbevik.toshow.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.profileresult.CountResponse;
import cn.dorbevik.toshow.profileresult.ProfileListResponse;
import cn.dorbevik.toshow.profileresult.ProfileResponse;
import cn.dorbevik.toshow.util.CryptoUtils;

public class RegisterApi extends BaseApi {
    public void register(String phone, String password,String nickname,int sex, String validateCode, ResponseHandler<ProfileResponse> handler) {
        Map<String, Object> p = new HashMap<String, Object>();
        // The phone number is sent under the key username. The password is sent only after
        // CryptoUtils.encrypt has transformed it.
        p.put("username", phone);
        p.put("password", CryptoUtils.encrypt(password));
        p.put("nickname", nickname);
        p.put("sex", sex);
        p.put("validatecode", validateCode);
        client.post("api/token/register", ProfileResponse.class,p, handler);
    }

    public void getValidateCode(String phonenum, int type, ResponseHandler<BaseResponse2> handler) {
        StringBuilder sb = new StringBuilder();
        // Neither phonenum nor type is URL-encoded, unlike the nickname in checkNickname.
        sb.append("api/user/get_validatecode?")
                .append("phone=").append(phonenum).append("&")
                .append("type=").append(type);
        client.get(sb.toString(),BaseResponse2.class,handler);
    }


    public void checkNickname(String nickname, ResponseHandler<CountResponse> handler) {
        StringBuilder sb = new StringBuilder();
        try {
            // The nickname is URL-encoded as UTF-8, so a space becomes +. If encoding failed,
            // nothing would be sent and the handler would never be called.
            sb.append("api/user/checknickname2?")
                    .append("nickname=")
                    .append(URLEncoder.encode(nickname, "UTF-8"));
            client.get(sb.toString(), CountResponse.class, handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void validateCode(String phone, String validateCode, ResponseHandler<BaseResponse2> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/user/validatecode?")
                .append("phone=").append(phone).append("&")
                .append("validatecode=").append(validateCode);
        client.get(sb.toString(),BaseResponse2.class,handler);
    }


    public void getRecommendFollow(ResponseHandler<ProfileListResponse> handler) {
        StringBuilder sb = new StringBuilder();
        // The path is spelled recommandfollow, and cancelRecommendFollow passes the same string.
        sb.append("api/explore/recommandfollow");
        client.get(sb.toString(),ProfileListResponse.class,handler);
    }

    public void cancelRecommendFollow() {
        client.cancelRequests("api/explore/recommandfollow");
    }
}
