// Replacement backend for tests (stubs/server); start: java -cp <test-classes>:<gson-2.8.9.jar> backend.Server [port]
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

/**
 * Publishing and editing works, and the cloud drafts (api/synchronize/draft*). A painting arrives
 * as imgjsonstr (Base64 of gzip of its JSON, x and y on 0..10000) and is kept as posted; its PNG is
 * drawn from its strokes.
 */
public class PublishApi {
    private static class Draft {
        int id, uid, topicId;
        long created, modified;
    }

    private final Store s;
    private final Map<Integer, Draft> drafts = new LinkedHashMap<>();

    public PublishApi(Store s) {
        this.s = s;
    }

    public void register(Routes r) {
        r.post("api/work/publish_work1", this::publish);           // me; topicid, imgjsonstr, creatingduration, lng?, lat? -> {work_id, diy, pngurl, workjsonurl}
        r.post("api/work/editwork", this::repaint);                // me, author; workid, imgjsonstr ... -> same
        r.post("api/work/edit_description1", this::describe);      // me, author; workid, description, hide, diy, collections -> B
        r.post("api/synchronize/draftuploadv2", this::uploadDraft); // me; draft_id (0 = new), imgjsonstr, create_time, modify_time, topic_id -> D
        r.get("api/synchronize/getdrafts", q -> Shapes.list(mine(q), this::draft));
        r.get("api/synchronize/getdraft", q -> draft(ownDraft(q)));
        r.post("api/synchronize/draftclone", this::cloneDraft);     // me; draft_id -> D (the copy)
        r.get("api/synchronize/draftdeletev2", q -> {
            drafts.remove(ownDraft(q).id);
            return null;
        });
    }

    private Object publish(Req r) {
        Store.User me = r.me();
        String painting = painting(r);
        Store.Work w = s.addWork(me.uid, "", painting, png(painting), r.num("topicid", 0));
        Store.Topic t = s.topics.get(w.topicid);
        if (t != null && t.uid != me.uid) s.addNotice(t.uid, me.uid, 4, 4, t.topicid, w.workid, "joined your topic");
        return published(w);
    }

    private Object repaint(Req r) {
        Store.Work w = ownWork(r, "workid");
        String painting = painting(r);
        s.putFile(w.jsonurl, painting.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        s.putFile(w.pngurl, png(painting), "image/png");
        return published(w);
    }

    private Object describe(Req r) {
        Store.Work w = ownWork(r, "workid");
        w.description = r.str("description") == null ? "" : r.str("description");
        w.hide = r.num("hide", 0) == 1;
        w.diy = r.num("diy", 0);
        w.collections.clear();
        JsonElement c = r.json("collections");
        if (c != null && c.isJsonArray()) for (JsonElement e : c.getAsJsonArray()) w.collections.add(e.getAsString());
        return null;
    }

    private Object uploadDraft(Req r) {
        Store.User me = r.me();
        Draft d = r.num("draft_id", 0) == 0 ? newDraft(me.uid) : ownDraft(r);
        d.created = Long.parseLong(r.need("create_time"));
        d.modified = Long.parseLong(r.need("modify_time"));
        d.topicId = r.num("topic_id", 0);
        String painting = painting(r);
        s.putFile("/drafts/" + d.id + ".json", painting.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        s.putFile("/drafts/" + d.id + ".png", png(painting), "image/png");
        return draft(d);
    }

    private Object cloneDraft(Req r) {
        Draft from = ownDraft(r);
        Draft d = newDraft(from.uid);
        d.created = from.created;
        d.modified = System.currentTimeMillis();
        d.topicId = from.topicId;
        for (String ext : new String[]{".json", ".png"}) {
            Store.StoredFile f = s.files.get("/drafts/" + from.id + ext);
            s.putFile("/drafts/" + d.id + ext, f.bytes, f.type);
        }
        return draft(d);
    }

    private JsonObject published(Store.Work w) {
        JsonObject o = new JsonObject();
        o.addProperty("work_id", w.workid);
        o.addProperty("diy", w.diy);
        o.addProperty("pngurl", w.pngurl);
        o.addProperty("workjsonurl", w.jsonurl);
        return o;
    }

    private JsonObject draft(Draft d) {
        JsonObject o = new JsonObject();
        o.addProperty("draft_id", d.id);
        o.addProperty("create_time", d.created);
        o.addProperty("modify_time", d.modified);
        o.addProperty("imgjsonurl", "/drafts/" + d.id + ".json");
        o.addProperty("imgpngurl", "/drafts/" + d.id + ".png");
        o.addProperty("topic_id", d.topicId);
        return o;
    }

    private Draft newDraft(int uid) {
        Draft d = new Draft();
        d.id = s.nextId("draft");
        d.uid = uid;
        drafts.put(d.id, d);
        return d;
    }

    private List<Draft> mine(Req r) {
        List<Draft> list = new ArrayList<>();
        for (Draft d : drafts.values()) if (d.uid == r.me().uid) list.add(d);
        return list;
    }

    private Draft ownDraft(Req r) {
        Draft d = drafts.get(r.num("draft_id", 0));
        if (d == null || d.uid != r.me().uid) throw new Fail(Fail.NOT_FOUND, "No such draft");
        return d;
    }

    private Store.Work work(Req r, String key) {
        Store.Work w = s.works.get(r.num(key, 0));
        if (w == null) throw new Fail(Fail.NOT_FOUND, "No such work");
        return w;
    }

    private Store.Work ownWork(Req r, String key) {
        Store.Work w = work(r, key);
        if (w.uid != r.me().uid) throw new Fail(Fail.REFUSED, "Only the author may change this work");
        return w;
    }

    /** The posted painting, refused unless it unpacks to a JSON document with a path. */
    private static String painting(Req r) {
        String posted = r.need("imgjsonstr");
        if (!json(posted).has("path")) throw new Fail(Fail.BAD_INPUT, "The painting has no strokes list");
        return posted;
    }

    private static JsonObject json(String posted) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(posted)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new Fail(Fail.BAD_INPUT, "imgjsonstr is not a packed painting");
        }
    }

    /** A 200 x 200 PNG of the painting's strokes. */
    private static byte[] png(String posted) {
        JsonObject doc = json(posted);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color(doc.has("backgroundcolor") ? doc.get("backgroundcolor").getAsString() : "FFFFFFFF"));
        g.fillRect(0, 0, 200, 200);
        for (JsonElement e : doc.getAsJsonArray("path")) {
            JsonObject stroke = e.getAsJsonObject();
            g.setColor(color(stroke.get("c").getAsString()));
            g.setStroke(new BasicStroke(Math.max(1f, 200f / Math.max(1f, stroke.get("w").getAsFloat()))));
            JsonArray p = stroke.getAsJsonArray("p");
            for (int i = 0; i < p.size(); i++) {
                JsonObject a = p.get(Math.max(0, i - 1)).getAsJsonObject(), b = p.get(i).getAsJsonObject();
                g.drawLine(a.get("x").getAsInt() / 50, a.get("y").getAsInt() / 50, b.get("x").getAsInt() / 50, b.get("y").getAsInt() / 50);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Color color(String hex) {
        try {
            return new Color((int) Long.parseLong(hex, 16), true);
        } catch (NumberFormatException e) {
            return Color.BLACK;
        }
    }
}
