// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Search, people nearby and friends from the phone's contacts. */
public class SearchApi {
    private static final int SUMMARY_COUNT = 3, NEARBY_AVATARS = 3;
    private final Store s;

    public SearchApi(Store s) {
        this.s = s;
    }

    public void register(Routes r) {
        r.get("api/explore/search1", this::search);                    // s, type (0 all, 1 user, 2 work, 3 collection, 4 topic),
                                                                       //   hascount, requestcount -> [{type, items:[WGI]}];
                                                                       //   type 0: a group per type with matches (empty s: everything)
        r.get("api/geolocation/updatelocation", this::updateLocation); // me; lat, lng -> B
        r.get("api/geolocation/deletelocation", this::deleteLocation); // me -> B
        r.get("api/geolocation/nearby", this::nearby);                 // me; simple=1 -> [NU] 3 nearest; simple=0&hascount&
                                                                       //   requestcount&gender (0 all, 1 male, 2 female) -> [NU] nearest first
        r.post("api/synchronize/contactlist", this::contacts);         // mobile:[s] -> [NU] users with those phone numbers, mobile set
    }

    private Object search(Req r) {
        String word = r.str("s") == null ? "" : r.str("s").toLowerCase(Locale.ROOT);
        int type = r.num("type", 0);
        JsonArray groups = new JsonArray();
        for (int t = 1; t <= 4; t++) {
            if (type != 0 && type != t) continue;
            List<JsonElement> items = matches(r, t, word);
            int offset = type == 0 ? 0 : r.num("hascount", 0);
            int count = type == 0 ? SUMMARY_COUNT : r.num("requestcount", SUMMARY_COUNT);
            if (type == 0 && items.isEmpty()) continue;
            JsonObject g = new JsonObject();
            g.addProperty("type", t);
            JsonArray page = new JsonArray();
            for (JsonElement e : Store.page(items, offset, count)) page.add(e);
            g.add("items", page);
            groups.add(g);
        }
        return groups;
    }

    private List<JsonElement> matches(Req r, int type, String word) {
        List<JsonElement> items = new ArrayList<>();
        if (type == 1) {
            for (Store.User u : s.users.values()) {
                if (u.nickname != null && u.nickname.toLowerCase(Locale.ROOT).contains(word)) items.add(r.shapes.user(u));
            }
        } else if (type == 2 || type == 3) {
            List<String> seen = new ArrayList<>();
            for (Store.Work w : r.shapes.visible(new ArrayList<>(s.works.values()))) {
                if (type == 2 && w.description.toLowerCase(Locale.ROOT).contains(word)) {
                    JsonObject o = r.shapes.workBrief(w).getAsJsonObject();
                    o.add("createby", r.shapes.user(s.users.get(w.uid)));
                    o.addProperty("uid", w.uid);
                    items.add(o);
                }
                for (String c : type == 3 ? w.collections : new ArrayList<String>()) {
                    if (c.toLowerCase(Locale.ROOT).contains(word) && !seen.contains(w.uid + "/" + c)) {
                        seen.add(w.uid + "/" + c);
                        JsonObject o = new JsonObject();
                        o.addProperty("collectionname", c);
                        o.addProperty("collectioncover", w.pngurl);
                        o.addProperty("uid", w.uid);
                        o.addProperty("nickname", s.users.get(w.uid).nickname);
                        items.add(o);
                    }
                }
            }
        } else {
            for (Store.Topic t : s.topics.values()) {
                if (t.title.toLowerCase(Locale.ROOT).contains(word)) {
                    JsonObject o = r.shapes.topic(t).getAsJsonObject();
                    o.addProperty("nickname", s.users.get(t.uid).nickname);
                    items.add(0, o);
                }
            }
        }
        return items;
    }

    private Object updateLocation(Req r) {
        r.me().position = new double[]{Double.parseDouble(r.need("lat")), Double.parseDouble(r.need("lng"))};
        return null;
    }

    private Object deleteLocation(Req r) {
        r.me().position = null;
        return null;
    }

    private Object nearby(Req r) {
        double[] here = r.me().position;
        List<Store.User> users = new ArrayList<>();
        int gender = r.num("gender", 0);
        for (Store.User u : s.users.values()) {
            if (u.uid != r.uid && u.position != null && (gender == 0 || u.sex == (gender == 1 ? 1 : 2))) users.add(u);
        }
        if (here == null) users.clear();
        users.sort((a, b) -> Double.compare(metres(here, a.position), metres(here, b.position)));
        boolean simple = r.num("simple", 0) == 1;
        List<Store.User> page = Store.page(users, simple ? 0 : r.num("hascount", 0), simple ? NEARBY_AVATARS : r.num("requestcount", 8));
        return Shapes.list(page, r.shapes::userWithWorks);
    }

    private Object contacts(Req r) {
        List<String> mobiles = new ArrayList<>();
        if (r.json("mobile") != null) for (JsonElement e : r.json("mobile").getAsJsonArray()) mobiles.add(e.getAsString());
        List<Store.User> users = new ArrayList<>();
        for (Store.User u : s.users.values()) if (u.uid != r.uid && mobiles.contains(u.phone)) users.add(u);
        return Shapes.list(users, u -> {
            JsonObject o = r.shapes.userWithWorks(u).getAsJsonObject();
            o.addProperty("mobile", u.phone);
            return o;
        });
    }

    /** Great-circle distance in metres between two {lat, lng} points. */
    static double metres(double[] a, double[] b) {
        double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]), dLng = Math.toRadians(b[1] - a[1]);
        double c = Math.sin((la2 - la1) / 2) * Math.sin((la2 - la1) / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(c), Math.sqrt(1 - c));
    }
}
