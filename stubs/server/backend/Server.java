// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend, on 127.0.0.1. The app reaches it through the JVM proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=port(), http.nonProxyHosts=), so requests arrive with
 * absolute URLs; the host is ignored and only the path counts. API paths answer the
 * {"status","message","result"} envelope; other paths serve the files the store holds.
 */
public class Server {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Store store = new Store();
    private final Routes routes = new Routes();
    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool();

    private Server(int port) throws IOException {
        new AccountApi(store).register(routes);
        new ExploreApi(store).register(routes);
        new FeedApi(store).register(routes);
        new MessageApi(store).register(routes);
        new PublishApi(store).register(routes);
        new ShareApi(store).register(routes);
        new ProfileApi(store).register(routes);
        new WorkApi(store).register(routes);
        new SearchApi(store).register(routes);
        new TopicApi(store).register(routes);
        new CollectionApi(store).register(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(threads);
        http.start();
    }

    public static Server start() {
        return start(0);
    }

    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    public static void main(String[] args) {
        String port = args.length > 0 ? args[0] : System.getProperty("backend.port", "0");
        Server server = start(Integer.parseInt(port));
        System.out.println("[backend] listening on 127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            byte[] in = readAll(ex.getRequestBody());
            synchronized (store) {
                if (!routes.knows(path) && serveFile(ex, "/" + path)) return;
                JsonObject reply = call(method, path, uri.getRawQuery(), in, ex.getRequestHeaders().getFirst("X-Token"));
                System.out.println("[backend] " + method + " " + path + " -> " + reply.get("status") + " " + reply.get("message").getAsString());
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            if (ex.getResponseCode() < 0) send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject call(String method, String path, String rawQuery, byte[] in, String token) {
        JsonObject reply = new JsonObject();
        try {
            Routes.Handler h = routes.find(method, path);
            if (h == null) throw new Fail(Fail.BAD_INPUT, routes.knows(path) ? path + " does not take " + method : "No endpoint " + path);
            Object result = h.handle(new Req(store, method, path, query(rawQuery), body(in), token));
            reply.addProperty("status", 1);
            reply.addProperty("message", "ok");
            reply.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        } catch (Fail f) {
            reply.addProperty("status", f.status);
            reply.addProperty("message", f.getMessage());
            reply.add("result", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.addProperty("status", -500);
            reply.addProperty("message", "Server error: " + e);
            reply.add("result", null);
        }
        return reply;
    }

    /**
     * A stored file by its URL path; an image-service suffix such as "@280w_1wh.jpeg" is dropped.
     * Returns false, having sent nothing, for an api/ path with no file (answered as an API call).
     */
    private boolean serveFile(HttpExchange ex, String path) throws IOException {
        int at = path.indexOf('@');
        Store.StoredFile f = store.files.get(at < 0 ? path : path.substring(0, at));
        if (f == null && path.startsWith("/api/")) return false;
        System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + (f == null ? "404" : f.type));
        if (f == null) send(ex, 404, "text/plain; charset=utf-8", ("Nothing stored at " + path).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, f.type, f.bytes);
        return true;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return map;
    }

    // Some callers append values raw (a phone, a nickname); a stray '%' then stays as it came.
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static JsonObject body(byte[] in) {
        String text = new String(in, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) {
            // reported below
        }
        throw new Fail(Fail.BAD_INPUT, "The request body must be a JSON object");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
