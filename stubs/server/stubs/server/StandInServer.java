/*
 * Keeps every account, token, picture, order, comment, bookshelf entry and purchase only in this
 * process's memory, seeded afresh from standin-data.json at each start, so every change is lost
 * when the process stops, where the app's real servers keep their data from one run to the next.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own servers: the picture API (tupian.php), the account server, the pay
 * order server, the ad server, the comic hosts and the story hosts. All of them are served by this
 * one loopback HTTP server, routed by path; the app points every base URL at it through the system
 * property {@code stub.server}. Each endpoint does its work on the data held here (seeded from
 * stubs/server/standin-data.json); pictures are plain one-colour PNGs drawn on request.
 */
public final class StandInServer {

    /** The setting that points every base URL of the app at this server. */
    public static final String PROPERTY = "stub.server";

    private static final int PAGE = 20;
    private static HttpServer server;
    static String base;
    private static StandInServer state;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    long nextId = 5000;

    // account
    final List<JsonObject> users = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();        // access token -> user id ("" = client)
    private final Map<String, String> refreshTokens = new HashMap<>(); // refresh token -> user id
    private final Map<String, String> verifyCodes = new HashMap<>();   // account -> code
    // pictures
    private final List<JsonObject> albums = new ArrayList<>();
    private final Map<String, JsonObject> pictures = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, JsonObject> uploadTickets = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Set<String> adminApplies = new HashSet<>();
    private final Set<String> recovered = new HashSet<>();
    // pay
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    // ads
    private final List<JsonObject> ads = new ArrayList<>();
    // comics
    private final List<JsonObject> comicTopics = new ArrayList<>();
    private final Map<String, JsonObject> comics = new LinkedHashMap<>();
    private final List<JsonObject> comicComments = new ArrayList<>();
    private final Map<String, List<JsonObject>> bookshelves = new HashMap<>();
    private final List<String> hotSearch = new ArrayList<>();
    // stories
    final List<JsonObject> storyCatalogs = new ArrayList<>();
    final Map<String, JsonObject> stories = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> stars = new HashMap<>();
    private final Set<String> purchases = new HashSet<>();             // user id + "/" + chapter id
    private final List<JsonObject> danmakus = new ArrayList<>();
    private final List<JsonObject> journals = new ArrayList<>();
    private StoryAuthoring authoring;

    /**
     * Starts the server once (on the port named by {@code stub.server} if it names one, else on a
     * free port), sets {@code stub.server} to its base URL and returns that URL. Later calls return
     * the same URL.
     */
    public static synchronized String start() {
        int port = 0;
        String set = System.getProperty(PROPERTY);
        if (set != null && set.startsWith("http://127.0.0.1:")) {
            port = URI.create(set).getPort();
        }
        return start(port);
    }

