// Stand-in for the app's server: the app's real server can't be had, so this small
// in-process HTTP server answers every endpoint the app calls, computing each answer
// from a JSON data file (see data.json next to this package) and the request.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AuctionServer {
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** One received request. */
    public static final class Req {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;

        Req(String path, Map<String, String> params, Map<String, byte[]> files) {
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.files = Collections.unmodifiableMap(files);
        }
    }

    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Path uploadDir;
    private final List<Req> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger postCounter = new AtomicInteger(), tokenCounter = new AtomicInteger();

    private AuctionServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        uploadDir = Files.createTempDirectory("auction-stub-");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "auction-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static AuctionServer start(int port, Path dataFile) throws IOException {
        AuctionServer s = new AuctionServer(port, dataFile);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public List<Req> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    public List<Map<String, String>> posts() {
        synchronized (posts) { return new ArrayList<>(posts); }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        AuctionServer s = start(port, file);
        System.out.println("AuctionServer listening on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            requests.add(new Req(path, params, files));
            String action = path.substring(path.lastIndexOf('/') + 1);
            JsonObject answer = route(action, params, files);
            if (answer == null) {
                answer = new JsonObject();
                answer.addProperty("code", "404");
                send(ex, 404, answer);
            } else {
                send(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("code", "500");
            err.addProperty("msg", String.valueOf(e));
            send(ex, 500, err);
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String action, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        switch (action) {
            case "listAd.action": {
                JsonObject result = new JsonObject();
                result.add("adList", array("ads"));
                return ok(result);
            }
            case "listWorks.action": return listWorks(p);
            case "findNearbyShop.action": {
                String province = p.get("province");
                return page(ok(null), "shopList", array("shops"),
                        s -> blank(province) || province.equals(str(s, "province")), p);
            }
            case "getFansRelational.action": return relations(p, "fans");
            case "getfouceRelational.action": return relations(p, "follows");
            case "certificateStatusMember.action": return certificate(p);
            case "addDynamic.action": return addDynamic(p, files);
            case "access_token": return accessToken(p);
            case "userinfo": return userInfo(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject listWorks(Map<String, String> p) {
        JsonArray works = array("works");
        Predicate<JsonObject> byCategory = matchIfCarried(works, "categoryId", p.get("categoryId"));
        Predicate<JsonObject> byType = matchIfCarried(works, "type", p.get("type"));
        JsonObject result = new JsonObject();
        page(result, "worksList", works, byCategory.and(byType), p);
        return ok(result);
    }

    /** Filters on field=value only if some item in the data carries that value. */
    private static Predicate<JsonObject> matchIfCarried(JsonArray items, String field, String value) {
        if (blank(value)) return o -> true;
        for (JsonElement e : items) {
            if (value.trim().equals(str(e.getAsJsonObject(), field))) {
                return o -> value.trim().equals(str(o, field));
            }
        }
        return o -> true;
    }

    private JsonObject relations(Map<String, String> p, String listField) {
        JsonObject member = member(p.get("memberId"));
        JsonArray ids = member != null && member.has(listField) ? member.getAsJsonArray(listField) : new JsonArray();
        JsonArray people = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject m = member(id.getAsString());
            JsonObject entry = new JsonObject();
            entry.addProperty("memberId", id.getAsInt());
            entry.addProperty("showName", m == null ? "" : str(m, "showName"));
            entry.addProperty("photo", m == null ? "" : str(m, "photo"));
            people.add(entry);
        }
        return page(ok(null), "sgList", people, o -> true, p);
    }

    private JsonObject certificate(Map<String, String> p) {
        JsonObject m = member(p.get("memberId"));
        JsonObject result = new JsonObject();
        result.addProperty("certificationFlag", m != null && m.has("certificationFlag") ? m.get("certificationFlag").getAsInt() : 0);
        result.addProperty("invateCode", m == null ? "" : str(m, "invateCode"));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", m == null ? "404" : "200");
        answer.add("result", result);
        return answer;
    }

    private JsonObject addDynamic(Map<String, String> p, Map<String, byte[]> files) throws IOException {
        if (blank(p.get("headLine")) || files.get("pics1") == null || files.get("pics1").length == 0) {
            JsonObject bad = new JsonObject();
            bad.addProperty("code", "400");
            return bad;
        }
        Path dir = Files.createDirectories(uploadDir.resolve("post-" + postCounter.incrementAndGet()));
        List<String> saved = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            byte[] bytes = files.get("pics" + i);
            if (bytes == null || bytes.length == 0) continue;
            Path f = dir.resolve("pics" + i + ".jpg");
            Files.write(f, bytes);
            saved.add(f.toString());
        }
        Map<String, String> post = new LinkedHashMap<>(p);
        post.put("pics", String.join(",", saved));
        posts.add(post);
        JsonObject answer = ok(null);
        answer.addProperty("pics", post.get("pics"));
        return answer;
    }

    private JsonObject accessToken(Map<String, String> p) {
        String code = p.get("code");
        JsonObject answer = new JsonObject();
        if (blank(code)) {
            answer.addProperty("errcode", 40029);
            answer.addProperty("errmsg", "invalid code");
            return answer;
        }
        // Any non-blank code is accepted here and the openid is built from it, whereas WeChat
        // checks the code it issued. WeChat's answer also carries refresh_token and scope, and its
        // token lapses after expires_in seconds, while tokens here stay valid as long as the
        // server runs.
        String openid = "wx_" + code;
        String token = "tok_" + code + "_" + tokenCounter.incrementAndGet();
        tokens.put(token, openid);
        answer.addProperty("openid", openid);
        answer.addProperty("access_token", token);
        answer.addProperty("expires_in", 7200);
        return answer;
    }

    private JsonObject userInfo(Map<String, String> p) {
        String openid = p.get("openid");
        String token = p.get("access_token");
        if (openid != null && token != null && openid.equals(tokens.get(token))) {
            for (JsonElement e : array("wechatUsers")) {
                if (openid.equals(str(e.getAsJsonObject(), "openid"))) return e.getAsJsonObject().deepCopy();
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", 40003);
        answer.addProperty("errmsg", "invalid openid");
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    /** Puts the requested page of matching items under listKey and the total match count under "count". */
    private static JsonObject page(JsonObject target, String listKey, JsonArray items,
                                   Predicate<JsonObject> keep, Map<String, String> p) {
        int pageNo = 1;
        try { pageNo = Math.max(1, Integer.parseInt(p.getOrDefault("pageNo", "1").trim())); }
        catch (NumberFormatException ignored) { }
        JsonArray page = new JsonArray();
        int count = 0;
        for (JsonElement e : items) {
            if (!keep.test(e.getAsJsonObject())) continue;
            if (count >= (pageNo - 1) * PAGE_SIZE && count < pageNo * PAGE_SIZE) page.add(e.deepCopy());
            count++;
        }
        target.add(listKey, page);
        target.addProperty("count", count);
        return target;
    }

    private JsonObject member(String id) {
        if (blank(id)) return null;
        for (JsonElement e : array("members")) {
            if (id.trim().equals(str(e.getAsJsonObject(), "memberId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray array(String key) {
        return data.has(key) ? data.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    private static JsonObject ok(JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        if (result != null) o.add("result", result);
        return o;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("(?i)boundary=(\"([^\"]+)\"|[^;\\s]+)").matcher(contentType);
        if (!bm.find()) return;
        String b = bm.group(2) != null ? bm.group(2) : bm.group(1);
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, sep, start);
            if (headerEnd >= 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int from = headerEnd + sep.length;
                int to = next;
                if (to - 2 >= from && body[to - 2] == '\r' && body[to - 1] == '\n') to -= 2;
                byte[] content = Arrays.copyOfRange(body, from, to);
                Matcher nm = NAME.matcher(headers);
                if (nm.find()) {
                    if (FILENAME.matcher(headers).find()) files.put(nm.group(1), content);
                    else params.put(nm.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
