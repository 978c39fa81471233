// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Everything the server knows, in memory. It starts empty; the endpoints and the add* methods
 * (for tests to seed directly) write here, and every reply is read from here.
 * Server serialises requests on this object; the public methods lock it too.
 */
public class Store {

    public static class User {
        public int uid, sex, roleType;
        public String phone, password, nickname, description = "", headpic = "", province = "", city = "";
        public String oauth;                                    // "platformName:usid" for third-party sign-in
        public double[] position;                               // {lat, lng} from updatelocation, null when deleted
        public final Set<Integer> following = new LinkedHashSet<>();
        public final Set<Integer> favorites = new LinkedHashSet<>();
        public final int[] unread = new int[6];                 // by message1 type: 1 praise, 2 comment, 3 forward, 4 topic, 5 notify
        public final Map<Integer, Session> chats = new LinkedHashMap<>(); // other uid -> this user's view of the chat
    }

    public static class Work {
        public int workid, uid, topicid, createtime, diy;
        public String pngurl, jsonurl, description = "";
        public boolean hide;
        public final List<String> collections = new ArrayList<>();
        public final Set<Integer> praisedBy = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Topic {
        public int topicid, uid, workid, group, timestamp;
        public String title, text = "";
    }

    public static class Banner {
        public int bannerid, type, uid, workid, topicid;       // type: 1 collection, 2 topic, 3 web page
        public String url, collectionName, webUrl;
    }

    /** type: 0 repost of a deleted feed, 1 work, 2 topic, 3 repost of a work, 4 repost of a topic, 5 work joining a topic. */
    public static class Feed {
        public int feedid, uid, type, timestamp, workid, topicid, fromFeedId;
        public String text = "";
        public final Set<Integer> praisedBy = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public int cid, uid, timestamp, replyToUid;
        public String text;
    }

    public static class Message {
        public int uid, touid, type, timestamp;                 // type = index of objectName in MESSAGE_KINDS
        public String content, objectName;
    }

    /** A line of a user's message1 lists. type: 1 like, 2 comment, 3 repost, 4 topic, 5 notice;
     *  actionType (what a tap opens): 1 work, 2 feed, 3 profile, 4 topic, with generalId its id. */
    public static class Notice {
        public int uid, from, type, actionType, generalId, workid, timestamp;
        public String text;
    }

    public static class Session {
        public int other, unread, updateTime;
        public String lastMsg;
    }

    public static class Report {
        public int uid;
        public String kind, what, content;                      // kind: workid, feedid, topicid or collectionname
    }

    /** The newest app version the server offers, its APK stored at path. */
    public static class Release {
        public String version, notes, path;
    }

    public static class StoredFile {
        public final byte[] bytes;
        public final String type;
        StoredFile(byte[] bytes, String type) { this.bytes = bytes; this.type = type; }
    }

    public static final List<String> MESSAGE_KINDS = Arrays.asList(
            "RC:TxtMsg", "RC:TSEmojiMsg", "RC:TSWork", "RC:TSTopic", "RC:TSUser", "RC:TSImgMsg");

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();         // X-Token -> uid
    public final Map<String, String> codes = new HashMap<>();           // phone -> code last sent by "SMS"
    public final Map<Integer, Work> works = new LinkedHashMap<>();
    public final Map<Integer, Topic> topics = new LinkedHashMap<>();
    public final Map<Integer, String> topicGroups = new TreeMap<>();    // group id -> name
    public final List<Banner> banners = new ArrayList<>();
    public final Map<Integer, Feed> feeds = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final Map<String, StoredFile> files = new HashMap<>();       // URL path ("/works/3.png") -> content
    public final List<Report> reports = new ArrayList<>();
    public Release release;

    private final Map<String, Integer> lastIds = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastTime;

    public synchronized int nextId(String kind) {
        int id = lastIds.getOrDefault(kind, 0) + 1;
        lastIds.put(kind, id);
        return id;
    }

    /** Seconds; strictly increasing, so the clients' time cursors ("older than t") never skip an item. */
    public synchronized int now() {
        lastTime = Math.max((int) (System.currentTimeMillis() / 1000), lastTime + 1);
        return lastTime;
    }

    // ---- users, tokens, codes

    public synchronized User addUser(String phone, String password, String nickname) {
        User u = new User();
        u.uid = nextId("user");
        u.phone = phone;
        u.password = password;
        u.nickname = nickname;
        users.put(u.uid, u);
        return u;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    public synchronized User userByNickname(String nickname) {
        for (User u : users.values()) if (nickname != null && nickname.equals(u.nickname)) return u;
        return null;
    }

    public synchronized String issueToken(int uid) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, uid);
        return token;
    }