    /** Starts the server on the given loopback port (0 = any free port); idempotent. */
    public static synchronized String start(int port) {
        if (server != null) {
            return base;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            base = "http://127.0.0.1:" + s.getAddress().getPort();
            state = new StandInServer();
            state.load(readSeed());
            s.createContext("/", state::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            System.setProperty(PROPERTY, base);
            return base;
        } catch (java.net.BindException e) {
            if (port == 0) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            // Robolectric loads this class once per sandbox: the stand-in that another sandbox of
            // this test run started holds the port and serves this one too.
            base = "http://127.0.0.1:" + port;
            return base;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** The base URL, or null before start(). */
    public static synchronized String baseUrl() {
        return base;
    }

    /** The verify code last sent to an account (in place of the text message a phone would get). */
    public static synchronized String verifyCode(String account) {
        synchronized (state) {
            return state.verifyCodes.get(account);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        String url = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("stand-in server at " + url + "  (-D" + PROPERTY + "=" + url + ")");
        Thread.currentThread().join();
    }

    private static String readSeed() throws IOException {
        String name = "standin-data.json";
        for (File f : new File[]{new File("stubs/server/" + name), new File(name)}) {
            if (f.isFile()) {
                return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
        }
        throw new IOException("seed data stubs/server/" + name + " not found from " + new File(".").getAbsolutePath());
    }

    // ================================================================ seed

    private void load(String json) {
        JsonObject seed = new JsonParser().parse(json).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("pwhash", md5(str(u, "account") + str(u, "password")));
            u.remove("password");
            u.addProperty("avatar", img(str(u, "color"), 160, 160));
            users.add(u);
        }
        for (JsonElement e : seed.getAsJsonArray("pictures")) {
            JsonObject p = e.getAsJsonObject();
            p.add("liked", new JsonArray());
            pictures.put(str(p, "id"), p);
        }
        for (JsonElement e : seed.getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            JsonArray pics = new JsonArray();
            for (JsonObject p : pictures.values()) {
                if (str(p, "album").equals(str(a, "id"))) {
                    pics.add(str(p, "id"));
                }
            }
            a.add("pics", pics);
            a.add("collectors", new JsonArray());
            a.addProperty("head", pics.size() > 0 ? pics.get(0).getAsString() : "");
            albums.add(a);
        }
        long t = System.currentTimeMillis() - 3600_000L;
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("time", t += 60_000L);
            comments.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            ads.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("comic_topics")) {
            comicTopics.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("comics")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("reads", 0);
            c.addProperty("thumbs", 0);
            c.addProperty("updated", t);
            comics.put(str(c, "id"), c);
        }
        for (JsonElement e : seed.getAsJsonArray("hot_search")) {
            hotSearch.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("story_catalogs")) {
            storyCatalogs.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("stories")) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("likes", 0);
            s.addProperty("reads", 0);
            s.addProperty("stars", 0);
            s.addProperty("updated", t);
            stories.put(str(s, "id"), s);
        }
        authoring = new StoryAuthoring(this, t);
    }

    // ================================================================ dispatch

    /** One request, with its query, form fields, multipart files and the user its token names. */
    static final class Req {
        String method;
        String path;
        final Map<String, List<String>> q = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final List<byte[]> fileList = new ArrayList<>();
        String body = "";
        String token;

        String p(String... names) {
            for (String n : names) {
                List<String> v = q.get(n);
                if (v != null && !v.isEmpty() && v.get(0) != null) {
                    return v.get(0);
                }
            }
            return "";
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A reply: status, content type and bytes. */
    static final class Res {
        final int status;
        final String type;
        final byte[] bytes;

        Res(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = parse(ex);
            synchronized (this) {
                res = route(r);
            }
        } catch (RuntimeException e) {
            res = error(500, "server_error", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        if (res.status == 204) {
            ex.sendResponseHeaders(204, -1);
        } else {
            ex.sendResponseHeaders(res.status, res.bytes.length == 0 ? -1 : res.bytes.length);
            if (res.bytes.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(res.bytes);
                }
            }
        }
        ex.close();
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getRawPath();
        addPairs(r.q, ex.getRequestURI().getRawQuery());
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            addPairs(r.q, new String(raw, StandardCharsets.UTF_8));
        } else if (ct.startsWith("multipart/")) {
            multipart(r, raw, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            r.body = new String(raw, StandardCharsets.UTF_8);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.toLowerCase().startsWith("bearer ")) {
            r.token = auth.substring(7).trim();
        }
        return r;
    }

    private static void addPairs(Map<String, List<String>> q, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = dec(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : dec(pair.substring(eq + 1));
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(Req r, byte[] raw, String boundary) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                r.files.put(name.group(1), bytes);
                r.fileList.add(bytes);
            } else {
                r.q.computeIfAbsent(name.group(1), x -> new ArrayList<>())
                        .add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private Res route(Req r) {
        String p = r.path;
        if (p.startsWith("/img/")) {
            return image(p);
        }
        if (p.startsWith("/upload/")) {
            byte[] b = uploads.get(p.substring(8));
            return b == null ? error(404, "not_found", p) : new Res(200, "image/png", b);
        }
        if (p.equals("/tupian.php")) {
            return pictureApi(r);
        }
        if (p.equals("/game_center/v1/ad.php")) {
            return adList(r);
        }
        if (p.equals("/lock/pic_arr")) {
            // the lock screen's pictures: the held pictures, hottest first, page from 1
            JsonObject data = picArr(slice(ranked(new ArrayList<>(pictures.values()), "2"), (r.i("page", 1) - 1) * PAGE), "");
            JsonObject o = new JsonObject();
            o.add("data", data);
            return json(o);
        }
        if (p.startsWith("/Public/") || p.matches("(?i).*\\.(png|jpe?g|gif)")) {
            // picture paths the code writes under the CDN and image hosts: one colour per path
            return image(String.format("/img/%06x_400x400.png", p.hashCode() & 0xffffff));
        }
        // Each of these pages is only a heading with the request path and its a parameter, not the
        // page the real host serves at that path.
        if (p.startsWith("/ad/landing/") || p.startsWith("/web/") || p.startsWith("/channel/")
                || p.endsWith(".html") || p.equals("/index.php") || p.equals("/game_center/v1/index.php")) {
            // the web pages the app opens in its web views
            return html("<html><body><h1>" + esc(p) + "</h1><p>" + esc(r.p("a")) + "</p></body></html>");
        }
        if (p.startsWith("/auth/") || p.startsWith("/v1/user/")) {
            return account(r);
        }
        if (p.startsWith("/v2/recharge")) {
            return pay(r);
        }
        if (p.startsWith("/v1/app/config/")) {
            return comicConfig(r);
        }
        if (p.startsWith("/v1/comic") || p.equals("/App_Comic.php")) {
            return comic(r);
        }
        if (p.startsWith("/v1/")) {
            return story(r);
        }
        return error(404, "not_found", p);
    }

    // ================================================================ helpers

    Res json(Object o) {
        return json(200, o);
    }

    Res json(int status, Object o) {
        String s = o instanceof JsonElement ? gson.toJson((JsonElement) o) : gson.toJson(o);
        return new Res(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private Res html(String s) {
        return new Res(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    Res error(int status, String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return json(status, o);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    /** URL of a plain PNG of one colour and size, drawn by {@link #image}. */
    static String img(String color, int w, int h) {
        return base + "/img/" + color + "_" + w + "x" + h + ".png";
    }

    private static final Pattern IMG = Pattern.compile("/img/([0-9a-fA-F]{6})_(\\d{1,4})x(\\d{1,4})\\.png");

    Res image(String path) {
        Matcher m = IMG.matcher(path);
        if (!m.matches()) {
            return error(404, "not_found", path);
        }
        int w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
        int h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(3))));
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(m.group(1), 16)).getRGB();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                bi.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(bi, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Res(200, "image/png", out.toByteArray());
    }

    /** One page of a list, as the Page type the comic and story modules read. */
    static JsonObject page(List<? extends JsonElement> all, int page, int size) {
        size = size <= 0 ? PAGE : size;
        page = Math.max(0, page);
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            content.add(all.get(i));
        }
        int pages = (all.size() + size - 1) / size;
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("totalElements", all.size());
        o.addProperty("totalPages", pages);
        o.addProperty("numberOfElements", content.size());
        o.addProperty("size", size);
        o.addProperty("number", page);
        o.addProperty("first", page == 0);
        o.addProperty("last", page >= pages - 1);
        return o;
    }

    /** A slice from an item offset, as the picture API pages (page_num = offset). */
    private static <T> List<T> slice(List<T> all, int offset) {
        offset = Math.max(0, offset);
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + PAGE)));
    }

    JsonObject user(String id) {
        for (JsonObject u : users) {
            if (str(u, "id").equals(id)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userBy(String key, String value) {
        for (JsonObject u : users) {
            if (!value.isEmpty() && str(u, key).equals(value)) {
                return u;
            }
        }
        return null;
    }

    /** The user a bearer token names, or null for a client token, an unknown one or none. */
    JsonObject tokenUser(Req r) {
        String id = r.token == null ? null : tokens.get(r.token);
        return id == null || id.isEmpty() ? null : user(id);
    }

    private boolean knownToken(Req r) {
        return r.token != null && tokens.containsKey(r.token);
    }

    private JsonObject newUser(String account, String pwhash, String openid) {
        JsonObject u = new JsonObject();
        String id = newId();
        u.addProperty("id", id);
        u.addProperty("account", account);
        u.addProperty("pwhash", pwhash);
        u.addProperty("name", "user" + id);
        u.addProperty("gender", "");
        u.addProperty("intro", "");
        u.addProperty("email", "");
        u.addProperty("phone", account.matches("\\d{11}") ? account : "");
        u.addProperty("openid", openid);
        u.addProperty("color", String.format("%06x", random.nextInt(0xffffff)));
        u.addProperty("avatar", img(str(u, "color"), 160, 160));
        u.addProperty("money", 0);
        u.addProperty("vouchers", 0);
        u.addProperty("earnings", 0);
        users.add(u);
        return u;
    }

    // ================================================================ account server

    private JsonObject issueToken(String userId) {
        String access = UUID.randomUUID().toString();
        tokens.put(access, userId);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "bearer");
        // expires_in promises 7200 seconds, but nothing here ever removes an entry from tokens, so
        // an access token stays valid until the server stops, unlike an OAuth 2.0 server, which
        // refuses a token once its lifetime has passed.
        o.addProperty("expires_in", 7200);
        o.addProperty("scope", userId.isEmpty() ? "client" : "user");
        o.addProperty("jti", UUID.randomUUID().toString());
        if (!userId.isEmpty()) {
            String refresh = UUID.randomUUID().toString();
            refreshTokens.put(refresh, userId);
            o.addProperty("refresh_token", refresh);
            o.addProperty("user_id", userId);
        }
        return o;
    }

    private JsonObject profile(JsonObject u) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"name", "avatar", "gender", "intro", "email", "phone", "openid"}) {
            d.addProperty(k, str(u, k));
        }
        d.addProperty("id", str(u, "id"));
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    private Res account(Req r) {
        String p = r.path;
        if (p.equals("/auth/token") && r.method.equals("POST")) {
            String grant = r.p("grant_type");
            if (grant.equals("client_credentials")) {
                return json(issueToken(""));
            }
            if (grant.equals("refresh_token")) {
                String uid = refreshTokens.remove(r.p("refresh_token"));
                return uid == null ? error(401, "invalid_token", "refresh token unknown") : json(issueToken(uid));
            }
            return error(400, "invalid_operation", "grant_type " + grant);
        }
        if (p.equals("/v1/user/verify")) {
            String code = String.format("%04d", random.nextInt(10_000));
            verifyCodes.put(r.p("account"), code);
            return new Res(204, "text/plain", new byte[0]);
        }
        if (p.equals("/v1/user/login")) {
            JsonObject u = userBy("account", r.p("account"));
            if (u == null) {
                return error(400, "account_not_exists", "no such account");
            }
            if (!str(u, "pwhash").equals(r.p("password"))) {
                return error(400, "invalid_password", "wrong password");
            }
            return json(issueToken(str(u, "id")));
        }
        if (p.equals("/v1/user/register")) {
            String account = r.p("account");
            if (userBy("account", account) != null) {
                return error(400, "account_already_exists", account);
            }
            if (!r.p("verify_code").equals(verifyCodes.get(account))) {
                return error(400, "verify_error", "wrong verify code");
            }
            verifyCodes.remove(account);
            return json(issueToken(str(newUser(account, r.p("password"), ""), "id")));
        }
        if (p.equals("/v1/user/login3rd")) {
            String openid = r.p("openid");
            if (openid.isEmpty()) {
                return error(400, "invalid_openid", "no openid");
            }
            JsonObject u = userBy("openid", openid);
            if (u == null) {
                u = newUser(r.p("platform") + "_" + openid, "", openid);
            }
            return json(issueToken(str(u, "id")));
        }
        if (p.equals("/v1/user/password")) {
            if (r.method.equals("PUT")) {
                JsonObject u = tokenUser(r);
                if (u == null) {
                    return error(401, "invalid_token", "login needed");
                }
                if (!str(u, "pwhash").equals(md5(str(u, "account") + r.p("current")))) {
                    return error(400, "invalid_password", "wrong password");
                }
                u.addProperty("pwhash", md5(str(u, "account") + r.p("new")));
                return json(issueToken(str(u, "id")));
            }
            String account = r.p("account");
            JsonObject u = userBy("account", account);
            if (u == null) {
                return error(400, "account_not_exists", account);
            }
            if (!r.p("verify_code").equals(verifyCodes.get(account))) {
                return error(400, "verify_error", "wrong verify code");
            }
            verifyCodes.remove(account);
            u.addProperty("pwhash", r.p("password"));
            return new Res(204, "text/plain", new byte[0]);
        }
        JsonObject u = tokenUser(r);
        if (u == null) {
            return error(401, knownToken(r) ? "unauthorized" : "invalid_token", "login needed");
        }
        if (p.equals("/v1/user/ext/image")) {
            return authoring.route(r, u);
        }
        if (p.equals("/v1/user/profile")) {
            if (!r.method.equals("GET")) {
                for (String k : new String[]{"name", "gender", "intro", "email", "phone", "avatar"}) {
                    if (r.q.containsKey(k)) {
                        u.addProperty(k, r.p(k));
                    }
                }
                byte[] avatar = r.files.get("avatar");
                if (avatar != null) {
                    String id = newId();
                    uploads.put(id, avatar);
                    u.addProperty("avatar", base + "/upload/" + id);
                }
            }
            return json(profile(u));
        }
        if (p.equals("/v1/user/account/binder")) {
            if (r.method.equals("POST")) {
                String account = r.p("account");
                if (!r.p("verify_code").equals(verifyCodes.get(account))) {
                    return error(400, "verify_error", "wrong verify code");
                }
                verifyCodes.remove(account);
                u.addProperty(r.p("account_type").equals("email") ? "email" : "phone", account);
                return new Res(204, "text/plain", new byte[0]);
            }
            JsonObject b = new JsonObject();
            b.addProperty("phone", !str(u, "phone").isEmpty());
            b.addProperty("email", !str(u, "email").isEmpty());
            b.addProperty("qq", !str(u, "openid").isEmpty());
            b.addProperty("wechat", false);
            b.addProperty("sina", false);
            return json(b);
        }
        return error(404, "not_found", p);
    }

    // ================================================================ pay server

    private Res pay(Req r) {
        if (r.path.equals("/v2/recharge") && r.method.equals("POST")) {
            JsonObject order = new JsonParser().parse(r.body.isEmpty() ? "{}" : r.body).getAsJsonObject();
            String id = "PO" + newId();
            String channel = str(order, "channel");
            String value = str(order, "value");
            String body;
            if (channel.equals("weixinpay")) {
                JsonObject wx = new JsonObject();
                wx.addProperty("appid", "wx-stand-in");
                wx.addProperty("partnerid", "stand-in");
                wx.addProperty("prepayid", id);
                wx.addProperty("package", "Sign=WXPay");
                wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is only an MD5 of the order id and value, not a signature made with a
                // merchant key under WeChat Pay's signing rules, so WeChat Pay would not accept
                // these parameters.
                wx.addProperty("sign", md5(id + value));
                body = gson.toJson(wx);
            } else if (channel.equals("iapppay")) {
                body = "transid=" + id + "&appid=stand-in";
            } else {
                body = "app_id=stand-in&out_trade_no=" + id + "&total_amount=" + value
                        + "&subject=" + str(order, "subject");
            }
            JsonObject u = tokenUser(r);
            order.addProperty("order_id", id);
            order.addProperty("user_id", u == null ? "" : str(u, "id"));
            // Nothing here ever sets finished to true, because there is no payment channel to
            // confirm an order: /v2/recharge/result always reports false, the recharge history
            // stays empty and no user's money grows, where a real pay server marks an order
            // finished once its channel confirms the payment.
            order.addProperty("finished", false);
            order.addProperty("created", System.currentTimeMillis());
            orders.put(id, order);
            JsonObject o = new JsonObject();
            o.addProperty("order_id", id);
            o.addProperty("channel", channel);
            o.addProperty("body", body);
            return json(o);
        }
        if (r.path.equals("/v2/recharge/result")) {
            JsonObject order = orders.get(r.p("order_id"));
            if (order == null) {
                return error(404, "not_found", "no such order");
            }
            JsonObject o = new JsonObject();
            o.addProperty("order_id", str(order, "order_id"));
            o.addProperty("finished", order.get("finished").getAsBoolean());
            return json(o);
        }
        if (r.path.equals("/v2/recharge/history")) {
            JsonObject u = tokenUser(r);
            if (u == null) {
                return error(401, "invalid_token", "login needed");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : orders.values()) {
                if (str(o, "user_id").equals(str(u, "id")) && o.get("finished").getAsBoolean()) {
                    JsonObject h = new JsonObject();
                    h.addProperty("body", str(o, "body"));
                    h.addProperty("subject", str(o, "subject"));
                    h.addProperty("penny", str(o, "value"));
                    h.addProperty("created", o.get("created").getAsLong());
                    mine.add(h);
                }
            }
            return json(page(mine, r.i("page", 0), r.i("size", PAGE)));
        }
        return error(404, "not_found", r.path);
    }

    // ================================================================ ad server

    private Res adList(Req r) {
        if (!r.p("a").equals("ads")) {
            return error(404, "not_found", "a=" + r.p("a"));
        }
        int group = r.i("ad_group_id", -1);
        JsonArray list = new JsonArray();
        for (JsonObject ad : ads) {
            if (ad.get("group").getAsInt() == group) {
                JsonObject o = new JsonObject();
                String image = img(str(ad, "color"), 720, 1080);
                o.addProperty("ad_id", str(ad, "ad_id"));
                o.addProperty("ad_type", 1);
                o.addProperty("ad_target", 1);
                o.addProperty("ad_title", str(ad, "ad_title"));
                o.addProperty("ad_desc", str(ad, "ad_desc"));
                o.addProperty("ad_url", base + str(ad, "ad_url"));
                o.addProperty("ad_res_url", image);
                o.addProperty("image_type", ad.get("image_type").getAsInt());
                o.addProperty("ad_image", img(str(ad, "color"), 320, 180));
                o.addProperty("ad_image_url", image);
                o.addProperty("ad_big_image", img(str(ad, "color"), 1080, 1920));
                o.addProperty("ad_resource", image);
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("interval", 3);
        o.add("ad_data", list);
        return json(o);
    }

    // ================================================================ picture API (tupian.php)

    private JsonObject album(String id) {
        for (JsonObject a : albums) {
            if (str(a, "id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    private static void drop(JsonArray a, String v) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(v)) {
                a.remove(i);
            }
        }
    }

    private JsonObject picJson(JsonObject p, String uid) {
        JsonObject u = user(str(p, "user"));
        int w = p.get("w").getAsInt();
        int h = p.get("h").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", str(p, "id"));
        o.addProperty("pic_url_1", p.has("upload") ? base + "/upload/" + str(p, "upload") : img(str(p, "color"), w, h));
        o.addProperty("pic_url_2", p.has("upload") ? base + "/upload/" + str(p, "upload") : img(str(p, "color"), w / 2, h / 2));
        o.addProperty("pic_width", w);
        o.addProperty("pic_height", h);
        o.addProperty("user_id", str(p, "user"));
        o.addProperty("user_nickname", u == null ? "" : str(u, "name"));
        o.addProperty("user_pic", u == null ? "" : str(u, "avatar"));
        o.addProperty("hot", p.get("hot").getAsLong());
        o.addProperty("pic_size", p.has("upload") ? uploads.get(str(p, "upload")).length : w * h / 8);
        o.addProperty("pic_tags", str(p, "tags"));
        o.addProperty("is_hot", has(p.getAsJsonArray("liked"), uid) ? "1" : "0");
        return o;
    }

    private JsonObject topicJson(JsonObject a) {
        JsonObject admin = user(str(a, "owner"));
        JsonObject head = pictures.get(str(a, "head"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "str_name", "str_name_a_z", "topic_desc", "topic_sort_id", "topic_type_id", "is_system"}) {
            o.addProperty(k, str(a, k));
        }
        o.addProperty("pic_url", img(str(a, "color"), 300, 300));
        o.addProperty("head_url", head == null ? img(str(a, "color"), 720, 400) : picJson(head, "").get("pic_url_1").getAsString());
        o.addProperty("hot", a.get("hot").getAsLong());
        o.addProperty("pic_num", a.getAsJsonArray("pics").size());
        o.addProperty("sale_pic", "");
        o.addProperty("sale_url", "");
        o.addProperty("topic_admin_user_id", str(a, "owner"));
        o.addProperty("admin_name", admin == null ? "" : str(admin, "name"));
        o.addProperty("admin_pic", admin == null ? "" : str(admin, "avatar"));
        return o;
    }

    private JsonObject picArr(List<JsonObject> pics, String uid) {
        JsonArray arr = new JsonArray();
        for (JsonObject p : pics) {
            arr.add(picJson(p, uid));
        }
        JsonObject o = new JsonObject();
        o.add("pic_arr", arr);
        return o;
    }

    private JsonObject topicArr(List<JsonObject> list) {
        JsonArray arr = new JsonArray();
        for (JsonObject a : list) {
            arr.add(topicJson(a));
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.add("topic_arr", arr);
        return o;
    }

    private List<JsonObject> ranked(List<JsonObject> list, String rankTag) {
        List<JsonObject> out = new ArrayList<>(list);
        if (rankTag.equals("2")) {
            out.sort(Comparator.comparingLong((JsonObject x) -> x.get("hot").getAsLong()).reversed());
        } else {
            out.sort(Comparator.comparingLong((JsonObject x) -> Long.parseLong(str(x, "id"))).reversed());
        }
        return out;
    }

    private List<JsonObject> albumPics(JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("pics")) {
            JsonObject p = pictures.get(e.getAsString());
            if (p != null) {
                out.add(p);
            }
        }
        return out;
    }

    private JsonObject result(int result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    private JsonObject userData(JsonObject u) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", str(u, "id"));
        d.addProperty("user_nickname", str(u, "name"));
        d.addProperty("user_pic", str(u, "avatar"));
        d.addProperty("user_sign", str(u, "intro"));
        d.addProperty("user_money", u.get("money").getAsInt());
        return d;
    }

    private JsonObject commentJson(JsonObject c) {
        JsonObject u = user(str(c, "user"));
        JsonObject o = new JsonObject();
        o.addProperty("user_id", str(c, "user"));
        o.addProperty("user_nickname", u == null ? "" : str(u, "name"));
        o.addProperty("user_pic", u == null ? "" : str(u, "avatar"));
        o.addProperty("comment_msg", str(c, "msg"));
        o.addProperty("comment_time", String.valueOf(c.get("time").getAsLong() / 1000));
        o.addProperty("topic_id", str(c, "topic_id"));
        o.addProperty("pic_id", str(c, "pic_id"));
        return o;
    }

    private Res pictureApi(Req r) {
        if (r.method.equals("POST") && r.p("a").equals("uploadimage")) {
            return upload(r);
        }
        String uid = r.p("uid", "request_uid");
        String picId = r.p("pic_id", "picid", "pic_ids", "picids");
        int offset = r.i("page_num", 0);
        switch (r.p("a")) {
            case "appindex":
                return json(picArr(slice(ranked(new ArrayList<>(pictures.values()), r.p("rank_tag")), offset), uid));
            case "hdrandom": {
                List<JsonObject> all = new ArrayList<>(pictures.values());
                Collections.shuffle(all, random);
                return json(picArr(slice(all, 0), uid));
            }
            case "searchpic": {
                String key = r.p("input_tag").toLowerCase();
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject p : pictures.values()) {
                    JsonObject a = album(str(p, "album"));
                    if (!key.isEmpty() && (str(p, "tags").toLowerCase().contains(key)
                            || (a != null && str(a, "str_name").toLowerCase().contains(key)))) {
                        hits.add(p);
                    }
                }
                return json(picArr(slice(ranked(hits, "2"), offset), uid));
            }
            case "topicpiclist": {
                JsonObject a = album(r.p("topic_id"));
                return a == null ? json(result(0)) : json(picArr(slice(ranked(albumPics(a), r.p("rank_tag")), offset), uid));
            }
            case "topiclist": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : albums) {
                    if (str(a, "ui_tag").equals(r.p("ui_tag"))) {
                        list.add(a);
                    }
                }
                return json(topicArr(slice(ranked(list, r.p("rank_tag")), offset)));
            }
            case "searchtopic": {
                String key = r.p("input_tag").toLowerCase();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : albums) {
                    if (!key.isEmpty() && (str(a, "str_name").toLowerCase().contains(key)
                            || str(a, "topic_desc").toLowerCase().contains(key))) {
                        list.add(a);
                    }
                }
                return json(topicArr(slice(list, offset)));
            }
            case "sorttopiclist": {
                Map<String, JsonArray> byLetter = new TreeMap<>();
                for (JsonObject a : albums) {
                    if (str(a, "topic_sort_id").equals(r.p("topic_sort_id"))) {
                        byLetter.computeIfAbsent(str(a, "str_name_a_z"), k -> new JsonArray()).add(topicJson(a));
                    }
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, JsonArray> e : byLetter.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("a_z", e.getKey());
                    o.add("topic_arr", e.getValue());
                    out.add(o);
                }
                return json(out);
            }
            case "hottag": {
                Map<String, Integer> count = new HashMap<>();
                for (JsonObject p : pictures.values()) {
                    for (String t : ids(str(p, "tags"))) {
                        count.merge(t, 1, Integer::sum);
                    }
                }
                List<String> tags = new ArrayList<>(count.keySet());
                tags.sort((x, y) -> count.get(y) - count.get(x) != 0 ? count.get(y) - count.get(x) : x.compareTo(y));
                JsonArray arr = new JsonArray();
                for (String t : tags.subList(0, Math.min(10, tags.size()))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("str_tag", t);
                    arr.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("tag_arr", arr);
                return json(o);
            }
            case "picshare": {
                JsonObject p = pictures.get(picId);
                if (p == null) {
                    return json(result(0));
                }
                JsonObject o = new JsonObject();
                o.addProperty("result", 1);
                o.addProperty("title", str(p, "tags"));
                o.addProperty("content", str(p, "tags"));
                o.addProperty("pic_url", picJson(p, uid).get("pic_url_2").getAsString());
                o.addProperty("share_url", base + "/web/pic/" + picId);
                return json(o);
            }
            case "piccomment":
            case "topiccomment": {
                boolean pic = r.p("a").equals("piccomment");
                List<JsonObject> list = new ArrayList<>();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    JsonObject c = comments.get(i);
                    if (pic ? str(c, "pic_id").equals(picId) : str(c, "topic_id").equals(r.p("topic_id")) && (str(c, "pic_id").isEmpty() || str(c, "pic_id").equals("0"))) {
                        list.add(commentJson(c));
                    }
                }
                JsonArray arr = new JsonArray();
                for (JsonObject c : slice(list, offset)) {
                    arr.add(c);
                }
                JsonObject o = new JsonObject();
                o.add("comment_arr", arr);
                return json(o);
            }
            case "writecomment": {
                String content = r.p("content");
                if (content.trim().isEmpty() || user(uid) == null) {
                    return json(result(0));
                }
                JsonObject c = new JsonObject();
                c.addProperty("pic_id", picId);
                c.addProperty("topic_id", r.p("topic_id"));
                c.addProperty("user", uid);
                c.addProperty("msg", dec(content));
                c.addProperty("time", System.currentTimeMillis());
                comments.add(c);
                return json(result(1));
            }
            case "userippichotrank": {
                JsonObject a = album(r.p("topic_id"));
                Map<String, Long> hot = new HashMap<>();
                if (a != null) {
                    for (JsonObject p : albumPics(a)) {
                        hot.merge(str(p, "user"), p.get("hot").getAsLong(), Long::sum);
                    }
                }
                List<String> order = new ArrayList<>(hot.keySet());
                order.sort((x, y) -> Long.compare(hot.get(y), hot.get(x)));
                JsonArray arr = new JsonArray();
                for (String id : order) {
                    JsonObject u = user(id);
                    JsonObject o = new JsonObject();
                    o.addProperty("user_id", id);
                    o.addProperty("user_nickname", u == null ? "" : str(u, "name"));
                    o.addProperty("user_pic", u == null ? "" : str(u, "avatar"));
                    o.addProperty("hot", hot.get(id));
                    arr.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("ip_pic_hot_rank_arr", arr);
                return json(o);
            }
            case "userinfo": {
                String id = r.p("accept_uid").isEmpty() ? r.p("request_uid") : r.p("accept_uid");
                JsonObject u = user(id);
                if (u == null) {
                    return json(result(0));
                }
                List<JsonObject> own = new ArrayList<>();
                List<JsonObject> collected = new ArrayList<>();
                for (JsonObject a : albums) {
                    if (str(a, "owner").equals(id) && str(a, "ui_tag").equals("3")) {
                        own.add(a);
                    }
                    if (has(a.getAsJsonArray("collectors"), id)) {
                        collected.add(a);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("result", 1);
                o.add("user_data", userData(u));
                o.add("user_topic_arr", topicArr(own).get("topic_arr"));
                o.add("user_collect_topic_arr", topicArr(collected).get("topic_arr"));
                return json(o);
            }
            case "applogin": {
                JsonObject u = userBy("account", r.p("account"));
                if (u == null || !(str(u, "pwhash").equals(md5(str(u, "account") + r.p("password")))
                        || str(u, "pwhash").equals(r.p("password")))) {
                    return json(result(0));
                }
                JsonObject o = userData(u);
                o.addProperty("result", 1);
                return json(o);
            }
            case "outsidelogin": {
                String openid = r.p("open_id");
                if (openid.isEmpty() || r.p("access_token").isEmpty()) {
                    return json(result(0));
                }
                JsonObject u = userBy("openid", openid);
                if (u == null) {
                    u = newUser("qq_" + openid, "", openid);
                }
                JsonObject o = result(1);
                o.addProperty("user_id", str(u, "id"));
                o.addProperty("oacg_user_id", str(u, "id"));
                return json(o);
            }
            case "changeuserinfo": {
                JsonObject u = user(r.p("uid", "user_id"));
                String name = r.p("nickname", "nick_name", "user_nickname");
                if (u == null || name.isEmpty()) {
                    return json(result(0));
                }
                // the app sends its account id with the account token here: the profile itself was
                // already saved on the account server, which shares this user
                if (!name.equals(str(u, "id"))) {
                    u.addProperty("name", name);
                }
                return json(result(1));
            }
            case "changepassword": {
                JsonObject u = user(uid);
                if (u == null || !str(u, "pwhash").equals(md5(str(u, "account") + r.p("oldpassword")))) {
                    return json(result(0));
                }
                u.addProperty("pwhash", md5(str(u, "account") + r.p("newpassword")));
                return json(result(1));
            }
            case "findolddata": {
                JsonObject u = userBy("account", r.p("account"));
                boolean ok = u != null && str(u, "pwhash").equals(md5(str(u, "account") + r.p("password")));
                if (ok && !recovered.contains(str(u, "id"))) {
                    // the old account's own albums pass to the signed-in user, whose id the app sends as oldpassword
                    for (JsonObject a : albums) {
                        if (str(a, "owner").equals(str(u, "id")) && str(a, "ui_tag").equals("3")) {
                            a.addProperty("owner", r.p("oldpassword"));
                        }
                    }
                }
                // 1: the old albums are found back; 2: they were already found back before
                return json(result(!ok ? 0 : recovered.add(str(u, "id")) ? 1 : 2));
            }
            case "changetopiccollectstate": {
                JsonObject a = album(r.p("topic_id"));
                if (a == null || user(uid) == null) {
                    return json(result(0));
                }
                JsonArray c = a.getAsJsonArray("collectors");
                boolean add = !r.p("type").equals("2");
                if (add == has(c, uid)) {
                    return json(result(-1));
                }
                if (add) {
                    c.add(uid);
                } else {
                    drop(c, uid);
                }
                return json(result(1));
            }
            case "removetopic": {
                int n = 0;
                for (String id : ids(r.p("topic_ids"))) {
                    JsonObject a = album(id);
                    if (a != null && str(a, "owner").equals(uid)) {
                        albums.remove(a);
                        n++;
                    }
                }
                return json(result(n > 0 ? 1 : 0));
            }
            case "removepic": {
                JsonObject a = album(r.p("topic_id"));
                if (a == null || !str(a, "owner").equals(uid)) {
                    return json(result(0));
                }
                for (String id : ids(picId)) {
                    drop(a.getAsJsonArray("pics"), id);
                }
                return json(result(1));
            }
            case "movetopicpic":
            case "collectpic": {
                JsonObject to = album(r.p("target_topic_id"));
                JsonObject from = r.p("a").equals("movetopicpic") ? album(r.p("from_topic_id")) : null;
                if (to == null || !str(to, "owner").equals(uid) || (r.p("a").equals("movetopicpic") && from == null)) {
                    return json(result(0));
                }
                for (String id : ids(picId)) {
                    if (pictures.containsKey(id)) {
                        if (from != null) {
                            drop(from.getAsJsonArray("pics"), id);
                        }
                        if (!has(to.getAsJsonArray("pics"), id)) {
                            to.getAsJsonArray("pics").add(id);
                        }
                    }
                }
                return json(result(1));
            }
            case "addnewtopic": {
                String name = r.p("topic_name").trim();
                if (name.isEmpty() || user(uid) == null) {
                    return json(result(0));
                }
                JsonObject a = new JsonObject();
                a.addProperty("id", newId());
                a.addProperty("str_name", name);
                a.addProperty("str_name_a_z", name.substring(0, 1).toUpperCase());
                a.addProperty("topic_desc", r.p("topic_desc"));
                a.addProperty("topic_sort_id", "2");
                a.addProperty("topic_type_id", "0");
                a.addProperty("ui_tag", "3");
                a.addProperty("owner", uid);
                a.addProperty("hot", 0);
                a.addProperty("color", String.format("%06x", random.nextInt(0xffffff)));
                a.addProperty("is_system", "0");
                a.add("pics", new JsonArray());
                a.add("collectors", new JsonArray());
                a.addProperty("head", "");
                albums.add(a);
                return json(topicArr(Collections.singletonList(a)));
            }
            case "edittopic": {
                JsonObject a = album(r.p("topic_id"));
                if (a == null || !str(a, "owner").equals(uid) || r.p("new_topic_name").trim().isEmpty()) {
                    return json(result(0));
                }
                a.addProperty("str_name", r.p("new_topic_name").trim());
                a.addProperty("topic_desc", r.p("new_topic_desc"));
                return json(result(1));
            }
            case "pichot": {
                int n = 0;
                for (String id : ids(picId)) {
                    JsonObject p = pictures.get(id);
                    if (p != null && !has(p.getAsJsonArray("liked"), uid)) {
                        p.getAsJsonArray("liked").add(uid);
                        p.addProperty("hot", p.get("hot").getAsLong() + 1);
                        JsonObject a = album(str(p, "album"));
                        if (a != null) {
                            a.addProperty("hot", a.get("hot").getAsLong() + 1);
                        }
                        n++;
                    }
                }
                JsonObject o = result(n > 0 ? 1 : -1);
                o.addProperty("is_hot", 1);
                return json(o);
            }
            case "updatepictag": {
                JsonObject p = pictures.get(picId);
                if (p == null || !str(p, "user").equals(uid)) {
                    return json(result(0));
                }
                p.addProperty("tags", r.p("tag"));
                return json(result(1));
            }
            case "edittopicheadpic": {
                JsonObject a = album(r.p("topic_id"));
                JsonObject p = pictures.get(picId);
                if (a == null || p == null || !str(a, "owner").equals(uid)) {
                    return json(result(0));
                }
                a.addProperty("head", picId);
                JsonObject o = result(1);
                o.addProperty("new_head_url", picJson(p, uid).get("pic_url_1").getAsString());
                return json(o);
            }
            case "uploadimageinfo": {
                JsonObject a = album(r.p("topic_id"));
                if (a == null || user(uid) == null) {
                    return json(result(0));
                }
                String id = newId();
                JsonObject t = new JsonObject();
                t.addProperty("topic_id", str(a, "id"));
                t.addProperty("uid", uid);
                List<String> tags = new ArrayList<>(ids(r.p("tag")));
                for (String k : new String[]{"ipname", "rolename"}) {
                    if (!r.p(k).trim().isEmpty()) {
                        tags.add(r.p(k).trim());
                    }
                }
                t.addProperty("tags", String.join(",", tags));
                uploadTickets.put(id, t);
                JsonObject o = result(1);
                o.addProperty("pic_upload_id", id);
                return json(o);
            }
            case "ipuserapply": {
                if (album(r.p("topic_id")) == null || user(uid) == null || r.p("reason").trim().isEmpty()) {
                    return json(result(0));
                }
                return json(result(adminApplies.add(uid + "/" + r.p("topic_id")) ? 1 : -1));
            }
            case "checkversion": {
                String latest = System.getProperty("stub.latest.version", "3.8.8"); // the newest release the server knows
                boolean newer = !r.p("version_name").isEmpty() && r.p("version_name").compareTo(latest) < 0;
                JsonObject o = result(1);
                o.addProperty("is_alert", newer ? 1 : 0);
                o.addProperty("is_channel_alert", 0);
                o.addProperty("content", newer ? "Version " + latest + " is out." : "");
                o.addProperty("version_download_url", newer ? base + "/web/download" : "");
                return json(o);
            }
            case "addfeedback": {
                if (r.p("feedback_info").trim().isEmpty()) {
                    return json(result(0));
                }
                JsonObject f = new JsonObject();
                f.addProperty("info", r.p("feedback_info"));
                f.addProperty("contact", r.p("contact_info"));
                feedback.add(f);
                return json(result(1));
            }
            default:
                return error(404, "not_found", "a=" + r.p("a"));
        }
    }

    private Res upload(Req r) {
        JsonObject t = uploadTickets.get(r.p("pictopicid"));
        JsonObject a = t == null ? null : album(str(t, "topic_id"));
        if (a == null || r.fileList.isEmpty()) {
            return json(400, result(0));
        }
        for (byte[] bytes : r.fileList) {
            int w = 100;
            int h = 100;
            try {
                BufferedImage bi = ImageIO.read(new java.io.ByteArrayInputStream(bytes));
                if (bi != null) {
                    w = bi.getWidth();
                    h = bi.getHeight();
                }
            } catch (IOException ignored) {
                // not a picture the JDK reads: kept with a nominal size
            }
            String id = newId();
            uploads.put(id, bytes);
            JsonObject p = new JsonObject();
            p.addProperty("id", id);
            p.addProperty("album", str(a, "id"));
            p.addProperty("user", str(t, "uid"));
            p.addProperty("w", w);
            p.addProperty("h", h);
            p.addProperty("hot", 0);
            p.addProperty("tags", str(t, "tags"));
            p.addProperty("color", "9e9e9e");
            p.addProperty("upload", id);
            p.add("liked", new JsonArray());
            pictures.put(id, p);
            a.getAsJsonArray("pics").add(id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        return json(o);
    }

    // ================================================================ comic hosts

    private Res comicConfig(Req r) {
        String name = r.path.substring("/v1/app/config/".length());
        switch (name) {
            case "android/1.0/comic_app_config": {
                JsonObject domain = new JsonObject();
                // Every domain this config names is this server's own base URL, so the comic
                // module's later calls come back here, where the real config names the real comic,
                // search and channel hosts.
                domain.addProperty("comicq", base);
                domain.addProperty("search", base);
                domain.addProperty("channel", base);
                JsonObject comic = new JsonObject();
                comic.addProperty("read_num", 1);
                comic.addProperty("collect_num", 1);
                comic.addProperty("collect_total_weight", 1);
                comic.addProperty("collect_read_weight", 1);
                JsonObject web = new JsonObject();
                for (String k : new String[]{"recommend", "category", "protocol", "about", "contact", "game"}) {
                    web.addProperty(k + "_web", base + "/web/" + k);
                }
                JsonObject cdn = new JsonObject();
                cdn.addProperty("channel", "default");
                cdn.addProperty("image_url", base);
                JsonArray cdns = new JsonArray();
                cdns.add(cdn);
                JsonObject o = new JsonObject();
                o.add("domain", domain);
                o.add("comic", comic);
                o.add("web", web);
                o.add("channel_cdn", cdns);
                return json(o);
            }
            case "android/1.0/appInfo": {
                JsonObject o = new JsonObject();
                o.addProperty("client_name", "comic");
                // This always reports version 3.8.8 with is_update 0 and an empty download_url, so
                // the app is never offered an update from here, whatever version it runs.
                o.addProperty("version_name", "3.8.8");
                o.addProperty("version_code", 388);
                o.addProperty("is_update", 0);
                o.addProperty("content", "");
                o.addProperty("download_url", "");
                o.addProperty("splash_pic_url", img("ff8a65", 720, 1280));
                return json(o);
            }
            case "application/1.0/hot_search": {
                JsonArray arr = new JsonArray();
                for (String q : hotSearch) {
                    JsonObject o = new JsonObject();
                    o.addProperty("q", q);
                    arr.add(o);
                }
                return json(arr);
            }
            default:
                return error(404, "not_found", name);
        }
    }

    private JsonObject comicJson(JsonObject c) {
        JsonObject stats = new JsonObject();
        stats.addProperty("chapters", c.getAsJsonArray("chapters").size());
        int n = 0;
        for (JsonObject m : comicComments) {
            if (str(m, "comic_id").equals(str(c, "id"))) {
                n++;
            }
        }
        stats.addProperty("comments", n);
        stats.addProperty("thumbs", c.get("thumbs").getAsInt());
        stats.addProperty("reads", c.get("reads").getAsLong());
        int shelf = 0;
        for (List<JsonObject> books : bookshelves.values()) {
            for (JsonObject b : books) {
                if (str(b, "comicId").equals(str(c, "id"))) {
                    shelf++;
                }
            }
        }
        stats.addProperty("bookshelfs", shelf);
        JsonObject author = new JsonObject();
        author.addProperty("id", "author-" + str(c, "author"));
        author.addProperty("name", str(c, "author"));
        author.addProperty("created", c.get("updated").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("intro", str(c, "intro"));
        o.addProperty("resource", img(str(c, "color"), 288, 410));
        o.addProperty("finished", c.get("finished").getAsBoolean());
        o.add("stats", stats);
        o.add("author", author);
        o.addProperty("updated", c.get("updated").getAsLong());
        return o;
    }

    private JsonObject chapterJson(JsonObject c, JsonObject ch, int order) {
        JsonObject stats = new JsonObject();
        stats.addProperty("pages", ch.get("pages").getAsInt());
        stats.addProperty("bytes", ch.get("pages").getAsInt() * 4000L);
        stats.addProperty("thumbs", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(ch, "id"));
        o.addProperty("name", str(ch, "name"));
        o.addProperty("title", str(ch, "name"));
        o.addProperty("resource", img(str(c, "color"), 200, 120));
        o.addProperty("type", 0);
        o.addProperty("order", order);
        o.addProperty("published", true);
        o.add("stats", stats);
        o.addProperty("created", c.get("updated").getAsLong() + order);
        return o;
    }

    private JsonObject topicJsonComic(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(t, "id"));
        o.addProperty("name", str(t, "name"));
        o.addProperty("resource", img(String.format("%06x", (Integer.parseInt(str(t, "id")) * 0x1f3d5b) & 0xffffff), 120, 120));
        return o;
    }

    private String userKey(Req r) {
        JsonObject u = tokenUser(r);
        return u == null ? null : str(u, "id");
    }

    private Res comic(Req r) {
        String p = r.path;
        Matcher m;
        if (p.equals("/App_Comic.php")) {
            JsonObject o = new JsonObject();
            // a=share_url: the share link of a comic's chapter
            o.addProperty("share_url", base + "/web/comic/" + r.p("comic_id") + "/" + r.p("chapter_id"));
            return json(o);
        }
        if ((m = Pattern.compile("/v1/comicq/comic/([^/]+)/details").matcher(p)).matches()) {
            JsonObject c = comics.get(m.group(1));
            return c == null ? error(404, "not_found", p) : json(comicJson(c));
        }
        if (p.equals("/v1/comicq/comic/_details")) {
            JsonArray arr = new JsonArray();
            for (String id : ids(r.p("comic_id"))) {
                if (comics.containsKey(id)) {
                    arr.add(comicJson(comics.get(id)));
                }
            }
            return json(arr);
        }
        if ((m = Pattern.compile("/v1/comicq/comic/([^/]+)/recommend").matcher(p)).matches()) {
            JsonObject c = comics.get(m.group(1));
            if (c == null) {
                return error(404, "not_found", p);
            }
            JsonArray arr = new JsonArray();
            for (JsonObject o : comics.values()) {
                if (o != c) {
                    for (JsonElement t : o.getAsJsonArray("topics")) {
                        if (c.getAsJsonArray("topics").contains(t)) {
                            arr.add(comicJson(o));
                            break;
                        }
                    }
                }
            }
            return json(arr);
        }
        if ((m = Pattern.compile("/v1/comicq/comic/([^/]+)/chapter").matcher(p)).matches()) {
            JsonObject c = comics.get(m.group(1));
            if (c == null) {
                return error(404, "not_found", p);
            }
            List<JsonObject> list = new ArrayList<>();
            JsonArray chs = c.getAsJsonArray("chapters");
            for (int i = 0; i < chs.size(); i++) {
                list.add(chapterJson(c, chs.get(i).getAsJsonObject(), i + 1));
            }
            return json(page(list, r.i("page", 0), r.i("size", PAGE)));
        }
        if ((m = Pattern.compile("/v1/comicq/stats/comic/([^/]+)/read").matcher(p)).matches()) {
            JsonObject c = comics.get(m.group(1));
            if (c == null) {
                return error(404, "not_found", p);
            }
            c.addProperty("reads", c.get("reads").getAsLong() + 1);
            return new Res(204, "text/plain", new byte[0]);
        }
        if (p.equals("/v1/comicq/comment")) {
            if (r.method.equals("POST")) {
                JsonObject u = tokenUser(r);
                if (u == null) {
                    return error(401, knownToken(r) ? "unauthorized" : "invalid_token", "login needed");
                }
                if (!comics.containsKey(r.p("comic_id")) || r.p("content").trim().isEmpty()) {
                    return error(400, "invalid_operation", "comic_id and content needed");
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", newId());
                c.addProperty("comic_id", r.p("comic_id"));
                c.addProperty("chapter_id", r.p("chapter_id"));
                c.addProperty("content", r.p("content"));
                c.addProperty("created", System.currentTimeMillis());
                c.addProperty("user", str(u, "id"));
                comicComments.add(c);
                return json(201, comicCommentJson(c));
            }
            List<JsonObject> list = new ArrayList<>();
            for (int i = comicComments.size() - 1; i >= 0; i--) {
                JsonObject c = comicComments.get(i);
                if (str(c, "comic_id").equals(r.p("comic_id"))
                        && (r.p("chapter_id").isEmpty() || str(c, "chapter_id").equals(r.p("chapter_id")))) {
                    list.add(comicCommentJson(c));
                }
            }
            return json(page(list, r.i("page", 0), r.i("size", PAGE)));
        }
        if (p.equals("/v1/comicq/bookshelf")) {
            String uid = userKey(r);
            if (uid == null) {
                return error(401, knownToken(r) ? "unauthorized" : "invalid_token", "login needed");
            }
            List<JsonObject> shelf = bookshelves.computeIfAbsent(uid, k -> new ArrayList<>());
            if (r.method.equals("POST")) {
                String id = r.p("comic_id");
                if (!comics.containsKey(id)) {
                    return error(404, "not_found", id);
                }
                for (JsonObject b : shelf) {
                    if (str(b, "comicId").equals(id)) {
                        return json(b);
                    }
                }
                JsonObject b = new JsonObject();
                b.addProperty("comicId", id);
                b.addProperty("progress", 0);
                b.addProperty("orderIndex", shelf.size());
                b.addProperty("lastRead", 0);
                b.addProperty("created", System.currentTimeMillis());
                shelf.add(b);
                return json(b);
            }
            if (r.method.equals("DELETE")) {
                Set<String> gone = new HashSet<>();
                for (JsonElement e : new JsonParser().parse(r.body.isEmpty() ? "[]" : r.body).getAsJsonArray()) {
                    gone.add(e.getAsString());
                }
                shelf.removeIf(b -> gone.contains(str(b, "comicId")));
                return new Res(204, "text/plain", new byte[0]);
            }
            JsonArray arr = new JsonArray();
            shelf.forEach(arr::add);
            return json(arr);
        }
        if (p.equals("/v1/comicq/thumbs")) {
            JsonObject c = comics.get(r.p("comic_id"));
            if (c == null) {
                return error(404, "not_found", r.p("comic_id"));
            }
            c.addProperty("thumbs", c.get("thumbs").getAsInt() + (r.method.equals("DELETE") ? -1 : 1));
            return new Res(204, "text/plain", new byte[0]);
        }
        if ((m = Pattern.compile("/v1/comic/group/([^/]+)").matcher(p)).matches()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : comicTopics) {
                if (has(t.getAsJsonArray("group"), m.group(1))) {
                    list.add(topicJsonComic(t));
                }
            }
            return json(page(list, r.i("page", 0), r.i("size", PAGE)));
        }
        if (p.equals("/v1/comic/topic")) {
            JsonObject c = comics.get(r.p("comic_id"));
            JsonArray arr = new JsonArray();
            if (c != null) {
                for (JsonObject t : comicTopics) {
                    if (c.getAsJsonArray("topics").contains(t.get("id"))) {
                        arr.add(topicJsonComic(t));
                    }
                }
            }
            return json(arr);
        }
        if ((m = Pattern.compile("/v1/comic-channel/platform/comic/([^/]+)/chapter/([^/]+)/storyboards").matcher(p)).matches()) {
            JsonObject c = comics.get(m.group(1));
            if (c != null) {
                for (JsonElement e : c.getAsJsonArray("chapters")) {
                    JsonObject ch = e.getAsJsonObject();
                    if (str(ch, "id").equals(m.group(2))) {
                        JsonArray arr = new JsonArray();
                        for (int i = 1; i <= ch.get("pages").getAsInt(); i++) {
                            JsonObject pg = new JsonObject();
                            String color = String.format("%06x", (Integer.parseInt(str(c, "color"), 16) + i * 0x181818) & 0xffffff);
                            pg.addProperty("resource", img(color, 720, 1024));
                            pg.addProperty("byteSize", 4000);
                            pg.addProperty("width", 720);
                            pg.addProperty("height", 1024);
                            pg.addProperty("order", i);
                            pg.addProperty("comicid", str(c, "id"));
                            pg.addProperty("chapterId", str(ch, "id"));
                            arr.add(pg);
                        }
                        return json(arr);
                    }
                }
            }
            return error(404, "not_found", p);
        }
        if (p.equals("/v1/comic-search/findByTID") || p.equals("/v1/comic-search/search")) {
            List<String> tids = r.q.getOrDefault("tid", Collections.emptyList());
            String key = r.p("keyword").toLowerCase();
            String finished = r.p("finished");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : comics.values()) {
                boolean ok = true;
                if (p.endsWith("findByTID")) {
                    ok = false;
                    for (String t : tids) {
                        for (String one : ids(t)) {
                            ok |= has(c.getAsJsonArray("topics"), one);
                        }
                    }
                }
                if (!key.isEmpty()) {
                    ok &= str(c, "name").toLowerCase().contains(key) || str(c, "author").toLowerCase().contains(key);
                }
                if (!finished.isEmpty()) {
                    ok &= c.get("finished").getAsBoolean() == Boolean.parseBoolean(finished);
                }
                if (ok) {
                    list.add(comicJson(c));
                }
            }
            return json(page(list, r.i("page", 0), r.i("size", PAGE)));
        }
        return error(404, "not_found", p);
    }

    private JsonObject comicCommentJson(JsonObject c) {
        JsonObject u = user(str(c, "user"));
        JsonObject author = new JsonObject();
        author.addProperty("id", str(c, "user"));
        author.addProperty("name", u == null ? "" : str(u, "name"));
        author.addProperty("avatar", u == null ? "" : str(u, "avatar"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("comicId", str(c, "comic_id"));
        o.addProperty("chapterId", str(c, "chapter_id"));
        o.addProperty("content", str(c, "content"));
        o.addProperty("created", c.get("created").getAsLong());
        o.add("author", author);
        return o;
    }

    // ================================================================ story hosts

    private JsonObject storyJson(JsonObject s) {
        JsonArray cats = new JsonArray();
        for (JsonObject c : storyCatalogs) {
            if (str(c, "slug").equals(str(s, "category"))) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(c, "name"));
                o.addProperty("slug", str(c, "slug"));
                o.add("children", new JsonArray());
                cats.add(o);
            }
        }
        JsonObject author = user(str(s, "authorId"));
        int sb = 0;
        int chapters = 0;
        boolean charges = false;
        for (JsonElement e : s.getAsJsonArray("chapters")) {
            if (StoryAuthoring.passed(e.getAsJsonObject())) {
                chapters++;
                sb += e.getAsJsonObject().getAsJsonArray("storyboards").size();
                charges |= e.getAsJsonObject().get("charges").getAsBoolean();
            }
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "authorId", "authorName", "name", "description"}) {
            o.addProperty(k, str(s, k));
        }
        o.addProperty("authorAvatar", author == null ? "" : str(author, "avatar"));
        o.addProperty("resource", s.has("resource") ? StoryAuthoring.resourceUrl(str(s, "resource")) : img(str(s, "color"), 360, 480));
        o.addProperty("updated", s.get("updated").getAsLong());
        o.addProperty("finished", s.get("finished").getAsBoolean());
        o.addProperty("published", true);
        o.addProperty("charges", charges);
        o.addProperty("numberOfChapter", chapters);
        o.addProperty("numberOfSB", sb);
        o.add("categories", cats);
        o.add("tags", s.get("tags"));
        o.addProperty("price", s.get("price").getAsInt());
        o.addProperty("stars", s.get("stars").getAsInt());
        int d = 0;
        for (JsonObject m : danmakus) {
            d += str(m, "oid").equals(str(s, "id")) ? 1 : 0;
        }
        o.addProperty("danmakus", d);
        o.addProperty("likes", s.get("likes").getAsInt());
        o.addProperty("reads", s.get("reads").getAsInt());
        o.addProperty("rewards", 0);
        o.addProperty("ptrs", 0);
        o.addProperty("score", 0);
        return o;
    }

    private JsonObject exportDoc(String space, String name) {
        JsonObject o = new JsonObject();
        switch (name) {
            case "czk_android_cdn_url": {
                JsonObject cdn = new JsonObject();
                cdn.addProperty("channel", "default");
                cdn.addProperty("version_name", "3.8.8");
                cdn.addProperty("cdn_url", base);
                cdn.addProperty("web_url", base + "/web/czk");
                JsonArray cdns = new JsonArray();
                cdns.add(cdn);
                JsonObject wv = new JsonObject();
                wv.addProperty("version", 1);
                wv.addProperty("web_path", base + "/web/czk");
                JsonArray wvs = new JsonArray();
                wvs.add(wv);
                o.add("cdn", cdns);
                o.add("web_version_config", wvs);
                return o;
            }
            case "czk_android_config": {
                JsonObject domain = new JsonObject();
                domain.addProperty("czk_domain", base);
                domain.addProperty("user_domain", base);
                domain.addProperty("czk_resource_domain", base);
                JsonObject main = new JsonObject();
                JsonArray order = new JsonArray();
                order.add("updated");
                main.add("order", order);
                for (String k : new String[]{"danmakus_num", "like_num", "reads_num", "stars_num"}) {
                    main.addProperty(k, 1);
                }
                JsonObject share = new JsonObject();
                share.addProperty("story", base + "/web/story/");
                share.addProperty("chapter", base + "/web/chapter/");
                share.addProperty("qqs", base + "/web/qq");
                JsonObject agree = new JsonObject();
                for (String k : new String[]{"login", "pay", "author"}) {
                    agree.addProperty(k, base + "/web/agreement/" + k);
                }
                JsonObject format = new JsonObject();
                format.addProperty("domain_key", base);
                for (String k : new String[]{"book_cover", "opus_cover", "user_cover"}) {
                    format.addProperty(k, "");
                }
                o.add("image_format", format);
                o.add("api_domain", domain);
                o.add("main", main);
                o.add("share", share);
                o.add("user_agreement", agree);
                return o;
            }
            case "czk_android_update":
                o.addProperty("type", 0);
                o.addProperty("is_update", 0);
                // Like the comic appInfo, this always answers version 3.8.8 with is_update 0 and
                // no download URL, so no update is ever announced.
                o.addProperty("version_code", 388);
                o.addProperty("version_name", "3.8.8");
                o.addProperty("content", "");
                o.addProperty("download_apk_url", "");
                return o;
            case "czk_android_catalogs":
            case "czk_catalog":
            case "czk_recommend": {
                JsonArray arr = new JsonArray();
                for (JsonObject c : storyCatalogs) {
                    JsonObject x = new JsonObject();
                    x.addProperty("name", str(c, "name"));
                    x.addProperty("slug", str(c, "slug"));
                    JsonArray sorts = new JsonArray();
                    sorts.add("updated");
                    x.add("sorts", sorts);
                    JsonObject label = new JsonObject();
                    label.addProperty("name", str(c, "name"));
                    label.addProperty("slug", str(c, "slug"));
                    JsonArray labels = new JsonArray();
                    labels.add(label);
                    x.add("labels", labels);
                    x.addProperty("pic_res", img(String.format("%06x", str(c, "slug").hashCode() & 0xffffff), 200, 200));
                    x.addProperty("ui_type", 1);
                    x.addProperty("max_num", 6);
                    arr.add(x);
                }
                o.add("catalogs", arr);
                o.add("recommend", arr);
                return o;
            }
            case "czk_search": {
                JsonArray hots = new JsonArray();
                for (JsonObject s : stories.values()) {
                    JsonObject h = new JsonObject();
                    h.addProperty("content", str(s, "name"));
                    hots.add(h);
                }
                o.add("hots", hots);
                return o;
            }
            case "czk_seminar_nansheng":
            case "czk_seminar_nvsheng":
                o.addProperty("name", name);
                o.addProperty("config_name", name);
                o.add("catalogs", exportDoc(space, "czk_catalog").get("catalogs"));
                // each catalog of the seminar lists only the stories of that seminar: its slug names both
                for (JsonElement e : o.getAsJsonArray("catalogs")) {
                    e.getAsJsonObject().addProperty("slug", name.substring("czk_seminar_".length()) + "/" + str(e.getAsJsonObject(), "slug"));
                }
                o.add("recommend", o.get("catalogs"));
                return o;
            case "resource-pretags":
                return StoryAuthoring.pretags();
            default:
                return null;
        }
    }

    private JsonObject chapterOf(JsonObject s, String cid) {
        for (JsonElement e : s.getAsJsonArray("chapters")) {
            if (str(e.getAsJsonObject(), "id").equals(cid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean purchased(String uid, JsonObject ch) {
        return !ch.get("charges").getAsBoolean() || (uid != null && purchases.contains(uid + "/" + str(ch, "id")));
    }

    private Res story(Req r) {
        String p = r.path;
        Matcher m;
        String uid = userKey(r);
        Res open = authoring.open(r);
        if (open != null) {
            return open;
        }
        if ((m = Pattern.compile("/v1/export/([^/]+)/([^/]+)/([^/]+)").matcher(p)).matches()) {
            JsonObject doc = exportDoc(m.group(1), m.group(2));
            return doc == null ? error(404, "not_found", p) : json(doc);
        }
        if (p.equals("/v1/catalog/opus") || p.equals("/v1/catalog/opus/search")) {
            String key = r.p("keyword").toLowerCase();
            String category = r.p("category");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : stories.values()) {
                boolean ok = storyJson(s).get("numberOfChapter").getAsInt() > 0
                        && (category.isEmpty() || str(s, "category").equals(category)
                        || (str(s, "seminar") + "/" + str(s, "category")).equals(category));
                if (p.endsWith("search")) {
                    ok &= !key.isEmpty() && (str(s, "name").toLowerCase().contains(key)
                            || str(s, "description").toLowerCase().contains(key) || str(s, "authorName").toLowerCase().contains(key));
                }
                if (ok) {
                    list.add(storyJson(s));
                }
            }
            if (r.q.getOrDefault("sort", Collections.emptyList()).toString().contains("reads")) {
                list.sort(Comparator.comparingInt((JsonObject x) -> x.get("reads").getAsInt()).reversed());
            }
            return json(page(list, r.i("page", 0), r.i("size", PAGE)));
        }
        if (p.equals("/v1/catalog/opus/find")) {
            JsonArray arr = new JsonArray();
            for (String id : ids(r.p("oids"))) {
                if (stories.containsKey(id)) {
                    arr.add(storyJson(stories.get(id)));
                }
            }
            return json(arr);
        }
        if (p.equals("/v1/catalog/opus/read")) {
            JsonObject s = stories.get(r.p("oid"));
            if (s == null) {
                return error(404, "not_found", r.p("oid"));
            }
            s.addProperty("reads", s.get("reads").getAsInt() + 1);
            return new Res(204, "text/plain", new byte[0]);
        }
        if ((m = Pattern.compile("/v1/catalog/opus/([^/]+)").matcher(p)).matches()) {
            JsonObject s = stories.get(m.group(1));
            return s == null ? error(404, "not_found", p) : json(storyJson(s));
        }
        if ((m = Pattern.compile("/v1/opus/data/([^/]+)/chapter").matcher(p)).matches()) {
            JsonObject s = stories.get(m.group(1));
            if (s == null) {
                return error(404, "not_found", p);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.getAsJsonArray("chapters")) {
                JsonObject ch = e.getAsJsonObject();
                if (!StoryAuthoring.passed(ch)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", str(ch, "id"));
                o.addProperty("name", str(ch, "name"));
                o.addProperty("charges", ch.get("charges").getAsBoolean());
                o.addProperty("purchased", uid != null && purchases.contains(uid + "/" + str(ch, "id")));
                o.addProperty("numberOfSB", ch.getAsJsonArray("storyboards").size());
                o.addProperty("updated", s.get("updated").getAsLong());
                o.addProperty("sequence", ch.get("sequence").getAsInt());
                list.add(o);
            }
            list.sort(Comparator.comparingInt((JsonObject x) -> x.get("sequence").getAsInt()));
            return json(page(list, r.i("page", 0), r.i("size", PAGE)));
        }
        if ((m = Pattern.compile("/v1/opus/data/([^/]+)/chapter/([^/]+)/sb").matcher(p)).matches()) {
            JsonObject s = stories.get(m.group(1));
            JsonObject ch = s == null ? null : chapterOf(s, m.group(2));
            boolean own = s != null && str(s, "authorId").equals(uid);
            if (ch == null || !(StoryAuthoring.passed(ch) || own)) {
                return error(404, "not_found", p);
            }
            if (!purchased(uid, ch)) {
                return error(403, "access_denied", "chapter not bought");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : ch.getAsJsonArray("storyboards")) {
                list.add(e.getAsJsonObject());
            }
            list.sort(Comparator.comparingInt((JsonObject x) -> x.get("sequence").getAsInt()));
            return json(page(list, r.i("page", 0), r.i("size", 100)));
        }
        if ((m = Pattern.compile("/v1/opus/data/([^/]+)/resource/(ACTOR|SCENE)").matcher(p)).matches()) {
            JsonObject s = stories.get(m.group(1));
            if (s == null) {
                return error(404, "not_found", p);
            }
            return json(s.getAsJsonArray(m.group(2).equals("ACTOR") ? "actors" : "scenes"));
        }
        if (p.equals("/v1/category/theme/children")) {
            JsonArray arr = new JsonArray();
            for (JsonObject c : storyCatalogs) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(c, "name"));
                o.addProperty("slug", str(c, "slug"));
                o.add("children", new JsonArray());
                arr.add(o);
            }
            return json(arr);
        }
        if (p.equals("/v1/feedback")) {
            feedback.add(new JsonParser().parse(r.body.isEmpty() ? "{}" : r.body).getAsJsonObject());
            return new Res(201, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        }
        if (p.equals("/v1/opus/danmaku") && r.method.equals("GET")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : danmakus) {
                if ((r.p("oid").isEmpty() || str(d, "oid").equals(r.p("oid"))) && (r.p("cid").isEmpty() || str(d, "cid").equals(r.p("cid")))
                        && (r.p("sid").isEmpty() || str(d, "sid").equals(r.p("sid")))) {
                    list.add(d);
                }
            }
            return json(page(list, r.i("page", 0), r.i("size", 100)));
        }
        // the rest is the signed-in user's own
        JsonObject u = tokenUser(r);
        if (u == null) {
            return error(401, knownToken(r) ? "unauthorized" : "invalid_token", "login needed");
        }
        Res authored = authoring.route(r, u);
        if (authored != null) {
            return authored;
        }
        if (p.equals("/v1/opus/danmaku")) {
            JsonObject d = new JsonParser().parse(r.body.isEmpty() ? "{}" : r.body).getAsJsonObject();
            if (str(d, "content").trim().isEmpty() || !stories.containsKey(str(d, "oid"))) {
                return error(400, "invalid_operation", "content and oid needed");
            }
            d.addProperty("id", newId());
            d.addProperty("created", System.currentTimeMillis());
            d.addProperty("userId", uid);
            danmakus.add(d);
            return json(201, d);
        }
        if (p.equals("/v1/opus/star") && r.method.equals("GET")) {
            return json(page(stars.getOrDefault(uid, new ArrayList<>()), r.i("page", 0), r.i("size", PAGE)));
        }
        if ((m = Pattern.compile("/v1/opus/(star|like)/([^/]+)").matcher(p)).matches()) {
            JsonObject s = stories.get(m.group(2));
            if (s == null) {
                return error(404, "not_found", p);
            }
            if (m.group(1).equals("like")) {
                s.addProperty("likes", s.get("likes").getAsInt() + 1);
                return new Res(204, "text/plain", new byte[0]);
            }
            List<JsonObject> mine = stars.computeIfAbsent(uid, k -> new ArrayList<>());
            String oid = m.group(2);
            boolean had = mine.removeIf(x -> str(x, "opusId").equals(oid));
            if (r.method.equals("POST")) {
                JsonObject x = new JsonObject();
                x.addProperty("opusId", m.group(2));
                x.addProperty("created", System.currentTimeMillis());
                mine.add(0, x);
                s.addProperty("stars", s.get("stars").getAsInt() + (had ? 0 : 1));
            } else if (had) {
                s.addProperty("stars", s.get("stars").getAsInt() - 1);
            }
            return new Res(204, "text/plain", new byte[0]);
        }
        if (p.equals("/v1/account/overview")) {
            JsonObject o = new JsonObject();
            o.addProperty("target", uid);
            o.addProperty("money", u.get("money").getAsInt());
            o.addProperty("vouchers", u.get("vouchers").getAsInt());
            o.addProperty("earnings", u.get("earnings").getAsInt());
            return json(o);
        }
        if (p.equals("/v1/account/journals")) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject j : journals) {
                if (str(j, "target").equals(uid)) {
                    mine.add(j);
                }
            }
            return json(page(mine, r.i("page", 0), r.i("size", PAGE)));
        }
        if (p.equals("/v1/opus/pay/chapters")) {
            JsonObject s = stories.get(r.p("oid"));
            if (s == null) {
                return error(404, "not_found", r.p("oid"));
            }
            List<JsonObject> toBuy = new ArrayList<>();
            for (String cid : ids(r.p("cids"))) {
                JsonObject ch = chapterOf(s, cid);
                if (ch == null) {
                    return error(404, "not_found", cid);
                }
                if (!purchased(uid, ch)) {
                    toBuy.add(ch);
                }
            }
            int cost = toBuy.size() * s.get("price").getAsInt();
            // A user's money here comes only from the seed data, because no recharge order is ever
            // finished, so once the seeded amount is spent every later purchase fails with
            // insufficient_balance.
            if (u.get("money").getAsInt() < cost) {
                return error(400, "insufficient_balance", "money " + u.get("money") + " < " + cost);
            }
            u.addProperty("money", u.get("money").getAsInt() - cost);
            for (JsonObject ch : toBuy) {
                purchases.add(uid + "/" + str(ch, "id"));
            }
            journal(uid, "buy", str(s, "name"), -cost);
            return new Res(204, "text/plain", new byte[0]);
        }
        if (p.equals("/v1/opus/pay/reward_sb")) {
            JsonObject s = stories.get(r.p("oid"));
            int amount = r.i("value", r.i("amount", r.i("money", 0)));
            if (s == null || amount <= 0) {
                return error(400, "invalid_operation", "oid and a positive value needed");
            }
            if (u.get("money").getAsInt() < amount) {
                return error(400, "insufficient_balance", "money " + u.get("money") + " < " + amount);
            }
            u.addProperty("money", u.get("money").getAsInt() - amount);
            JsonObject author = user(str(s, "authorId"));
            if (author != null) {
                author.addProperty("earnings", author.get("earnings").getAsInt() + amount);
                journal(str(author, "id"), "reward", str(s, "name"), amount);
            }
            journal(uid, "reward", str(s, "name"), -amount);
            return new Res(204, "text/plain", new byte[0]);
        }
        return error(404, "not_found", p);
    }

    private void journal(String uid, String subject, String body, int value) {
        JsonObject j = new JsonObject();
        j.addProperty("target", uid);
        j.addProperty("subject", subject);
        j.addProperty("body", body);
        j.addProperty("value", value);
        j.addProperty("lastModified", System.currentTimeMillis());
        journals.add(0, j);
    }
}
