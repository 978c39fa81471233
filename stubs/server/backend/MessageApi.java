// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Unread counters and chat sessions (api/synchronize/*, api/im/*, api/IM/*). */
public class MessageApi {
    private final Store s;

    public MessageApi(Store s) {
        this.s = s;
    }

    public void register(Routes r) {
        r.get("api/synchronize/getunreadcount3", this::unread);      // me -> {unreadpraisecount, unreadcommentcount, unreadforwardcount,
                                                                     //   unreadtopiccount, unreadnotifycount (message1 types 1-5), unreadchatcount}
        r.post("api/synchronize/updatecount", this::setUnread);      // me; type:i (1-5), unread_cnt:i -> B
        r.get("api/im/chatsessionlist", this::sessions);             // me; hascount, requestcount -> {user:U me, chatsessionlist:
                                                                     //   [{chatuser:U, unreadchat_cnt, last_msg, update_time (s)}] newest first}
        r.get("api/im/readchatsession", this::readSession);          // me; touid -> B; that session's unread count = 0
        r.post("api/IM/deletechatsession", this::deleteSession);     // me; touid:i -> B; session gone from my list (capital IM as the app sends it)
    }

    private Object unread(Req r) {
        Store.User me = r.me();
        int chats = 0;
        for (Store.Session c : me.chats.values()) chats += c.unread;
        JsonObject o = new JsonObject();
        o.addProperty("unreadpraisecount", me.unread[1]);
        o.addProperty("unreadcommentcount", me.unread[2]);
        o.addProperty("unreadforwardcount", me.unread[3]);
        o.addProperty("unreadtopiccount", me.unread[4]);
        o.addProperty("unreadnotifycount", me.unread[5]);
        o.addProperty("unreadchatcount", chats);
        return o;
    }

    private Object setUnread(Req r) {
        Store.User me = r.me();
        int type = r.num("type", 0);
        if (type < 1 || type > 5) throw new Fail(Fail.BAD_INPUT, "type must be 1 to 5");
        me.unread[type] = Math.max(0, r.num("unread_cnt", 0));
        return null;
    }

    private Object sessions(Req r) {
        Store.User me = r.me();
        List<Store.Session> list = new ArrayList<>(me.chats.values());
        list.sort((a, b) -> b.updateTime - a.updateTime);
        JsonObject o = new JsonObject();
        o.add("user", r.shapes.user(me));
        o.add("chatsessionlist", Shapes.list(Store.page(list, r.num("hascount", 0), ExploreApi.count(r)), c -> {
            JsonObject j = new JsonObject();
            j.add("chatuser", r.shapes.user(s.users.get(c.other)));
            j.addProperty("unreadchat_cnt", c.unread);
            j.addProperty("last_msg", c.lastMsg);
            j.addProperty("update_time", c.updateTime);
            return j;
        }));
        return o;
    }

    private Object readSession(Req r) {
        Store.Session c = r.me().chats.get(r.num("touid", 0));
        if (c != null) c.unread = 0;
        return null;
    }

    private Object deleteSession(Req r) {
        if (r.me().chats.remove(r.num("touid", 0)) == null) throw new Fail(Fail.NOT_FOUND, "There is no chat with this user");
        return null;
    }
}
