// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A user's page: fans, their works, moments and topics, and the caller's block list. */
public class ProfileApi {
    private final Store s;
    private final Map<Integer, Set<Integer>> blocked = new HashMap<>();   // uid -> the uids they blocked

    public ProfileApi(Store s) {
        this.s = s;
    }

    public void register(Routes r) {
        r.get("api/explore/searchfans", this::fans);                  // uid, keyword, hascount, requestcount -> [{U + roletype}] who follows uid (searchfollow: WorkApi)
        r.get("api/work/getworklistbyuid1", this::works);             // uid, hascount, workscount, nottopic (1 = not in a topic) -> [{workid, pngurl, ...}] newest first
        r.get("api/user/feed", this::feed);                           // uid, timestamp (0 = newest, else older than it), requestcount -> [FI]
        r.post("api/work/delete_work", this::deleteWork);             // me; work_id -> B (own works only)
        r.get("api/user/topic", this::topics);                        // uid, lasttopicid (0 = newest, else older ids), requestcount -> [T]
        r.get("api/topic/deletetopic", this::deleteTopic);            // me; topicid -> B (own topics only)
        r.post("api/user/editblacklist", this::editBlacklist);        // me; uid, type (1 block, 0 unblock) -> B
        r.post("api/user/blacklist", this::blacklist);                // me; hascount, requestcount -> [{uid, headpic, roletype, nickname, createtime}]
    }

    private Store.User user(Req r, String key) {
        Store.User u = s.users.get(r.num(key, 0));
        if (u == null) throw new Fail(Fail.NOT_FOUND, "No such user");
        return u;
    }

    private JsonElement summary(Req r, Store.User u) {
        JsonObject o = r.shapes.user(u).getAsJsonObject();
        o.addProperty("roletype", u.roleType);
        return o;
    }

    private Object fans(Req r) {
        int uid = user(r, "uid").uid;
        String keyword = r.str("keyword") == null ? "" : r.str("keyword");
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : s.users.values()) if (u.following.contains(uid) && u.nickname.contains(keyword)) list.add(u);
        return Shapes.list(Store.page(list, r.num("hascount", 0), ExploreApi.count(r)), u -> summary(r, u));
    }

    private Object works(Req r) {
        List<Store.Work> works = r.shapes.visible(s.worksOf(user(r, "uid").uid));
        if (r.num("nottopic", 0) == 1) works.removeIf(w -> w.topicid > 0);
        int n = r.num("workscount", 0);
        return Shapes.list(Store.page(works, r.num("hascount", 0), n > 0 ? n : ExploreApi.count(r)), w -> {
            JsonObject o = new JsonObject();
            o.addProperty("workid", w.workid);
            o.addProperty("pngurl", w.pngurl);
            o.addProperty("jsonurl", w.jsonurl);
            o.addProperty("fromworkid", 0);
            o.addProperty("workdescription", w.description);
            o.addProperty("rework", 0);
            o.add("collections", Shapes.list(w.collections, JsonPrimitive::new));
            o.addProperty("hide", w.hide ? 1 : 0);
            return o;
        });
    }

    private Object feed(Req r) {
        int uid = user(r, "uid").uid, before = r.num("timestamp", 0);
        List<Store.Feed> list = new ArrayList<>();
        for (Store.Feed f : s.feeds.values()) {
            Store.Work w = s.works.get(f.workid);
            if (f.uid == uid && (uid == r.uid || w == null || !w.hide) && (before <= 0 || f.timestamp < before)) list.add(0, f);
        }
        return Shapes.list(Store.page(list, 0, ExploreApi.count(r)), r.shapes::feedItem);
    }

    private Object deleteWork(Req r) {
        Store.User me = r.me();
        Store.Work w = s.works.get(r.num("work_id", 0));
        if (w == null || w.uid != me.uid) throw new Fail(Fail.NOT_FOUND, "You have no such work");
        s.works.remove(w.workid);
        s.feeds.values().removeIf(f -> f.workid == w.workid && (f.type == 1 || f.type == 5));
        return null;
    }

    private Object topics(Req r) {
        int uid = user(r, "uid").uid, last = r.num("lasttopicid", 0);
        List<Store.Topic> list = new ArrayList<>();
        for (Store.Topic t : s.topics.values()) if (t.uid == uid && (last <= 0 || t.topicid < last)) list.add(0, t);
        return Shapes.list(Store.page(list, 0, ExploreApi.count(r)), r.shapes::topic);
    }

    private Object deleteTopic(Req r) {
        Store.User me = r.me();
        Store.Topic t = s.topics.get(r.num("topicid", 0));
        if (t == null || t.uid != me.uid) throw new Fail(Fail.NOT_FOUND, "You have no such topic");
        s.topics.remove(t.topicid);
        s.feeds.values().removeIf(f -> f.topicid == t.topicid && f.type == 2);
        return null;
    }

    private Object editBlacklist(Req r) {
        Store.User me = r.me(), u = user(r, "uid");
        Set<Integer> mine = blocked.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
        if (r.num("type", 1) == 1) mine.add(u.uid); else mine.remove(u.uid);
        return null;
    }

    private Object blacklist(Req r) {
        List<Store.User> list = new ArrayList<>();
        for (int uid : blocked.getOrDefault(r.me().uid, new LinkedHashSet<>())) list.add(s.users.get(uid));
        return Shapes.list(Store.page(list, r.num("hascount", 0), ExploreApi.count(r)), u -> summary(r, u));
    }
}
