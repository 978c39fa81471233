// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import java.util.HashMap;
import java.util.Map;

/** Method + path (as the app writes it, no leading slash, case kept) -> handler. Each *Api class adds its own rows. */
public class Routes {
    /** Returns the envelope's "result" (a JsonElement, a plain value or null) or throws Fail. */
    public interface Handler {
        Object handle(Req r);
    }

    private final Map<String, Handler> table = new HashMap<>();

    public void get(String path, Handler h) { table.put("GET " + path, h); }

    public void post(String path, Handler h) { table.put("POST " + path, h); }

    Handler find(String method, String path) { return table.get(method + " " + path); }

    boolean knows(String path) { return table.containsKey("GET " + path) || table.containsKey("POST " + path); }
}
