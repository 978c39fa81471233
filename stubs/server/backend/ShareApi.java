// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Sharing, reports, deletes, push switches, updates and payment. */
public class ShareApi {
    /** Links the server hands out; any host reaches this server through the proxy. */
    static final String HOST = "http://api.toshow.com/";
    private static final String[] SWITCHES = {"praiseandcomment", "rework", "follow", "subscrieandfavorite", "forward"};

    private final Store s;
    private final Map<Integer, Map<String, String>> switches = new HashMap<>();   // uid -> switch -> "on"/"off"

    public ShareApi(Store s) {
        this.s = s;
        // the picture share info names where nothing shown has one: a plain 1 x 1 grey PNG
        s.putFile("/share/logo", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mM4c+YMAATMAmUHZ7aAAAAAAElFTkSuQmCC"), "image/png");
    }

    public void register(Routes r) {
        r.get("api/share/getshareinfo1", this::shareInfo);     // wheretoshare 1-6, feedid|workid|topicid|collectionname+uid|uid|url|diyworkid
                                                               //   -> {type 1 image (diy work)|2 web, sharetitle, url, sharedescription, imgurl:[s]}
        r.get("api/share/getvideo", this::video);              // workid -> {vediourl, md5} of /videos/{workid}.mp4, null when there is none
        r.post("api/explore/report", this::report);            // me; workid|feedid|topicid:i, content:s -> B; kept in store.reports
        r.post("api/collection/reportcollection", this::reportCollection); // me; collectionname, content, ofuid:"i" -> B
        r.post("api/v2/collection/delectcollection", this::deleteCollection); // me; collectionname -> B; off all my works
        r.post("api/setting/pushswitch", this::pushSwitch);    // me; {} or one of SWITCHES:"on"|"off" -> all five
        r.get("api/synchronize/checkupdate", this::checkUpdate); // platform -> null, or {versionname, description, url, md5} of store.release
        r.get("api/teegether/nativepay", this::nativePay);     // orderId, paytype -> {paytype, parameter}; paytype 3: parameter =
                                                               //   {"status":{"message":1000,"status":s},"result":order string}
    }

    private Object shareInfo(Req r) {
        int channel = r.num("wheretoshare", 0);
        if (channel < 1 || channel > 6) throw new Fail(Fail.BAD_INPUT, "wheretoshare must be 1 to 6");
        String name = r.str("collectionname"), url = r.str("url");
        int uid = r.num("uid", 0), workId = r.num("workid", 0), topicId = r.num("topicid", 0), diy = r.num("diyworkid", 0);
        Store.Feed feed = s.feeds.get(r.num("feedid", 0));
        if (feed != null) {
            workId = feed.workid;
            topicId = feed.topicid;
        }
        if (workId == 0) workId = diy;
        if (topicId > 0) {
            Store.Topic t = s.topics.get(topicId);
            if (t == null) throw new Fail(Fail.NOT_FOUND, "No such topic");
            return share(2, t.title, t.text, HOST + "share/topic/" + topicId, t.workid);
        }
        if (workId > 0) {
            Store.Work w = s.works.get(workId);
            if (w == null) throw new Fail(Fail.NOT_FOUND, "No such work");
            return share(workId == diy ? 1 : 2, s.users.get(w.uid).nickname, w.description, HOST + "share/work/" + workId, workId);
        }
        Store.User u = s.users.get(uid);
        if (name != null && !name.equals("null") && u != null) {
            int cover = 0;
            for (Store.Work w : s.worksOf(uid)) if (w.collections.contains(name)) cover = w.workid;
            return share(2, name, u.nickname, HOST + "share/collection/" + uid + "/" + name, cover);
        }
        if (u != null) return share(2, u.nickname, u.description, HOST + "share/user/" + uid, 0);
        if (url != null && !url.equals("null")) return share(2, url, "", url, 0);
        throw new Fail(Fail.BAD_INPUT, "Nothing to share");
    }

    private JsonObject share(int type, String title, String text, String url, int imageWork) {
        Store.Work w = s.works.get(imageWork);
        JsonArray images = new JsonArray();
        images.add(w == null ? HOST + "share/logo" : HOST + w.pngurl.substring(1));
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("sharetitle", title);
        o.addProperty("url", url);
        o.addProperty("sharedescription", text);
        o.add("imgurl", images);
        return o;
    }

    private Object video(Req r) {
        String path = "/videos/" + r.num("workid", 0) + ".mp4";
        Store.StoredFile f = s.files.get(path);
        if (f == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("vediourl", HOST + path.substring(1));
        o.addProperty("md5", md5(f.bytes));
        return o;
    }

    private Object report(Req r) {
        String[] kinds = {"workid", "feedid", "topicid"};
        for (String kind : kinds) {
            if (r.num(kind, 0) > 0) return addReport(r, kind, r.str(kind));
        }
        throw new Fail(Fail.BAD_INPUT, "Missing workid, feedid or topicid");
    }

    private Object reportCollection(Req r) {
        return addReport(r, "collectionname", r.need("collectionname") + " of " + r.num("ofuid", 0));
    }

    private Object addReport(Req r, String kind, String what) {
        Store.Report report = new Store.Report();
        report.uid = r.me().uid;
        report.kind = kind;
        report.what = what;
        report.content = r.need("content");
        s.reports.add(report);
        return null;
    }

    private Object deleteCollection(Req r) {
        String name = r.need("collectionname");
        boolean found = false;
        for (Store.Work w : s.worksOf(r.me().uid)) found |= w.collections.remove(name);
        if (!found) throw new Fail(Fail.NOT_FOUND, "No such collection");
        return null;
    }

    private Object pushSwitch(Req r) {
        Map<String, String> mine = switches.computeIfAbsent(r.me().uid, k -> new LinkedHashMap<>());
        JsonObject o = new JsonObject();
        for (String key : SWITCHES) {
            String v = r.str(key);
            if (v != null && !v.equals("on") && !v.equals("off")) throw new Fail(Fail.BAD_INPUT, key + " must be on or off");
            if (v != null) mine.put(key, v);
            o.addProperty(key, mine.getOrDefault(key, "on"));
        }
        return o;
    }

    private Object checkUpdate(Req r) {
        Store.Release rel = s.release;
        if (rel == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("versionname", rel.version);
        o.addProperty("description", rel.notes);
        o.addProperty("url", HOST + rel.path.substring(1));
        o.addProperty("md5", md5(s.files.get(rel.path).bytes));
        return o;
    }

    private Object nativePay(Req r) {
        String order = r.need("orderId");
        int payType = r.num("paytype", 0);
        JsonObject o = new JsonObject();
        o.addProperty("paytype", payType);
        if (payType != 3) {
            o.addProperty("parameter", "");
            return o;
        }
        JsonObject status = new JsonObject();
        status.addProperty("message", 1000);
        status.addProperty("status", "ok");
        JsonObject params = new JsonObject();
        params.add("status", status);
        params.addProperty("result", "out_trade_no=" + order + "&buyer=" + r.me().uid);
        o.addProperty("parameter", params.toString());
        return o;
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
