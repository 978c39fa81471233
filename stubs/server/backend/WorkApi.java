// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A work's page (api/work/*): its info, comments, praises and favourites; following a user; reposts. */
public class WorkApi {
    private final Store s;

    public WorkApi(Store s) {
        this.s = s;
    }

    // Lists are offset-paged by hascount + requestcount (workscount) as in ExploreApi.
    public void register(Routes r) {
        r.get("api/work/getworkinfo1", this::info);               // workid -> WI (WS + forwardnum, hide, diyurl, istopicbg)
        r.get("api/work/commentlist", this::comments);            // workid -> [{cid, user:U, commentstr, posttime, replytouid, replytonickname, diyurl}] newest first
        r.post("api/work/commentwork", this::comment);            // me; workid, commentstr -> B
        r.post("api/work/deletecomment", this::deleteComment);    // me; cid, workid -> B; the comment's or the work's author; gone already = done
        r.post("api/work/onlypraisework", q -> praise(q, true));  // me; workid -> B
        r.post("api/work/unpraisework", q -> praise(q, false));   // me; workid -> B
        r.get("api/work/praiselist", this::praisers);             // workid -> [{uid, headpic, roletype, nickname, isfollow}]
        r.post("api/work/favoriteworks", this::favorite);         // me; workid, type (1 add, 0 remove) -> B
        r.get("api/work/checkfavorite", q -> q.me().favorites.contains(work(q).workid) ? 1 : 0);
        r.get("api/work/getfavoritlistbyuid", this::favorites);   // uid, hascount, workscount -> [{workid, pngurl}] newest favourite first
        r.post("api/user/follow", this::follow);                  // me; touid, type (1 follow, 0 unfollow) -> B
        r.get("api/explore/searchfollow", this::following);       // uid, keyword -> [U + roletype] whom uid follows
        r.post("api/feed/forward", this::forward);                // me; feedid (0 = the work's own feed), workid, text, alsocomment -> B
    }

    /** The work named by workid, as the caller may see it. */
    private Store.Work work(Req r) {
        Store.Work w = s.works.get(r.num("workid", 0));
        if (w == null || (w.hide && w.uid != r.uid)) throw new Fail(Fail.NOT_FOUND, "This work does not exist");
        return w;
    }

    private Object info(Req r) {
        Store.Work w = work(r);
        JsonObject o = r.shapes.workSummary(w).getAsJsonObject();
        int forwards = 0;
        for (Store.Feed f : s.feeds.values()) if (f.type == 3 && f.workid == w.workid) forwards++;
        o.addProperty("forwardnum", forwards);
        o.addProperty("hide", w.hide ? 1 : 0);
        o.addProperty("istopicbg", s.topics.values().stream().anyMatch(t -> t.workid == w.workid) ? 1 : 0);
        o.addProperty("diyurl", (String) null);
        return o;
    }

    private Object comments(Req r) {
        List<Store.Comment> list = new ArrayList<>(work(r).comments);
        Collections.reverse(list);
        return Shapes.list(Store.page(list, r.num("hascount", 0), ExploreApi.count(r)), c -> {
            Store.User to = s.users.get(c.replyToUid);
            JsonObject o = new JsonObject();
            o.addProperty("cid", c.cid);
            o.add("user", r.shapes.user(s.users.get(c.uid)));
            o.addProperty("commentstr", c.text);
            o.addProperty("posttime", c.timestamp);
            o.addProperty("replytouid", c.replyToUid);
            o.addProperty("replytonickname", to == null ? null : to.nickname);
            o.addProperty("diyurl", (String) null);
            return o;
        });
    }

    private Object comment(Req r) {
        Store.User me = r.me();
        Store.Work w = work(r);
        String text = r.need("commentstr");
        w.comments.add(newComment(me.uid, text));
        if (w.uid != me.uid) s.addNotice(w.uid, me.uid, 2, 1, w.workid, w.workid, text);
        return null;
    }

    private Store.Comment newComment(int uid, String text) {
        Store.Comment c = new Store.Comment();
        c.cid = s.nextId("comment");
        c.uid = uid;
        c.text = text;
        c.timestamp = s.now();
        return c;
    }

