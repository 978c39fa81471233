// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** One API call: its query and JSON body parameters (the body wins) and the user its X-Token names. */
public class Req {
    public final String method, path, token;
    public final int uid;               // 0 when the X-Token was not issued here
    public final Shapes shapes;         // JSON as this caller sees it
    private final Map<String, String> query;
    private final JsonObject body;
    private final Store store;

    Req(Store store, String method, String path, Map<String, String> query, JsonObject body, String token) {
        this.store = store;
        this.method = method;
        this.path = path;
        this.query = query;
        this.body = body;
        this.token = token;
        Integer u = token == null ? null : store.tokens.get(token);
        this.uid = u == null || !store.users.containsKey(u) ? 0 : u;
        this.shapes = new Shapes(store, uid);
    }

    /** The value as text (ints, strings "5" and booleans alike), or null when absent. */
    public String str(String key) {
        JsonElement e = body.get(key);
        if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return query.get(key);
    }

    public JsonElement json(String key) {
        return body.get(key);
    }

    /** A value that must be there and not blank. */
    public String need(String key) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(Fail.BAD_INPUT, "Missing " + key);
        return v;
    }

    public int num(String key, int def) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(Fail.BAD_INPUT, key + " must be a whole number, not \"" + v + "\"");
        }
    }

    public boolean has(String key) {
        return str(key) != null;
    }

    /** The caller, who must be logged in. */
    public Store.User me() {
        Store.User u = store.users.get(uid);
        if (u == null) throw new Fail(Fail.NOT_LOGGED_IN, "Please log in first");
        return u;
    }
}
