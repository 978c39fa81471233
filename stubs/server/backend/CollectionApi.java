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

/**
 * A user's collections: named sets of their own works (Store.Work.collections), each with a cover
 * (the work its owner picked, else the newest in it). Also topic create and edit (api/topic/*).
 */
public class CollectionApi {
    private final Store s;
    private final Map<String, Integer> covers = new HashMap<>();   // uid + "/" + name -> cover work id

    public CollectionApi(Store s) {
        this.s = s;
    }

    public void register(Routes r) {
        r.get("api/collection/getcollectionlist", this::list);             // uid, hascount, workscount -> [{collection_name, collectioncover, workcount}]
        r.post("api/v2/collection/createcollection", this::create);        // me; collectionname, workids:[i] -> {collection_name, collectioncover, workcount}
        r.get("api/collection/collectionhints", this::hints);              // me; name? -> [s] my collections whose name holds it
        r.get("api/collection/getworkidfromcollection", q -> Shapes.list(ids(works(q.me().uid, q.need("collectionname"))), JsonPrimitive::new));
        r.post("api/collection/updatecollection", this::update);           // me; collectionname, workids:[i] -> B (exactly these works)
        r.get("api/work/getprivatecollection2", this::works);              // collectionname, uid, hascount, requestcount, orderby (0 most liked, 1 newest) -> [PostItem]
        r.get("api/collection/getcollectioninfo2", this::info);            // collectionname, uid, workid -> NotificationItem
        r.post("api/Collection/changeowncollectioncover", this::cover);    // me; collectionname, workid -> B
        r.post("api/topic/createtopic", this::createTopic);                // me; topictitle, text, workid (0 = none) -> {topicid, feedid}
        r.post("api/topic/edittopic", this::editTopic);                    // me, author; topicid, topictitle, text -> 1
    }

    private List<Store.Work> works(int uid, String name) {
        List<Store.Work> list = new ArrayList<>();
        for (Store.Work w : s.worksOf(uid)) if (w.collections.contains(name)) list.add(0, w);
        return list;
    }

    private static List<Integer> ids(List<Store.Work> works) {
        List<Integer> ids = new ArrayList<>();
        for (Store.Work w : works) ids.add(w.workid);
        return ids;
    }

    private Set<String> names(int uid) {
        Set<String> names = new LinkedHashSet<>();
        for (Store.Work w : s.worksOf(uid)) names.addAll(w.collections);
        return names;
    }

    /** The work its owner picked, else the newest in it; null for an empty collection. */
    private Store.Work cover(int uid, String name) {
        List<Store.Work> works = works(uid, name);
        Store.Work cover = s.works.get(covers.getOrDefault(uid + "/" + name, 0));
        return cover != null && works.contains(cover) ? cover : works.isEmpty() ? null : works.get(0);
    }

    private JsonObject collection(int uid, String name) {
        List<Store.Work> works = works(uid, name);
        Store.Work cover = cover(uid, name);
        JsonObject o = new JsonObject();
        o.addProperty("collection_name", name);
        o.addProperty("collectioncover", cover == null ? null : cover.pngurl);
        o.addProperty("workcount", works.size());
        return o;
    }

    private Store.User user(Req r) {
        Store.User u = s.users.get(r.num("uid", 0));
        if (u == null) throw new Fail(Fail.NOT_FOUND, "No such user");
        return u;
    }

    private List<Store.Work> own(Req r) {
        List<Store.Work> list = new ArrayList<>();
        JsonElement ids = r.json("workids");
        if (ids == null || !ids.isJsonArray()) throw new Fail(Fail.BAD_INPUT, "Missing workids");
        for (JsonElement e : ids.getAsJsonArray()) {
            Store.Work w = s.works.get(e.getAsInt());
            if (w == null || w.uid != r.me().uid) throw new Fail(Fail.NOT_FOUND, "You have no work " + e);
            list.add(w);
        }
        return list;
    }

    private Object list(Req r) {
        int uid = user(r).uid;
        List<JsonElement> list = new ArrayList<>();
        for (String name : names(uid)) list.add(collection(uid, name));
        int n = r.num("workscount", 0);
        return Shapes.list(Store.page(list, r.num("hascount", 0), n > 0 ? n : ExploreApi.count(r)), e -> e);
    }

