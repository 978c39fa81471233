// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import java.util.ArrayList;
import java.util.List;

/** The follow feed (api/feed/*): what the caller and the users they follow did. */
public class FeedApi {
    private final Store s;

    public FeedApi(Store s) {
        this.s = s;
    }

    public void register(Routes r) {
        r.get("api/feed/getfeed", this::feed);   // me; timestamp (0 = newest, else older than it), requestcount -> [FI] newest first
    }

    private Object feed(Req r) {
        Store.User me = r.me();
        int before = r.num("timestamp", 0);
        List<Store.Feed> list = new ArrayList<>();
        for (Store.Feed f : s.feeds.values()) {
            Store.Work w = s.works.get(f.workid);
            boolean mine = f.uid == me.uid;
            if ((mine || me.following.contains(f.uid)) && (mine || w == null || !w.hide)
                    && (before <= 0 || f.timestamp < before)) list.add(0, f);
        }
        return Shapes.list(Store.page(list, 0, ExploreApi.count(r)), r.shapes::feedItem);
    }
}
