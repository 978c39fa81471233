// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Message lists, unread counters, chat messages and sessions (api/message/*, api/synchronize/*, api/im/*, api/IM/*). */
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
        r.get("api/message/message1", this::notices);                // me; type (1-5), hascount, requestcount -> [{user:U, actiontype, workinfo:{workid,
                                                                     //   pngurl} or null, timestamp, generaltext, generalid}] newest first; clears that unread count
        r.get("api/im/getchathistory", this::history);               // me; touid, timestamp (0 = newest, else older), requestcount ->
                                                                     //   [{uid, touid, type, timestamp, content}] newest first
        r.post("api/im/sendmessage", this::send);                    // me; touid:i, content:s, objectName (Store.MESSAGE_KINDS) -> B; work, topic
                                                                     //   and user ids become their card JSON, a Base64 picture a file URL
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

    private Object notices(Req r) {
        Store.User me = r.me();
        int type = r.num("type", 0);
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice n : s.notices) if (n.uid == me.uid && n.type == type) list.add(0, n);
        me.unread[Math.max(0, Math.min(5, type))] = 0;
        return Shapes.list(Store.page(list, r.num("hascount", 0), ExploreApi.count(r)), n -> {
            JsonObject o = new JsonObject();
            Store.Work w = s.works.get(n.workid);
            o.add("user", r.shapes.user(s.users.get(n.from)));
            o.addProperty("actiontype", n.actionType);
            if (w != null) {
                JsonObject wi = new JsonObject();
                wi.addProperty("workid", w.workid);
                wi.addProperty("pngurl", w.pngurl);
                o.add("workinfo", wi);
            }
            o.addProperty("timestamp", n.timestamp);
            o.addProperty("generaltext", n.text);
            o.addProperty("generalid", n.generalId);
            return o;
        });
    }

    private Object history(Req r) {
        Store.User me = r.me();
        int other = r.num("touid", 0), before = r.num("timestamp", 0);
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message m : s.messages) {
            if (((m.uid == me.uid && m.touid == other) || (m.uid == other && m.touid == me.uid))
                    && (before <= 0 || m.timestamp < before)) list.add(0, m);
        }
        return Shapes.list(Store.page(list, 0, ExploreApi.count(r)), m -> {
            JsonObject o = new JsonObject();
            o.addProperty("uid", m.uid);
            o.addProperty("touid", m.touid);
            o.addProperty("type", m.type);
            o.addProperty("timestamp", m.timestamp);
            o.addProperty("content", m.content);
            return o;
        });
    }

    private Object send(Req r) {
        Store.User me = r.me();
        Store.User to = s.users.get(r.num("touid", 0));
        if (to == null) throw new Fail(Fail.NOT_FOUND, "There is no such user");
        String kind = r.need("objectName"), content = r.need("content");
        JsonObject card = new JsonObject(), user = new JsonObject();
        switch (Store.MESSAGE_KINDS.indexOf(kind)) {
            case 0:
            case 1:
                break;
            case 2:
                Store.Work w = s.works.get(r.num("content", 0));
                if (w == null) throw new Fail(Fail.NOT_FOUND, "There is no such work");
                card.addProperty("workid", w.workid);
                card.addProperty("pngurl", w.pngurl);
                card.addProperty("workdescription", w.description);
                user.addProperty("nickname", s.users.get(w.uid).nickname);
                card.add("user", user);
                content = card.toString();
                break;
            case 3:
                Store.Topic t = s.topics.get(r.num("content", 0));
                if (t == null) throw new Fail(Fail.NOT_FOUND, "There is no such topic");
                Store.Work tw = s.works.get(t.workid);
                card.addProperty("topicid", t.topicid);
                card.addProperty("topictitle", t.title);
                card.addProperty("pngurl", tw == null ? "" : tw.pngurl);
                user.addProperty("nickname", s.users.get(t.uid).nickname);
                card.add("user", user);
                content = card.toString();
                break;
            case 4:
                Store.User u = s.users.get(r.num("content", 0));
                if (u == null) throw new Fail(Fail.NOT_FOUND, "There is no such user");
                card.addProperty("uid", u.uid);
                card.addProperty("nickname", u.nickname);
                card.addProperty("headpic", u.headpic);
                card.addProperty("profiledescription", u.description);
                content = card.toString();
                break;
            case 5:
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(content.getBytes(StandardCharsets.US_ASCII));
                } catch (IllegalArgumentException e) {
                    throw new Fail(Fail.BAD_INPUT, "The picture must be Base64");
                }
                boolean png = img.length > 0 && img[0] == (byte) 0x89;
                String path = "/chat/" + s.nextId("chatpic") + (png ? ".png" : ".jpg");
                s.putFile(path, img, png ? "image/png" : "image/jpeg");
                content = "http://img.app.example" + path;
                break;
            default:
                throw new Fail(Fail.BAD_INPUT, "Unknown message kind " + kind);
        }
        s.addMessage(me.uid, to.uid, kind, content);
        return null;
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
