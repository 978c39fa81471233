// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.JsonObject;

import java.util.List;

/** Topics (api/topic/*). */
public class TopicApi {
    private final Store s;

    public TopicApi(Store s) {
        this.s = s;
    }

    public void register(Routes r) {
        r.get("api/topic/topic", this::topic);  // topicId, hascount, requestcount, orderby (0 most praised, 1 newest)
                                                //   -> {worklist:[W], topicinfo:TI}
        r.post("api/topic/createtopic", this::createTopic);  // me; topictitle, text, workid (0 = none) -> {topicid, feedid}
        r.post("api/topic/edittopic", this::editTopic);      // me, author; topicid, topictitle, text -> 1
    }

    private Object topic(Req r) {
        Store.Topic t = s.topics.get(r.num("topicId", 0));
        if (t == null) throw new Fail(Fail.NOT_FOUND, "No such topic");
        List<Store.Work> works = r.shapes.visible(s.worksInTopic(t.topicid));
        if (r.num("orderby", 0) == 0) works.sort((a, b) -> b.praisedBy.size() - a.praisedBy.size());
        Store.Work cover = s.works.get(t.workid);
        Store.User author = s.users.get(t.uid);
        Store.Feed feed = null;
        for (Store.Feed f : s.feeds.values()) if (f.type == 2 && f.topicid == t.topicid) feed = f;
        JsonObject info = new JsonObject();
        info.addProperty("topicid", t.topicid);
        info.addProperty("feedid", feed == null ? 0 : feed.feedid);
        info.addProperty("topictitle", t.title);
        info.addProperty("uid", t.uid);
        info.addProperty("nickname", author == null ? null : author.nickname);
        info.addProperty("pngurl", cover == null ? null : cover.pngurl);
        info.addProperty("jsonurl", cover == null ? null : cover.jsonurl);
        info.addProperty("commentcount", feed == null ? 0 : feed.comments.size());
        info.addProperty("topicworkcount", works.size());
        info.addProperty("descriptionup", t.title);
        info.addProperty("descriptiondown", author == null ? "" : author.nickname);
        info.addProperty("text", t.text);
        info.addProperty("allowparticipate", 1);
        info.addProperty("workid", t.workid);
        JsonObject o = new JsonObject();
        o.add("worklist", Shapes.list(Store.page(works, r.num("hascount", 0), r.num("requestcount", 10)), r.shapes::workSummary));
        o.add("topicinfo", info);
        return o;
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
