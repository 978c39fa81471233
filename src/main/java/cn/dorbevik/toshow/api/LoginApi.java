/*
 * Sends the sign-in requests: password login and third-party login go by POST with parameter maps,
 * and a phone-number check goes by GET. Each reports its result through the caller's handler.
 */
package cn.dorbevik.toshow.api;

import java.util.HashMap;
import java.util.Map;

import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.response.login.LoginResponse;
import cn.dorbevik.toshow.response.login.LoginUserResponse;

public class LoginApi extends BaseApi {


    public void login(String phone, String password, ResponseHandler<LoginUserResponse> handler) {
        Map<String, Object> p = new HashMap<String, Object>();
        // The password goes into the map as given, whereas RegisterApi.register passes its
        // password through CryptoUtils.encrypt first.
        p.put("phone", phone);
        p.put("password", password);
        client.post("api/token/login", LoginUserResponse.class, p, handler);
    }

    public void loginOAuth(String openid, String token,String platform, ResponseHandler<LoginUserResponse> handler) {
        Map<String, Object> p = new HashMap<String, Object>();
        // The third-party id is sent under usid, and the token and platform go under camel-case
        // keys.
        p.put("usid", openid);
        p.put("accessToken", token);
        p.put("platformName", platform);
        client.post("api/token/login_oauth", LoginUserResponse.class, p, handler);
    }

    public void checkPhone(String phonenum, ResponseHandler<LoginResponse> handler) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/user/checkphone?")
                .append("phonenum=").append(phonenum);
        client.get(sb.toString(),LoginResponse.class,handler);
    }
}
