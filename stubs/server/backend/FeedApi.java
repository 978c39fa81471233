// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The follow feed (api/feed/*): what the caller and the users they follow did, with its comments and likes. */
public class FeedApi {
    private final Store s;

    public FeedApi(Store s) {
        this.s = s;
    }

    public void register(Routes r) {
        r.get("api/feed/getfeed", this::feed);   // me or no one (all users); timestamp (0 = newest, else older than it), requestcount -> [FI] newest first
        r.get("api/feed/feeddetail", q -> q.shapes.feedItem(byId(q)));               // feedid -> FI
        r.get("api/feed/commentlist", this::comments);                               // feedid, hascount, requestcount -> [FC] newest first
        r.post("api/feed/comment", this::comment);                                   // me; feedid, content
        r.get("api/feed/deletecomment", this::deleteComment);                        // me (comment's or feed's author); cid
        r.get("api/feed/praisefeed", q -> praise(q, true));                          // me; feedid
        r.get("api/feed/unpraisefeed", q -> praise(q, false));                       // me; feedid
        r.get("api/feed/deletefeed", this::deleteFeed);                              // me (author); feedid; its reposts turn type 0
    }

    private Store.Feed byId(Req r) {
        Store.Feed f = s.feeds.get(r.num("feedid", 0));
        if (f == null) throw new Fail(Fail.NOT_FOUND, "This moment has been deleted");
        return f;
    }

    private Object comments(Req r) {
        List<Store.Comment> list = new ArrayList<>(byId(r).comments);
        Collections.reverse(list);
        return Shapes.list(Store.page(list, r.num("hascount", 0), ExploreApi.count(r)), r.shapes::feedComment);
    }

    private Object comment(Req r) {
        Store.Comment c = new Store.Comment();
        c.uid = r.me().uid;
        c.text = r.need("content");
        Store.Feed f = byId(r);
        c.cid = s.nextId("comment");
        c.timestamp = s.now();
        f.comments.add(c);
        if (f.uid != c.uid) s.addNotice(f.uid, c.uid, 2, 2, f.feedid, f.workid, c.text);
        return null;
    }

    private Object deleteComment(Req r) {
        Store.User me = r.me();
        int cid = r.num("cid", 0);
        for (Store.Feed f : s.feeds.values())
            for (Store.Comment c : f.comments)
                if (c.cid == cid) {
                    if (c.uid != me.uid && f.uid != me.uid) throw new Fail(Fail.REFUSED, "Only its author or the moment's author can delete a comment");
                    f.comments.remove(c);
                    return null;
                }
        throw new Fail(Fail.NOT_FOUND, "This comment has been deleted");
    }

    private Object praise(Req r, boolean on) {
        Store.User me = r.me();
        Store.Feed f = byId(r);
        if (!on) f.praisedBy.remove(me.uid);
        else if (f.praisedBy.add(me.uid) && f.uid != me.uid) s.addNotice(f.uid, me.uid, 1, 2, f.feedid, f.workid, "liked your moment");
        return null;
    }

    private Object deleteFeed(Req r) {
        Store.User me = r.me();
        Store.Feed f = byId(r);
        if (f.uid != me.uid) throw new Fail(Fail.REFUSED, "Only its author can delete a moment");
        s.feeds.remove(f.feedid);
        for (Store.Feed repost : s.feeds.values()) if (repost.fromFeedId == f.feedid) repost.type = 0;
        return null;
    }

    private Object feed(Req r) {
        Store.User me = r.uid == 0 ? null : r.me();   // no one signed in: every user's moments
        int before = r.num("timestamp", 0);
        List<Store.Feed> list = new ArrayList<>();
        for (Store.Feed f : s.feeds.values()) {
            Store.Work w = s.works.get(f.workid);
            boolean mine = me != null && f.uid == me.uid;
            if ((mine || me == null || me.following.contains(f.uid)) && (mine || w == null || !w.hide)
                    && (before <= 0 || f.timestamp < before)) list.add(0, f);
        }
        return Shapes.list(Store.page(list, 0, ExploreApi.count(r)), r.shapes::feedItem);
    }
}
