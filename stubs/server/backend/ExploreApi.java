// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home tabs: banners, topic groups, recommended users, hot and new works (api/explore/*). */
public class ExploreApi {
    private static final int DEFAULT_COUNT = 10;
    private final Store s;

    public ExploreApi(Store s) {
        this.s = s;
    }

    // Lists are offset-paged by hascount (offset) + requestcount (size; 0 = DEFAULT_COUNT) unless noted.
    public void register(Routes r) {
        r.get("api/explore/banner", this::banners);          // -> [{bannerid, banner_url, collection_name, uid, work_id, topicid, weburl, type}]
        r.get("api/explore/topicgroup1", this::topicGroups); // none -> every group [{group, groupname, topiclist:[T]}] with its first page;
                                                             //   group, hascount, requestcount -> [that group with that page]
        r.get("api/explore/topicgroup", this::topicGroups);  // group, hascount, requestcount -> as above
        r.get("api/explore/user", this::users);              // simple, hascount, requestcount -> [NU] other users, most works first
        r.get("api/explore/worklist1", this::works);         // type=1&page&requestcount -> [WS] hot (most praised; page 0 and 1 = first page);
                                                             //   type=0&last&requestcount -> [WS] newest with workid < last (0 = from newest)
    }

    private Object banners(Req r) {
        JsonArray a = new JsonArray();
        for (Store.Banner b : s.banners) {
            JsonObject o = new JsonObject();
            o.addProperty("bannerid", b.bannerid);
            o.addProperty("banner_url", b.url);
            o.addProperty("collection_name", b.collectionName);
            o.addProperty("uid", b.uid);
            o.addProperty("work_id", b.workid);
            o.addProperty("topicid", b.topicid);
            o.addProperty("weburl", b.webUrl);
            o.addProperty("type", b.type);
            a.add(o);
        }
        return a;
    }

    private Object topicGroups(Req r) {
        JsonArray a = new JsonArray();
        int offset = r.num("hascount", 0), count = count(r);
        if (r.has("group")) {
            int group = r.num("group", 0);
            a.add(topicGroup(r, group, s.topicGroups.getOrDefault(group, ""), offset, count));
        } else {
            for (Map.Entry<Integer, String> g : s.topicGroups.entrySet()) a.add(topicGroup(r, g.getKey(), g.getValue(), 0, count));
        }
        return a;
    }

    private JsonObject topicGroup(Req r, int group, String name, int offset, int count) {
        List<Store.Topic> topics = new ArrayList<>();
        for (Store.Topic t : s.topics.values()) if (t.group == group) topics.add(0, t);   // newest first
        JsonObject o = new JsonObject();
        o.addProperty("group", group);
        o.addProperty("groupname", name);
        o.add("topiclist", Shapes.list(Store.page(topics, offset, count), r.shapes::topic));
        return o;
    }

    private Object users(Req r) {
        List<Store.User> users = new ArrayList<>();
        for (Store.User u : s.users.values()) if (u.uid != r.uid) users.add(u);
        users.sort((a, b) -> s.worksOf(b.uid).size() - s.worksOf(a.uid).size());
        return Shapes.list(Store.page(users, r.num("hascount", 0), count(r)), r.shapes::userWithWorks);
    }

    private Object works(Req r) {
        List<Store.Work> works = r.shapes.visible(new ArrayList<>(s.works.values()));
        int count = count(r);
        if (r.num("type", 0) == 1) {
            works.sort((a, b) -> b.praisedBy.size() - a.praisedBy.size());   // stable: ties stay newest first
            return Shapes.list(Store.page(works, (Math.max(1, r.num("page", 1)) - 1) * count, count), r.shapes::workSummary);
        }
        int last = r.num("last", 0);
        if (last > 0) works.removeIf(w -> w.workid >= last);
        return Shapes.list(Store.page(works, 0, count), r.shapes::workSummary);
    }

    static int count(Req r) {
        int n = r.num("requestcount", 0);
        return n > 0 ? n : DEFAULT_COUNT;
    }
}
