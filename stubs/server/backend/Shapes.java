// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * The JSON objects the app's models read (their @SerializedName keys), built from the store as
 * the viewer (0 = logged out) sees them: ispraise, isfollow and isfans depend on who asks.
 * Abbreviations used in the endpoint comments: U user, WB WorkBrief, WS WorkSummary, T Topic, TM TopicModel, FC, FI.
 */
public class Shapes {
    private final Store s;
    private final int viewer;

    Shapes(Store s, int viewer) {
        this.s = s;
        this.viewer = viewer;
    }

    public static <T> JsonArray list(Collection<T> items, Function<T, JsonElement> shape) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(shape.apply(t));
        return a;
    }

    /** U: model.profile.UserModel. */
    public JsonElement user(Store.User u) {
        if (u == null) return JsonNull.INSTANCE;
        List<Store.Work> works = s.worksOf(u.uid);
        int praises = 0, topics = 0, feeds = 0;
        List<String> collections = new ArrayList<>();
        for (Store.Work w : works) {
            praises += w.praisedBy.size();
            for (String c : w.collections) if (!collections.contains(c)) collections.add(c);
        }
        for (Store.Topic t : s.topics.values()) if (t.uid == u.uid) topics++;
        for (Store.Feed f : s.feeds.values()) if (f.uid == u.uid) feeds++;
        Store.User me = s.users.get(viewer);
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickname", u.nickname);
        o.addProperty("headpic", u.headpic);
        o.addProperty("role_type", u.roleType);
        o.addProperty("profiledescription", u.description);
        o.addProperty("province", u.province);
        o.addProperty("city", u.city);
        o.addProperty("sex", u.sex);
        o.addProperty("isfollow", me != null && me.following.contains(u.uid) ? 1 : 0);
        o.addProperty("isfans", u.following.contains(viewer) ? 1 : 0);
        o.addProperty("praisenum", praises);
        o.addProperty("follownum", u.following.size());
        o.addProperty("fansnum", s.fansOf(u.uid));
        o.addProperty("worknum", works.size());
        o.addProperty("collectionnum", collections.size());
        o.addProperty("favoritenum", u.favorites.size());
        o.addProperty("feednum", feeds);
        o.addProperty("topicnum", topics);
        o.addProperty("balance", "0");
        o.addProperty("ordernum", 0);
        return o;
    }

    /** response.login.LoginUser: the result of login, login_oauth and register. */
    public JsonObject loginUser(Store.User u, String token, boolean newUser) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("phonenumber", u.phone);
        o.addProperty("token", token);
        o.addProperty("newuser", newUser ? 1 : 0);
        o.addProperty("oauthnickname", u.oauth == null ? null : u.nickname);
        return o;
    }

    /** login.LoginInfo: the result of reset_password, bindingphone and changepassword. */
    public JsonObject loginInfo(Store.User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("uid", u.uid);
        return o;
    }

    /** WB: network.entity.WorkBrief. */
    public JsonElement workBrief(Store.Work w) {
        JsonObject o = new JsonObject();
        o.addProperty("workid", w.workid);
        o.addProperty("pngurl", w.pngurl);
        o.addProperty("ispraise", w.praisedBy.contains(viewer) ? 1 : 0);
        o.addProperty("createtime", w.createtime);
        o.addProperty("workdescription", w.description);
        o.addProperty("praisenum", w.praisedBy.size());
        return o;
    }

    /** WS: network.entity.WorkSummary (feed.Work reads the same keys). */
    public JsonElement workSummary(Store.Work w) {
        JsonObject o = workBrief(w).getAsJsonObject();
        o.add("user", user(s.users.get(w.uid)));
        o.addProperty("workjsonurl", w.jsonurl);
        o.addProperty("commentnum", w.comments.size());
        JsonArray collections = new JsonArray();
        for (String c : w.collections) collections.add(c);
        o.add("collections", collections);
        o.add("topic", topic(s.topics.get(w.topicid)));
        return o;
    }

    /** The works others may see (hidden ones only for their author), newest first. */
    public List<Store.Work> visible(List<Store.Work> works) {
        List<Store.Work> list = new ArrayList<>();
        for (Store.Work w : works) if (!w.hide || w.uid == viewer) list.add(w);
        list.sort((a, b) -> b.workid - a.workid);
        return list;
    }

    /** T: feed.Topic, with its three newest works. */
    public JsonElement topic(Store.Topic t) {
        if (t == null) return JsonNull.INSTANCE;
        Store.Work cover = s.works.get(t.workid);
        List<Store.Work> works = visible(s.worksInTopic(t.topicid));
        JsonObject o = new JsonObject();
        o.addProperty("topicid", t.topicid);
        o.addProperty("topictitle", t.title);
        o.addProperty("summary", t.text);
        o.addProperty("workid", t.workid);
        o.addProperty("pngurl", cover == null ? null : cover.pngurl);
        o.addProperty("topicworkcount", works.size());
        o.addProperty("timestamp", t.timestamp);
        o.add("user", user(s.users.get(t.uid)));
        o.add("works", list(Store.page(works, 0, 3), w -> {
            JsonObject tw = new JsonObject();
            tw.addProperty("workid", w.workid);
            tw.addProperty("pngurl", w.pngurl);
            tw.addProperty("hide", w.hide ? 1 : 0);
            return tw;
        }));
        return o;
    }

    /** TM: model.follow.feed.TopicModel, what a feed points at (a work, a topic or both). */
    public JsonElement topicModel(int workId, int topicId) {
        Store.Work w = s.works.get(workId);
        Store.Topic t = s.topics.get(topicId);
        Store.User author = s.users.get(w != null ? w.uid : t != null ? t.uid : 0);
        List<Store.Work> topicWorks = t == null ? new ArrayList<>() : visible(s.worksInTopic(topicId));
        JsonObject o = new JsonObject();
        o.addProperty("uid", author == null ? 0 : author.uid);
        o.addProperty("nickname", author == null ? null : author.nickname);
        o.addProperty("workid", workId);
        o.addProperty("topicid", topicId);
        o.addProperty("topictitle", t == null ? null : t.title);
        o.addProperty("topicworkcount", topicWorks.size());
        o.addProperty("pngurl", w == null ? null : w.pngurl);
        o.add("topicworks", list(Store.page(topicWorks, 0, 4), this::workBrief));
        return o;
    }

    /** FC: model.follow.feed.FeedComment. */
    public JsonElement feedComment(Store.Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("cid", c.cid);
        o.addProperty("content", c.text);
        o.addProperty("timestamp", c.timestamp);
        o.add("user", user(s.users.get(c.uid)));
        return o;
    }

    /** FI: model.follow.feed.FeedItem, with its last three comments and the feed it reposts. */
    public JsonElement feedItem(Store.Feed f) {
        Store.Work w = s.works.get(f.workid);
        JsonObject o = new JsonObject();
        o.addProperty("feedid", f.feedid);
        o.addProperty("feedid_from", f.fromFeedId);
        o.addProperty("type", f.type);
        o.addProperty("timestamp", f.timestamp);
        o.add("action", topicModel(f.workid, f.topicid));
        o.add("user", user(s.users.get(f.uid)));
        o.addProperty("text", f.text);
        o.addProperty("ispraise", f.praisedBy.contains(viewer) ? 1 : 0);
        o.addProperty("hide", w != null && w.hide ? 1 : 0);
        o.addProperty("praisecount", f.praisedBy.size());
        o.addProperty("commentcount", f.comments.size());
        o.addProperty("forwardcount", s.forwardsOf(f.feedid));
        o.add("comments", list(Store.page(f.comments, f.comments.size() - 3, 3), this::feedComment));
        Store.Feed from = s.feeds.get(f.fromFeedId);
        if (from != null) {
            JsonObject sub = new JsonObject();
            sub.addProperty("feedid", from.feedid);
            sub.add("user", user(s.users.get(from.uid)));
            sub.addProperty("text", from.text);
            sub.add("action", topicModel(from.workid, from.topicid));
            o.add("subfeed", sub);
        }
        return o;
    }

    /** NU: network.entity.NearbyUser, a user with three newest works and the metres to the viewer (0 unless both positions are known). */
    public JsonElement userWithWorks(Store.User u) {
        Store.User me = s.users.get(viewer);
        JsonObject o = new JsonObject();
        o.add("user", user(u));
        o.add("works", list(Store.page(visible(s.worksOf(u.uid)), 0, 3), this::workBrief));
        o.addProperty("distance", me != null && me.position != null && u.position != null ? Math.round(SearchApi.metres(me.position, u.position)) : 0);
        return o;
    }
}
