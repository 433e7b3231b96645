package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StandInServer.Req;
import stubs.server.StandInServer.Res;

/**
 * The story hosts' authoring side, part of {@link StandInServer}: author profile, the author's own
 * stories, chapters (submit, recycle bin), storyboards, actors and scenes, and the resource host
 * (upload, list, image redirection). It works on the server's stories: each story holds its
 * chapters (with their storyboards), actors, scenes and recycle bin.
 */
final class StoryAuthoring {

    private static final Pattern OPUS = Pattern.compile(
            "/v1/opus/([^/]+)(?:/(chapter|actor|scene|recycle_bin)(?:/([^/]+)(?:/(submit|unsubmit|sb)(?:/([^/]+))?)?)?)?");
    private static final Pattern REDIRECT = Pattern.compile("/v1/resource/redirection/([^/]+)");

    private final StandInServer s;
    private final Map<String, JsonObject> authors = new LinkedHashMap<>();     // user id -> author profile
    private final Map<String, JsonObject> resources = new LinkedHashMap<>();   // resource id -> resource

    StoryAuthoring(StandInServer s, long seedTime) {
        this.s = s;
        for (JsonObject st : s.stories.values()) {
            st.addProperty("status", st.get("finished").getAsBoolean() ? "FINISH" : "NORMAL");
            st.addProperty("created", seedTime);
            st.add("actors", new JsonArray());
            st.add("scenes", new JsonArray());
            st.add("bin", new JsonArray());
            scene(st, "scene-" + str(st, "id"), str(st, "name"), StandInServer.img(str(st, "color"), 360, 480));
            int seq = 0;
            for (JsonElement c : st.getAsJsonArray("chapters")) {
                JsonObject ch = c.getAsJsonObject();
                ch.addProperty("sequence", ++seq);
                ch.addProperty("status", "PASSED");
                ch.addProperty("quality", "NORMAL");
                ch.addProperty("created", seedTime);
                ch.addProperty("lastAuditPassed", seedTime);
                int n = 0;
                for (JsonElement e : ch.getAsJsonArray("storyboards")) {
                    JsonObject b = e.getAsJsonObject();
                    b.addProperty("id", str(ch, "id") + "-sb" + (++n));
                    b.addProperty("sequence", n);
                    b.addProperty("sceneId", "scene-" + str(st, "id"));
                    b.addProperty("resource", str(b, "type").equals("image") ? StandInServer.img(str(st, "color"), 720, 480) : "");
                    String actor = str(b, "actorId");
                    if (!actor.isEmpty() && find(st.getAsJsonArray("actors"), actor) == null) {
                        JsonObject a = new JsonObject();
                        a.addProperty("id", actor);
                        a.addProperty("name", actor);
                        a.addProperty("resource", StandInServer.img("8d6e63", 360, 480));
                        a.addProperty("style", "");
                        st.getAsJsonArray("actors").add(a);
                    }
                }
            }
        }
        // the stock picture library: one per preset tag group
        String[][] library = {{"封面,默认", "ffca28"}, {"场景,城市", "78909c"}, {"场景,森林", "66bb6a"}, {"头像,少女", "f48fb1"}, {"头像,少年", "90caf9"}};
        for (String[] l : library) {
            JsonObject r = resource("", l[0].replace(',', ' '), l[0], "library", "image/png");
            r.addProperty("color", l[1]);
        }
    }

    private static String str(JsonObject o, String k) {
        return StandInServer.str(o, k);
    }