    private Object deleteComment(Req r) {
        Store.User me = r.me();
        Store.Work w = work(r);
        int cid = r.num("cid", 0);
        for (Store.Comment c : w.comments) {
            if (c.cid != cid) continue;
            if (c.uid != me.uid && w.uid != me.uid) throw new Fail(Fail.REFUSED, "You can only delete your own comments");
            w.comments.remove(c);
            break;
        }
        return null;
    }

    private Object praise(Req r, boolean on) {
        s.praiseWork(r.me().uid, work(r).workid, on);
        return null;
    }

    private Object praisers(Req r) {
        List<Store.User> users = new ArrayList<>();
        for (int uid : work(r).praisedBy) users.add(s.users.get(uid));
        Store.User me = s.users.get(r.uid);
        return Shapes.list(Store.page(users, r.num("hascount", 0), ExploreApi.count(r)), u -> {
            JsonObject o = new JsonObject();
            o.addProperty("uid", u.uid);
            o.addProperty("headpic", u.headpic);
            o.addProperty("roletype", u.roleType);
            o.addProperty("nickname", u.nickname);
            o.addProperty("isfollow", me != null && me.following.contains(u.uid) ? 1 : 0);
            return o;
        });
    }

    private Object favorite(Req r) {
        Store.User me = r.me();
        int id = work(r).workid;
        if (r.num("type", 0) == 1) me.favorites.add(id); else me.favorites.remove(id);
        return null;
    }

    private Object favorites(Req r) {
        Store.User u = s.users.get(r.num("uid", 0));
        if (u == null) throw new Fail(Fail.NOT_FOUND, "This user does not exist");
        List<Store.Work> list = new ArrayList<>();
        for (int id : u.favorites) {
            Store.Work w = s.works.get(id);
            if (w != null && (!w.hide || w.uid == r.uid)) list.add(0, w);
        }
        int count = r.num("workscount", 0) > 0 ? r.num("workscount", 0) : ExploreApi.count(r);
        return Shapes.list(Store.page(list, r.num("hascount", 0), count), w -> {
            JsonObject o = new JsonObject();
            o.addProperty("workid", w.workid);
            o.addProperty("pngurl", w.pngurl);
            return o;
        });
    }

    private Object follow(Req r) {
        Store.User me = r.me();
        int to = r.num("touid", 0);
        if (!s.users.containsKey(to)) throw new Fail(Fail.NOT_FOUND, "This user does not exist");
        if (to == me.uid) throw new Fail(Fail.BAD_INPUT, "You cannot follow yourself");
        s.follow(me.uid, to, r.num("type", 0) == 1);
        return null;
    }

    private Object following(Req r) {
        Store.User u = s.users.get(r.num("uid", 0));
        if (u == null) throw new Fail(Fail.NOT_FOUND, "This user does not exist");
        String key = r.str("keyword") == null ? "" : r.str("keyword");
        List<Store.User> list = new ArrayList<>();
        for (int id : u.following) if (s.users.get(id).nickname.contains(key)) list.add(s.users.get(id));
        return Shapes.list(Store.page(list, r.num("hascount", 0), ExploreApi.count(r)), f -> {
            JsonElement o = r.shapes.user(f);
            o.getAsJsonObject().addProperty("roletype", f.roleType);
            return o;
        });
    }

    /** A repost: type 3 of a work, 4 of a topic, pointing at the feed it came from; alsocomment comments there too. */
    private Object forward(Req r) {
        Store.User me = r.me();
        Store.Feed from = s.feeds.get(r.num("feedid", 0));
        if (from == null) {
            int workId = work(r).workid;
            for (Store.Feed f : s.feeds.values()) if (f.workid == workId && (f.type == 1 || f.type == 5)) from = f;
        }
        if (from == null) throw new Fail(Fail.NOT_FOUND, "Nothing to repost");
        boolean topic = from.type == 2 || from.type == 4;
        String text = r.str("text") == null ? "" : r.str("text");
        Store.Feed repost = s.addFeed(me.uid, topic ? 4 : 3, from.workid, from.topicid, from.feedid, text);
        if (from.uid != me.uid) s.addNotice(from.uid, me.uid, 3, 2, repost.feedid, from.workid, text);
        if ("true".equals(r.str("alsocomment")) && !text.isEmpty()) {
            Store.Work w = s.works.get(from.workid);
            if (!topic && w != null) w.comments.add(newComment(me.uid, text)); else from.comments.add(newComment(me.uid, text));
        }
        return null;
    }
}