    private Object create(Req r) {
        String name = r.need("collectionname").trim();
        List<Store.Work> works = own(r);
        if (works.isEmpty()) throw new Fail(Fail.BAD_INPUT, "Choose at least one work");
        if (names(r.me().uid).contains(name)) throw new Fail(Fail.BAD_INPUT, "You already have a collection named " + name);
        for (Store.Work w : works) w.collections.add(name);
        return collection(r.me().uid, name);
    }

    private Object hints(Req r) {
        String part = r.str("name") == null ? "" : r.str("name");
        List<String> list = new ArrayList<>();
        for (String name : names(r.me().uid)) if (name.contains(part)) list.add(name);
        return Shapes.list(list, JsonPrimitive::new);
    }

    private Object update(Req r) {
        String name = r.need("collectionname");
        List<Store.Work> works = own(r);
        if (!names(r.me().uid).contains(name)) throw new Fail(Fail.NOT_FOUND, "No such collection");
        for (Store.Work w : s.worksOf(r.me().uid)) {
            w.collections.remove(name);
            if (works.contains(w)) w.collections.add(name);
        }
        return null;
    }

    private Object works(Req r) {
        List<Store.Work> works = r.shapes.visible(works(user(r).uid, r.need("collectionname")));
        if (r.num("orderby", 0) == 0) works.sort((a, b) -> b.praisedBy.size() - a.praisedBy.size());
        return Shapes.list(Store.page(works, r.num("hascount", 0), ExploreApi.count(r)), w -> {
            JsonObject o = r.shapes.workBrief(w).getAsJsonObject();
            o.addProperty("lastpraise", 0);
            o.add("createby", r.shapes.user(s.users.get(w.uid)));
            return o;
        });
    }

    private Object info(Req r) {
        Store.User u = user(r);
        String name = r.need("collectionname");
        if (!names(u.uid).contains(name)) throw new Fail(Fail.NOT_FOUND, "No such collection");
        Store.Work cover = cover(u.uid, name);
        JsonObject extra = new JsonObject();
        extra.addProperty("fromnickname", u.nickname);
        extra.addProperty("fromuid", u.uid);
        extra.addProperty("fromworkid", cover.workid);
        extra.addProperty("jsonurl", cover.jsonurl);
        extra.addProperty("rework", 0);
        extra.addProperty("pngurl", cover.pngurl);
        JsonObject o = new JsonObject();
        o.addProperty("descriptionup", name);
        o.addProperty("descriptiondown", u.nickname);
        o.addProperty("headpic", u.headpic);
        o.add("extra", extra);
        o.addProperty("role_type", u.roleType);
        o.addProperty("banner_url", cover.pngurl);
        o.addProperty("text", "");
        o.addProperty("url", "");
        return o;
    }

    private Object cover(Req r) {
        String name = r.need("collectionname");
        Store.Work w = s.works.get(r.num("workid", 0));
        if (w == null || w.uid != r.me().uid || !w.collections.contains(name)) throw new Fail(Fail.NOT_FOUND, "That work is not in your collection");
        covers.put(w.uid + "/" + name, w.workid);
        return null;
    }

    private Object createTopic(Req r) {
        Store.User me = r.me();
        String title = r.need("topictitle").trim();
        int workId = r.num("workid", 0);
        Store.Work w = s.works.get(workId);
        if (workId != 0 && (w == null || w.uid != me.uid)) throw new Fail(Fail.NOT_FOUND, "You have no such work");
        Store.Topic t = s.addTopic(me.uid, 1, title, r.str("text"), workId);
        Store.Feed feed = null;
        for (Store.Feed f : s.feeds.values()) if (f.type == 2 && f.topicid == t.topicid) feed = f;
        JsonObject o = new JsonObject();
        o.addProperty("topicid", t.topicid);
        o.addProperty("feedid", feed.feedid);
        return o;
    }

    private Object editTopic(Req r) {
        Store.Topic t = s.topics.get(r.num("topicid", 0));
        if (t == null || t.uid != r.me().uid) throw new Fail(Fail.NOT_FOUND, "You have no such topic");
        t.title = r.need("topictitle").trim();
        t.text = r.str("text") == null ? "" : r.str("text");
        return 1;
    }
}