    private JsonObject body(Req r) {
        JsonElement e = r.body.trim().isEmpty() ? null : new JsonParser().parse(r.body);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Res noContent() {
        return new Res(204, "text/plain", new byte[0]);
    }

    private static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void remove(JsonArray a, JsonObject o) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == o) {
                a.remove(i);
                return;
            }
        }
    }

    /** A copy of the list ordered by a Spring-style sort ("seq,asc", "created,desc", "id,desc"). */
    private static List<JsonObject> sorted(JsonArray a, String sort) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) {
            list.add(e.getAsJsonObject());
        }
        String[] by = sort.split(",");
        String field = by[0].equals("seq") ? "sequence" : by[0];
        if (!field.isEmpty()) {
            Comparator<JsonObject> c = Comparator.comparingLong((JsonObject o) -> {
                JsonElement v = o.get(field);
                return v == null || v.isJsonNull() ? 0 : v.getAsJsonPrimitive().isNumber() ? v.getAsLong() : 0;
            });
            if (!field.equals("sequence") && !field.equals("created")) {
                c = Comparator.comparing((JsonObject o) -> str(o, field));
            }
            list.sort(by.length > 1 && by[1].equalsIgnoreCase("desc") ? c.reversed() : c);
        }
        return list;
    }

    private void scene(JsonObject st, String id, String name, String resource) {
        JsonObject sc = new JsonObject();
        sc.addProperty("id", id);
        sc.addProperty("name", name);
        sc.addProperty("resource", resource);
        sc.addProperty("musicResource", "");
        st.getAsJsonArray("scenes").add(sc);
    }

    private JsonObject resource(String owner, String name, String tags, String from, String mime) {
        JsonObject r = new JsonObject();
        String id = "res" + s.newId();
        r.addProperty("id", id);
        r.addProperty("name", name);
        JsonArray t = new JsonArray();
        for (String one : tags.split(",")) {
            if (!one.trim().isEmpty()) {
                t.add(one.trim());
            }
        }
        r.add("tags", t);
        r.addProperty("from", from);
        r.addProperty("owner", owner);
        r.addProperty("mimeType", mime);
        r.addProperty("created", System.currentTimeMillis());
        r.addProperty("url", StandInServer.base + "/v1/resource/redirection/" + id + "?from=admin");
        resources.put(id, r);
        return r;
    }

    private static JsonObject resourceJson(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("color");
        o.remove("owner");
        o.remove("url");
        o.addProperty("resource", str(r, "id"));
        return o;
    }

    /** The cover, scene or actor picture as a URL: ids of held resources become their redirection URL. */
    static String resourceUrl(String res) {
        return res.isEmpty() || res.startsWith("http") ? res
                : StandInServer.base + "/v1/resource/redirection/" + res + "?from=admin";
    }

    /** The part of a story's status the reader side checks: chapters that passed review are public. */
    static boolean passed(JsonObject ch) {
        return str(ch, "status").equals("PASSED");
    }

    boolean isAuthor(String uid) {
        if (authors.containsKey(uid)) {
            return true;
        }
        for (JsonObject st : s.stories.values()) {
            if (str(st, "authorId").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    // ================================================================ routes

    /** Requests anyone may make (resource pictures); null when the path is not one of them. */
    Res open(Req r) {
        Matcher m = REDIRECT.matcher(r.path);
        if (!m.matches()) {
            return null;
        }
        JsonObject res = resources.get(m.group(1));
        if (res == null) {
            return s.error(404, "not_found", r.path);
        }
        byte[] b = s.uploads.get(str(res, "id"));
        return b != null ? new Res(200, str(res, "mimeType"), b) : s.image("/img/" + str(res, "color") + "_360x480.png");
    }

    /** The signed-in user's authoring requests; null when the path is not one of them. */
    Res route(Req r, JsonObject u) {
        String p = r.path;
        String uid = str(u, "id");
        if (p.equals("/v1/user/ext/image") && r.method.equals("POST")) {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                return s.error(400, "invalid_operation", "file needed");
            }
            JsonObject res = resource(uid, "image", "", "user-ext", "image/jpeg");
            s.uploads.put(str(res, "id"), file);
            return new Res(200, "text/plain; charset=utf-8", str(res, "url").getBytes(StandardCharsets.UTF_8));
        }
        if (p.equals("/v1/resource") && r.method.equals("POST")) {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                return s.error(400, "invalid_operation", "file needed");
            }
            JsonObject res = resource(uid, r.p("name"), r.p("tags"), r.p("from"), "image/png");
            s.uploads.put(str(res, "id"), file);
            return s.json(201, resourceJson(res));
        }
        if (p.startsWith("/v1/resource/") && r.method.equals("GET")) {
            String from = p.substring("/v1/resource/".length());
            List<String> want = StandInServer.ids(r.p("tags"));
            JsonArray list = new JsonArray();
            for (JsonObject res : resources.values()) {
                boolean mine = from.equals("library") ? str(res, "owner").isEmpty() : str(res, "owner").equals(uid);
                if (mine && !str(res, "from").equals("user-ext")) {
                    boolean ok = true;
                    for (String t : want) {
                        ok &= res.getAsJsonArray("tags").contains(new JsonPrimitive(t)) || str(res, "name").contains(t);
                    }
                    if (ok) {
                        list.add(resourceJson(res));
                    }
                }
            }
            return s.json(StandInServer.page(sorted(list, r.p("sort")), r.i("page", 0), r.i("size", 20)));
        }
        if (p.equals("/v1/author/status")) {
            return s.json(isAuthor(uid) ? "NORMAL" : "NOT_EXISTS");
        }
        if (p.equals("/v1/author/initialize") || p.equals("/v1/author/profile")) {
            JsonObject a = authors.get(uid);
            if (r.method.equals("GET")) {
                if (a == null && !isAuthor(uid)) {
                    return s.error(404, "not_found", "not an author");
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", uid);
                o.addProperty("name", a == null ? str(u, "name") : str(a, "name"));
                o.addProperty("avatar", a == null ? str(u, "avatar") : str(a, "avatar"));
                o.addProperty("idName", a == null ? "" : str(a, "idName"));
                o.addProperty("idCardNumber", a == null ? "" : str(a, "idCardNumber"));
                o.addProperty("status", "NORMAL");
                return s.json(o);
            }
            JsonObject in = body(r);
            if (p.endsWith("initialize") ? a != null : a == null && !isAuthor(uid)) {
                return s.error(400, "invalid_operation", p.endsWith("initialize") ? "already an author" : "not an author");
            }
            if (p.endsWith("initialize") && (str(in, "name").trim().isEmpty() || str(in, "idName").trim().isEmpty()
                    || str(in, "idCardNumber").trim().isEmpty())) {
                return s.error(400, "invalid_operation", "name, idName and idCardNumber needed");
            }
            if (a == null) {
                a = new JsonObject();
                a.addProperty("name", str(u, "name"));
                a.addProperty("avatar", str(u, "avatar"));
                authors.put(uid, a);
            }
            for (String k : new String[]{"name", "avatar", "idName", "idCardNumber"}) {
                if (!str(in, k).isEmpty()) {
                    a.addProperty(k, str(in, k));
                }
            }
            return noContent();
        }
        Matcher m = OPUS.matcher(p);
        if (p.equals("/v1/opus")) {
            if (!isAuthor(uid)) {
                return s.error(403, "access_denied", "not an author");
            }
            if (r.method.equals("GET")) {
                JsonArray list = new JsonArray();
                for (JsonObject st : s.stories.values()) {
                    if (str(st, "authorId").equals(uid)) {
                        list.add(storyJson(st));
                    }
                }
                return s.json(list);
            }
            JsonObject in = body(r);
            String bad = checkStory(in);
            if (bad != null) {
                return s.error(400, "invalid_operation", bad);
            }
            JsonObject st = new JsonObject();
            st.addProperty("id", "s" + s.newId());
            st.addProperty("authorId", uid);
            st.addProperty("authorName", authors.containsKey(uid) ? str(authors.get(uid), "name") : str(u, "name"));
            st.addProperty("color", String.format("%06x", str(in, "name").hashCode() & 0xffffff));
            st.add("tags", new JsonArray());
            st.addProperty("finished", false);
            st.addProperty("price", 0);
            st.addProperty("likes", 0);
            st.addProperty("reads", 0);
            st.addProperty("stars", 0);
            st.addProperty("status", "NORMAL");
            st.addProperty("created", System.currentTimeMillis());
            st.addProperty("updated", System.currentTimeMillis());
            for (String k : new String[]{"chapters", "actors", "scenes", "bin"}) {
                st.add(k, new JsonArray());
            }
            editStory(st, in);
            s.stories.put(str(st, "id"), st);
            return s.json(201, storyJson(st));
        }
        if (!m.matches() || m.group(1).equals("data") || m.group(1).equals("star") || m.group(1).equals("like")
                || m.group(1).equals("pay") || m.group(1).equals("danmaku")) {
            return null;
        }
        JsonObject st = s.stories.get(m.group(1));
        if (st == null) {
            return s.error(404, "not_found", p);
        }
        if (!str(st, "authorId").equals(uid)) {
            return s.error(403, "access_denied", "not your story");
        }
        boolean write = !r.method.equals("GET");
        if (write && !str(st, "status").equals("NORMAL")) {
            return s.error(400, "invalid_operation", "the story is " + str(st, "status"));
        }
        String kind = m.group(2);
        String id = m.group(3);
        if (kind == null) {
            if (!r.method.equals("PUT")) {
                return s.error(405, "method_not_allowed", r.method);
            }
            JsonObject in = body(r);
            String bad = checkStory(in);
            if (bad != null) {
                return s.error(400, "invalid_operation", bad);
            }
            editStory(st, in);
            return noContent();
        }
        if (kind.equals("recycle_bin")) {
            JsonArray bin = st.getAsJsonArray("bin");
            if (id == null) {
                return s.json(StandInServer.page(sorted(bin, r.p("sort").isEmpty() ? "created,desc" : r.p("sort")),
                        r.i("page", 0), r.i("size", 20)));
            }
            JsonObject item = find(bin, id);
            if (item == null || !r.method.equals("DELETE")) {
                return item == null ? s.error(404, "not_found", p) : s.error(405, "method_not_allowed", r.method);
            }
            // taking a chapter out of the bin puts it back among the story's chapters, unsubmitted
            remove(bin, item);
            JsonObject ch = item.getAsJsonObject("chapter");
            ch.addProperty("status", "UNSUBMIT");
            st.getAsJsonArray("chapters").add(ch);
            return noContent();
        }
        if (kind.equals("actor") || kind.equals("scene")) {
            return cast(r, st.getAsJsonArray(kind + "s"), kind, id);
        }
        // chapters
        JsonArray chapters = st.getAsJsonArray("chapters");
        if (id == null) {
            if (!write) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject ch : sorted(chapters, r.p("sort"))) {
                    list.add(chapterJson(ch));
                }
                return s.json(StandInServer.page(list, r.i("page", 0), r.i("size", 20)));
            }
            JsonObject in = body(r);
            if (str(in, "name").trim().isEmpty()) {
                return s.error(400, "invalid_operation", "name needed");
            }
            int seq = 0;
            for (JsonElement e : chapters) {
                seq = Math.max(seq, e.getAsJsonObject().get("sequence").getAsInt());
            }
            JsonObject ch = new JsonObject();
            ch.addProperty("id", str(st, "id") + "-" + s.newId());
            ch.addProperty("name", str(in, "name").trim());
            ch.addProperty("charges", false);
            ch.addProperty("sequence", in.has("sequence") && !in.get("sequence").isJsonNull() ? in.get("sequence").getAsInt() : seq + 1);
            ch.addProperty("status", "UNSUBMIT");
            ch.addProperty("quality", "NORMAL");
            ch.addProperty("created", System.currentTimeMillis());
            ch.add("storyboards", new JsonArray());
            chapters.add(ch);
            return s.json(201, chapterJson(ch));
        }
        JsonObject ch = find(chapters, id);
        if (ch == null) {
            return s.error(404, "not_found", p);
        }
        String action = m.group(4);
        if (action == null) {
            if (r.method.equals("DELETE")) {
                remove(chapters, ch);
                JsonObject item = new JsonObject();
                item.addProperty("id", "rb" + s.newId());
                item.addProperty("created", System.currentTimeMillis());
                item.add("chapter", ch);
                st.getAsJsonArray("bin").add(item);
                return noContent();
            }
            if (!r.method.equals("PUT")) {
                return s.json(chapterJson(ch));
            }
            if (str(ch, "status").equals("SUBMITTED")) {
                return s.error(400, "invalid_operation", "a submitted chapter can't be edited");
            }
            JsonObject in = body(r);
            if (in.has("charges") && !in.get("charges").isJsonNull() && in.get("charges").getAsBoolean()
                    && st.get("price").getAsInt() <= 0) {
                return s.error(400, "invalid_operation", "the story is free");
            }
            if (!str(in, "name").trim().isEmpty()) {
                ch.addProperty("name", str(in, "name").trim());
            }
            for (String k : new String[]{"sequence", "charges"}) {
                if (in.has(k) && !in.get(k).isJsonNull()) {
                    ch.add(k, in.get(k));
                }
            }
            return noContent();
        }
        if (action.equals("submit")) {
            for (JsonElement e : chapters) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("sequence").getAsInt() < ch.get("sequence").getAsInt()
                        && Arrays.asList("UNSUBMIT", "UNPASSED").contains(str(o, "status"))) {
                    return s.error(400, "audit_error", "chapter " + str(o, "id") + " comes first");
                }
            }
            // no reviewer here: a chapter with storyboards passes at once, an empty one does not
            boolean ok = ch.getAsJsonArray("storyboards").size() > 0;
            ch.addProperty("status", ok ? "PASSED" : "UNPASSED");
            if (ok) {
                ch.addProperty("lastAuditPassed", System.currentTimeMillis());
                st.addProperty("updated", System.currentTimeMillis());
            }
            return noContent();
        }
        if (action.equals("unsubmit")) {
            ch.addProperty("status", "UNSUBMIT");
            return noContent();
        }
        return storyboards(r, st, ch, m.group(5));
    }

    private String checkStory(JsonObject in) {
        if (str(in, "name").trim().isEmpty()) {
            return "name needed";
        }
        if (!str(in, "category").isEmpty() && categoryName(str(in, "category")) == null) {
            return "no category " + str(in, "category");
        }
        return null;
    }

    private String categoryName(String slug) {
        for (JsonObject c : s.storyCatalogs) {
            if (str(c, "slug").equals(slug)) {
                return str(c, "name");
            }
        }
        return null;
    }

    private void editStory(JsonObject st, JsonObject in) {
        for (String k : new String[]{"name", "description", "resource", "category"}) {
            if (in.has(k) && !in.get(k).isJsonNull()) {
                st.addProperty(k, str(in, k).trim());
            }
        }
        st.addProperty("updated", System.currentTimeMillis());
    }

    /** A story as the author's list reads it (UiAuthorStoryData). */
    private JsonObject storyJson(JsonObject st) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "description", "category", "status"}) {
            o.addProperty(k, str(st, k));
        }
        o.addProperty("resource", st.has("resource") ? str(st, "resource") : StandInServer.img(str(st, "color"), 360, 480));
        String cat = categoryName(str(st, "category"));
        o.addProperty("categoryName", cat == null ? "" : cat);
        o.addProperty("charges", st.get("price").getAsInt() > 0);
        o.addProperty("created", st.get("created").getAsLong());
        return o;
    }

    /** A chapter as the author's chapter list reads it (UiAuthorChapterData). */
    private static JsonObject chapterJson(JsonObject ch) {
        JsonObject o = ch.deepCopy();
        o.addProperty("numberOfSB", ch.getAsJsonArray("storyboards").size());
        o.remove("storyboards");
        return o;
    }

    /** Actors and scenes of one story: list, create, edit, delete. */
    private Res cast(Req r, JsonArray list, String kind, String id) {
        if (id == null && r.method.equals("GET")) {
            return s.json(list);
        }
        JsonObject in = r.method.equals("GET") || r.method.equals("DELETE") ? null : body(r);
        if (in != null && (str(in, "name").trim().isEmpty() || str(in, "resource").isEmpty())) {
            return s.error(400, "invalid_operation", "name and resource needed");
        }
        String[] keys = kind.equals("actor") ? new String[]{"name", "resource", "style"} : new String[]{"name", "resource", "musicResource"};
        if (id == null) {
            JsonObject o = new JsonObject();
            o.addProperty("id", (kind.equals("actor") ? "a" : "sc") + s.newId());
            for (String k : keys) {
                o.addProperty(k, str(in, k).trim());
            }
            list.add(o);
            return s.json(201, o);
        }
        JsonObject o = find(list, id);
        if (o == null) {
            return s.error(404, "not_found", kind + " " + id);
        }
        if (r.method.equals("GET")) {
            return s.json(o);
        }
        if (r.method.equals("DELETE")) {
            remove(list, o);
            return noContent();
        }
        for (String k : keys) {
            if (in.has(k) && !in.get(k).isJsonNull()) {
                o.addProperty(k, str(in, k).trim());
            }
        }
        return noContent();
    }

    /** Storyboards of one chapter: list, create, edit, delete; a submitted chapter is read-only. */
    private Res storyboards(Req r, JsonObject st, JsonObject ch, String sid) {
        JsonArray list = ch.getAsJsonArray("storyboards");
        if (r.method.equals("GET") && sid == null) {
            return s.json(StandInServer.page(sorted(list, r.p("sort")), r.i("page", 0), r.i("size", 50)));
        }
        if (!r.method.equals("GET") && str(ch, "status").equals("SUBMITTED")) {
            return s.error(400, "invalid_operation", "a submitted chapter can't be edited");
        }
        JsonObject in = r.method.equals("GET") || r.method.equals("DELETE") ? null : body(r);
        if (in != null) {
            String type = str(in, "type");
            if (!Arrays.asList("text", "actor", "image").contains(type)) {
                return s.error(400, "invalid_operation", "type text, actor or image");
            }
            if (type.equals("actor") && find(st.getAsJsonArray("actors"), str(in, "actorId")) == null) {
                return s.error(400, "invalid_operation", "no actor " + str(in, "actorId"));
            }
            if (!str(in, "sceneId").isEmpty() && find(st.getAsJsonArray("scenes"), str(in, "sceneId")) == null) {
                return s.error(400, "invalid_operation", "no scene " + str(in, "sceneId"));
            }
        }
        String[] keys = {"sceneId", "sequence", "type", "resource", "text", "actorId", "dialogue", "direction"};
        if (sid == null) {
            int seq = 0;
            for (JsonElement e : list) {
                seq = Math.max(seq, e.getAsJsonObject().get("sequence").getAsInt());
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", str(ch, "id") + "-sb" + s.newId());
            for (String k : keys) {
                if (in.has(k) && !in.get(k).isJsonNull()) {
                    b.add(k, in.get(k));
                }
            }
            if (!b.has("sequence") || !b.get("sequence").getAsJsonPrimitive().isNumber()) {
                b.addProperty("sequence", seq + 1);
            }
            list.add(b);
            return s.json(201, b);
        }
        JsonObject b = find(list, sid);
        if (b == null) {
            return s.error(404, "not_found", "storyboard " + sid);
        }
        if (r.method.equals("GET")) {
            return s.json(b);
        }
        if (r.method.equals("DELETE")) {
            remove(list, b);
            return noContent();
        }
        for (String k : keys) {
            if (in.has(k) && !in.get(k).isJsonNull()) {
                b.add(k, in.get(k));
            }
        }
        return noContent();
    }

    /** Names used in the preset resource tags (the "resource-pretags" export). */
    static JsonObject pretags() {
        JsonArray groups = new JsonArray();
        String[][] g = {{"封面", "默认"}, {"场景", "城市,森林"}, {"头像", "少女,少年"}};
        for (String[] one : g) {
            JsonObject group = new JsonObject();
            group.addProperty("name", one[0]);
            JsonArray children = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (String t : one[1].split(",")) {
                if (!t.isEmpty() && seen.add(t)) {
                    JsonObject c = new JsonObject();
                    c.addProperty("name", t);
                    JsonArray tags = new JsonArray();
                    tags.add(t);
                    c.add("tags", tags);
                    children.add(c);
                }
            }
            group.add("children", children);
            groups.add(group);
        }
        JsonObject o = new JsonObject();
        o.add("groups", groups);
        return o;
    }
}
