// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Sign-in, verification codes and the caller's own profile (api/token/*, api/user/*). */
public class AccountApi {
    private final Store s;

    public AccountApi(Store s) {
        this.s = s;
    }

    // Passwords arrive as the app's CryptoUtils.encrypt digest and are kept and compared as sent.
    // "me" = the user whose X-Token this server issued; LoginUser = {uid, phonenumber, token, newuser, oauthnickname};
    // LoginInfo = {token, uid}; B = envelope without result.
    public void register(Routes r) {
        r.post("api/token/login", this::login);                       // phone, password -> LoginUser
        r.post("api/token/login_oauth", this::loginOauth);            // usid, accessToken, platformName -> LoginUser (newuser 1 on first sign-in)
        r.post("api/token/register", this::signUp);                   // username (phone), password, nickname, sex:i, validatecode -> LoginUser
        r.post("api/token/reset_password", this::resetPassword);      // username (phone), password, validationcode -> LoginInfo (new token)
        r.get("api/user/get_validatecode", this::sendCode);           // phone, type (ignored: callers disagree) -> B; code printed to the log
        r.get("api/user/validatecode", this::checkCode);              // phone, validatecode -> B
        r.get("api/user/checknickname2", this::countNickname);        // nickname -> result: number of users with it
        r.post("api/user/bindingphone", this::bindPhone);             // me; phomenum, password, validatecode -> LoginInfo
        r.post("api/user/changepassword", this::changePassword);      // me; oldpassword, newpassword -> LoginInfo
        r.post("api/user/changenickname", this::changeNickname);      // me; nickname -> B
        r.post("api/user/changeprofiledescription", this::changeDescription); // me; userdescription -> B
        r.post("api/user/changelocation", this::changeLocation);      // me; province, city -> B
        r.post("api/user/changesex", this::changeSex);                // me; sex:"i" (1 male) -> B
        r.post("api/user/changeheadimg", this::changeHeadImage);      // me; workid:"i" of an own work -> B; headpic = its pngurl
        r.get("api/user/getprofile", this::profile);                  // uid | nickname -> U
        r.get("api/explore/recommandfollow", this::recommend);        // me -> [U + visible:true], the users I do not follow
    }

    private Object login(Req r) {
        Store.User u = s.userByPhone(r.need("phone"));
        if (u == null) throw new Fail(Fail.NOT_FOUND, "No account has this phone number");
        if (!r.need("password").equals(u.password)) throw new Fail(Fail.REFUSED, "Wrong password");
        return r.shapes.loginUser(u, s.issueToken(u.uid), false);
    }

    private Object loginOauth(Req r) {
        String platform = r.need("platformName");
        String key = platform + ":" + r.need("usid");
        Store.User u = null;
        for (Store.User each : s.users.values()) if (key.equals(each.oauth)) u = each;
        boolean created = u == null;
        if (created) {
            u = s.addUser(null, null, null);
            u.oauth = key;
            u.nickname = platform + "_" + u.uid;
        }
        return r.shapes.loginUser(u, s.issueToken(u.uid), created);
    }

    private Object signUp(Req r) {
        String phone = r.need("username"), password = r.need("password"), nickname = r.need("nickname");
        if (s.userByPhone(phone) != null) throw new Fail(Fail.REFUSED, "This phone number is already registered");
        if (s.userByNickname(nickname) != null) throw new Fail(Fail.REFUSED, "This nickname is taken");
        takeCode(phone, r.need("validatecode"));
        Store.User u = s.addUser(phone, password, nickname);
        u.sex = r.num("sex", 0);
        return r.shapes.loginUser(u, s.issueToken(u.uid), true);
    }

    private Object resetPassword(Req r) {
        String phone = r.need("username"), password = r.need("password");
        Store.User u = s.userByPhone(phone);
        if (u == null) throw new Fail(Fail.NOT_FOUND, "No account has this phone number");
        takeCode(phone, r.need("validationcode"));
        u.password = password;
        return r.shapes.loginInfo(u, s.issueToken(u.uid));
    }

    private Object sendCode(Req r) {
        s.sendCode(r.need("phone"));
        return null;
    }

    private Object checkCode(Req r) {
        if (!s.codeMatches(r.need("phone"), r.need("validatecode"))) throw new Fail(Fail.REFUSED, "Wrong verification code");
        return null;
    }

    private Object countNickname(Req r) {
        String nickname = r.need("nickname");
        int n = 0;
        for (Store.User u : s.users.values()) if (nickname.equals(u.nickname)) n++;
        return n;
    }

    private Object bindPhone(Req r) {
        Store.User me = r.me();
        String phone = r.need("phomenum"), password = r.need("password");
        Store.User owner = s.userByPhone(phone);
        if (owner != null && owner != me) throw new Fail(Fail.REFUSED, "This phone number belongs to another account");
        takeCode(phone, r.need("validatecode"));
        me.phone = phone;
        me.password = password;
        return r.shapes.loginInfo(me, r.token);
    }

    private Object changePassword(Req r) {
        Store.User me = r.me();
        if (!r.need("oldpassword").equals(me.password)) throw new Fail(Fail.REFUSED, "The old password is wrong");
        me.password = r.need("newpassword");
        return r.shapes.loginInfo(me, r.token);
    }

    private Object changeNickname(Req r) {
        Store.User me = r.me();
        String nickname = r.need("nickname");
        Store.User owner = s.userByNickname(nickname);
        if (owner != null && owner != me) throw new Fail(Fail.REFUSED, "This nickname is taken");
        me.nickname = nickname;
        return null;
    }

    private Object changeDescription(Req r) {
        Store.User me = r.me();
        String text = r.str("userdescription");
        me.description = text == null ? "" : text;
        return null;
    }

    private Object changeLocation(Req r) {
        Store.User me = r.me();
        me.province = r.need("province");
        me.city = r.str("city") == null ? "" : r.str("city");
        return null;
    }

    private Object changeSex(Req r) {
        r.me().sex = r.num("sex", 0);
        return null;
    }

    private Object changeHeadImage(Req r) {
        Store.User me = r.me();
        Store.Work w = s.works.get(r.num("workid", 0));
        if (w == null || w.uid != me.uid) throw new Fail(Fail.NOT_FOUND, "You have no such work");
        me.headpic = w.pngurl;
        return null;
    }

    private Object profile(Req r) {
        Store.User u = r.has("uid") ? s.users.get(r.num("uid", 0)) : s.userByNickname(r.need("nickname"));
        if (u == null) throw new Fail(Fail.NOT_FOUND, "No such user");
        return r.shapes.user(u);
    }

    private Object recommend(Req r) {
        Store.User me = r.me();
        JsonArray list = new JsonArray();
        for (Store.User u : s.users.values()) {
            if (u == me || me.following.contains(u.uid)) continue;
            JsonObject o = r.shapes.user(u).getAsJsonObject();
            o.addProperty("visible", true);
            list.add(o);
        }
        return list;
    }

    private void takeCode(String phone, String code) {
        if (!s.codeMatches(phone, code)) throw new Fail(Fail.REFUSED, "Wrong verification code");
        s.codes.remove(phone);
    }
}