    /** What an SMS would carry: kept for the phone and printed to the log. */
    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": verification code " + code);
        return code;
    }

    public synchronized boolean codeMatches(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    // ---- content (tests seed with these; PublishApi's endpoints also write here)

    /** A work with its painting JSON and PNG kept as files /works/{id}.json and /works/{id}.png; also feeds it. */
    public synchronized Work addWork(int uid, String description, String paintingJson, byte[] png, int topicId) {
        Work w = new Work();
        w.workid = nextId("work");
        w.uid = uid;
        w.description = description == null ? "" : description;
        w.topicid = topicId;
        w.createtime = now();
        w.jsonurl = "/works/" + w.workid + ".json";
        w.pngurl = "/works/" + w.workid + ".png";
        if (paintingJson != null) putFile(w.jsonurl, paintingJson.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        if (png != null) putFile(w.pngurl, png, "image/png");
        if (png != null) putFile("/share/work/" + w.workid, png, "image/png");
        works.put(w.workid, w);
        addFeed(uid, topicId > 0 ? 5 : 1, w.workid, topicId, 0, w.description);
        return w;
    }

    public synchronized void addTopicGroup(int group, String name) {
        topicGroups.put(group, name);
    }

    /** A topic in a group, started with one of its author's works (0 for none); also feeds it. */
    public synchronized Topic addTopic(int uid, int group, String title, String text, int workId) {
        Topic t = new Topic();
        t.topicid = nextId("topic");
        t.uid = uid;
        t.group = group;
        t.title = title;
        t.text = text == null ? "" : text;
        t.workid = workId;
        t.timestamp = now();
        if (!topicGroups.containsKey(group)) topicGroups.put(group, "");
        Work w = works.get(workId);
        if (w != null) w.topicid = t.topicid;
        topics.put(t.topicid, t);
        addFeed(uid, 2, workId, t.topicid, 0, t.text);
        return t;
    }

    public synchronized Banner addBanner(int type, String imagePath, String collectionName, int uid, int workId, int topicId, String webUrl) {
        Banner b = new Banner();
        b.bannerid = nextId("banner");
        b.type = type;
        b.url = imagePath;
        b.collectionName = collectionName;
        b.uid = uid;
        b.workid = workId;
        b.topicid = topicId;
        b.webUrl = webUrl;
        banners.add(b);
        return b;
    }

    public synchronized Feed addFeed(int uid, int type, int workId, int topicId, int fromFeedId, String text) {
        Feed f = new Feed();
        f.feedid = nextId("feed");
        f.uid = uid;
        f.type = type;
        f.workid = workId;
        f.topicid = topicId;
        f.fromFeedId = fromFeedId;
        f.text = text == null ? "" : text;
        f.timestamp = now();
        feeds.put(f.feedid, f);
        return f;
    }

    public synchronized void follow(int uid, int touid, boolean on) {
        User u = users.get(uid);
        if (!on) u.following.remove(touid);
        else if (u.following.add(touid)) addNotice(touid, uid, 5, 3, uid, 0, "followed you");
    }

    public synchronized void praiseWork(int uid, int workId, boolean on) {
        Work w = works.get(workId);
        if (!on) w.praisedBy.remove(uid);
        else if (w.praisedBy.add(uid) && w.uid != uid) addNotice(w.uid, uid, 1, 1, workId, workId, "liked your work");
    }

    /** A chat message (objectName one of MESSAGE_KINDS); updates both users' chat sessions. */
    public synchronized Message addMessage(int from, int to, String objectName, String content) {
        Message m = new Message();
        m.uid = from;
        m.touid = to;
        m.objectName = objectName;
        m.type = MESSAGE_KINDS.indexOf(objectName);
        m.content = content;
        m.timestamp = now();
        messages.add(m);
        session(from, to, m).unread = 0;
        session(to, from, m).unread++;
        return m;
    }

    /** Adds to uid's message1 list of that type (and its unread count); endpoints that like, comment, repost or follow call it. */
    public synchronized Notice addNotice(int uid, int from, int type, int actionType, int generalId, int workId, String text) {
        Notice n = new Notice();
        n.uid = uid;
        n.from = from;
        n.type = type;
        n.actionType = actionType;
        n.generalId = generalId;
        n.workid = workId;
        n.text = text;
        n.timestamp = now();
        notices.add(n);
        users.get(uid).unread[type]++;
        return n;
    }

    private Session session(int owner, int other, Message last) {
        Session s = users.get(owner).chats.get(other);
        if (s == null) {
            s = new Session();
            s.other = other;
            users.get(owner).chats.put(other, s);
        }
        s.lastMsg = last.content;
        s.updateTime = last.timestamp;
        return s;
    }

    public synchronized Release addRelease(String version, String notes, byte[] apk) {
        release = new Release();
        release.version = version;
        release.notes = notes;
        release.path = "/download/toshow-" + version + ".apk";
        putFile(release.path, apk, "application/vnd.android.package-archive");
        return release;
    }

    public synchronized void putFile(String path, byte[] bytes, String type) {
        files.put(path, new StoredFile(bytes, type));
    }

    // ---- derived figures

    public synchronized List<Work> worksOf(int uid) {
        List<Work> list = new ArrayList<>();
        for (Work w : works.values()) if (w.uid == uid) list.add(w);
        return list;
    }

    public synchronized List<Work> worksInTopic(int topicId) {
        List<Work> list = new ArrayList<>();
        for (Work w : works.values()) if (topicId > 0 && w.topicid == topicId) list.add(w);
        return list;
    }

    public synchronized int fansOf(int uid) {
        int n = 0;
        for (User u : users.values()) if (u.following.contains(uid)) n++;
        return n;
    }

    public synchronized int forwardsOf(int feedId) {
        int n = 0;
        for (Feed f : feeds.values()) if (f.fromFeedId == feedId) n++;
        return n;
    }

    /** The slice [offset, offset+count) of a list; empty past its end. */
    public static <T> List<T> page(List<T> all, int offset, int count) {
        int from = Math.max(0, Math.min(offset, all.size()));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, count))));
    }
}
