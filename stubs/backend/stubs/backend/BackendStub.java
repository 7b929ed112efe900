/*
 * BackendStub: a small working stand-in for the app's own backend server (com.mt.copyidea), which
 * can't be had here. It is used by the app's console and by its tests. It speaks the JSON the
 * client's Gson classes read (OpenApi, Api, WXLoginToken, SyncV2 going up, LinkV2 coming down) and
 * keeps everything in memory: users, SMS codes, tokens, synced stickies/folders/tags/strands (with
 * is_delete tombstones), feedback, QR logins, uploaded images and unpaid orders.
 *
 * Plain JDK HttpServer + Gson, bound to 127.0.0.1 only. Every JSON answer carries "code":
 * 200 ok, 401 bad/missing token, 400 other errors (Chinese "msg"), 404 unknown path.
 */
package stubs.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {

    // ---- stored records (public fields; a stored record object is never changed after it is
    // ---- stored, an update replaces it, so the snapshots handed to tests are stable) ----

    /** A sticky as stored; field names as SyncV2.Sticky, plus the server change time. */
    public static final class Sticky {
        public long sticky_id, create_at, update_at, change_at;
        public String content, url;
        public int is_delete, is_identify;
    }

    public static final class Folder {
        public long folder_id, create_at, update_at, change_at;
        public String name;
        public int is_delete;
    }

    /** A sticky placed in a folder; key sticky_id + folder_id. */
    public static final class Tag {
        public long sticky_id, folder_id, link_at, update_at, change_at;
        public int is_delete;
    }

    /** A link between two stickies; key sticky_id_a + sticky_id_b (ordered as sent). */
    public static final class Strand {
        public long sticky_id_a, sticky_id_b, link_at, update_at, change_at;
        public int is_delete;
    }

    public static final class User {
        public long userId;
        public String phone = "", passwordHash = "", nickname = "", unionId = "";
        /** Pro (VIP): bought outside the app; the stand-in's orders stay unpaid. */
        public boolean vip;
        public Map<Long, Sticky> stickies = new LinkedHashMap<>();
        public Map<Long, Folder> folders = new LinkedHashMap<>();
        /** key "sticky_id:folder_id" */
        public Map<String, Tag> tags = new LinkedHashMap<>();
        /** key "sticky_id_a:sticky_id_b" */
        public Map<String, Strand> strands = new LinkedHashMap<>();
        String shareKey;

        User copy() {
            User u = new User();
            u.userId = userId; u.phone = phone; u.passwordHash = passwordHash; u.nickname = nickname;
            u.unionId = unionId; u.vip = vip;
            u.shareKey = shareKey;
            u.stickies = new LinkedHashMap<>(stickies); u.folders = new LinkedHashMap<>(folders);
            u.tags = new LinkedHashMap<>(tags); u.strands = new LinkedHashMap<>(strands);
            return u;
        }
    }

    public record Feedback(long userId, String contact, String text, long time) {}

    public record QrLogin(String token, String uid, long userId, long time) {}

    public record Order(String prepayId, long userId, int month, int amount, String nonceStr,
                        String timesMap, String sign, boolean paid) {}

    private record Image(String contentType, byte[] data) {}

    private record Part(String contentType, byte[] data) {}

    /** Thrown by handlers to answer {"code":code,"msg":msg}. */
    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
        private static final long serialVersionUID = 1;
    }

    // ---- state (all guarded by `this`) ----

    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byUnion = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byShareKey = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final List<QrLogin> qrLogins = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Image> images = new HashMap<>();
    private long nextUserId = 10001;
    private long lastStamp;

    private static final int PRICE_1 = 600, PRICE_6 = 3000, PRICE_12 = 5000, PRICE_LIFETIME = 12800;
    private static final String PAY_APP_ID = "wxstub0000000000", PAY_PARTNER = "1900000000";
    private static final String PAY_KEY = "backend-stub-pay-key";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService pool;

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static BackendStub start(int port) {
        try {
            BackendStub s = new BackendStub(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stub cannot listen on port " + port, e);
        }
    }

    /** "http://127.0.0.1:<port>", no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- accessors for tests ----

    /** Snapshot of the user registered with this phone, or null (never registered or deleted). */
    public synchronized User user(String phone) {
        User u = byPhone.get(phone);
        return u == null ? null : u.copy();
    }

    /** Snapshot of the user a token belongs to, or null (unknown token or deleted account). */
    public synchronized User userByToken(String token) {
        User u = byToken.get(token);
        return u == null ? null : u.copy();
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastCode(String phone) { return smsCodes.get(phone); }

    public synchronized List<Feedback> feedback() { return new ArrayList<>(feedback); }

    public synchronized List<QrLogin> qrLogins() { return new ArrayList<>(qrLogins); }

    public synchronized List<Order> orders() { return new ArrayList<>(orders); }

    /** Makes the user with this phone Pro, as a purchase made outside the app would. */
    public synchronized void grantVip(String phone) { byPhone.get(phone).vip = true; }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, Object> answer;
            try {
                if (method.equals("GET") && path.startsWith("/image/")) {
                    serveImage(ex, path.substring("/image/".length()));
                    return;
                }
                if (method.equals("GET") && path.startsWith("/strand/")) {
                    serveStrandPage(ex, path.substring("/strand/".length()));
                    return;
                }
                answer = route(method + " " + path, ex);
            } catch (Fail f) {
                answer = msg(f.code, f.getMessage());
            } catch (RuntimeException e) { // bad JSON and the like
                System.err.println("[backend] " + path + ": " + e);
                answer = msg(400, "请求格式错误");
            }
            sendJson(ex, answer);
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> route(String key, HttpExchange ex) throws IOException {
        switch (key) {
            case "POST /api/user/sendCode": return sendCode(json(ex));
            case "POST /api/user/register": return register(json(ex));
            case "POST /api/user/login": return login(json(ex));
            case "POST /api/user/password": return resetPassword(json(ex));
            case "POST /api/user/wechat/code": return wechatCode(json(ex));
            case "POST /api/user/wechat": return wechatLogin(parseForm(body(ex)));
            case "GET /api/user": return userInfo(ex);
            case "PUT /api/user": return rename(ex, json(ex));
            case "POST /api/user/abandoned": return abandon(ex);
            case "POST /api/sync/v2": return sync(ex);
            case "POST /api/link/v2": return link(ex, json(ex));
            case "POST /api/issue": return issue(ex, json(ex));
            case "POST /api/qrcode": return qrcode(ex, json(ex));
            case "GET /api/str": return strandUrl(ex);
            case "POST /api/image": return uploadImage(ex);
            case "GET /api/price": return price();
            case "POST /api/order": return order(ex, json(ex));
            default: return msg(404, "接口不存在");
        }
    }

    // ---- account ----

    private Map<String, Object> sendCode(JsonObject req) {
        String phone = str(req, "telephone");
        if (phone.isEmpty()) throw new Fail(400, "手机号不能为空");
        // No SMS is sent: the code is only printed to standard output and kept so that lastCode()
        // can return it.
        String code = String.format("%06d", random.nextInt(1_000_000));
        synchronized (this) { smsCodes.put(phone, code); }
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return msg(200, "验证码已发送");
    }

    private synchronized Map<String, Object> register(JsonObject req) {
        String phone = str(req, "telephone"), pass = str(req, "password"), code = str(req, "code");
        if (phone.isEmpty() || pass.isEmpty()) throw new Fail(400, "手机号和密码不能为空");
        if (byPhone.containsKey(phone)) throw new Fail(400, "用户已存在");
        useCode(phone, code);
        User u = newUser();
        u.phone = phone;
        u.passwordHash = hash(pass);
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        byPhone.put(phone, u);
        return loginAnswer(u, "注册成功");
    }

    private synchronized Map<String, Object> login(JsonObject req) {
        String phone = str(req, "telephone"), pass = str(req, "password");
        User u = byPhone.get(phone);
        if (u == null) throw new Fail(400, "用户不存在");
        if (!u.passwordHash.equals(hash(pass))) throw new Fail(400, "密码错误");
        return loginAnswer(u, "登录成功");
    }

    private synchronized Map<String, Object> resetPassword(JsonObject req) {
        String phone = str(req, "telephone"), pass = str(req, "password"), code = str(req, "code");
        User u = byPhone.get(phone);
        if (u == null) throw new Fail(400, "用户不存在");
        if (pass.isEmpty()) throw new Fail(400, "密码不能为空");
        useCode(phone, code);
        u.passwordHash = hash(pass);
        return msg(200, "密码已重置");
    }

    /** Accepts only the last code sent to this phone; a code works once. Caller holds the lock. */
    private void useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Fail(400, "验证码错误");
        smsCodes.remove(phone);
    }

    private Map<String, Object> wechatCode(JsonObject req) {
        String code = str(req, "code");
        if (code.isEmpty()) throw new Fail(400, "微信授权码不能为空");
        // WeChat's OAuth gets these ids from WeChat's servers; here they are hashes of the code,
        // so the same code always gives the same ids and no WeChat account is looked up.
        return ok("", obj("openId", "o" + hash("open:" + code).substring(0, 27),
                "unionId", "u" + hash("union:" + code).substring(0, 27)));
    }

    private synchronized Map<String, Object> wechatLogin(Map<String, String> f) {
        String openId = f.getOrDefault("open_id", ""), unionId = f.getOrDefault("union_id", "");
        String key = unionId.isEmpty() ? openId : unionId;
        if (key.isEmpty()) throw new Fail(400, "缺少微信用户标识");
        User u = byUnion.get(key);
        if (u == null) {
            u = newUser();
            u.unionId = key;
            u.nickname = "微信用户" + u.userId;
            byUnion.put(key, u);
        }
        String nickname = f.getOrDefault("nickname", "");
        if (!nickname.isEmpty()) u.nickname = nickname;
        return loginAnswer(u, "登录成功");
    }

    private User newUser() {
        User u = new User();
        u.userId = nextUserId++;
        u.shareKey = randomHex(8);
        byShareKey.put(u.shareKey, u);
        return u;
    }

    /** WXLoginToken shape, with a fresh token (earlier tokens of the user stay valid). */
    private Map<String, Object> loginAnswer(User u, String message) {
        String token = randomHex(16);
        byToken.put(token, u);
        return ok(message, obj("user_id", u.userId, "token", token, "nickname", u.nickname,
                "avatar_url", "", "sticky_id", 0, "drawer_id", 0, "draft_id", 0,
                "bind_wx", u.unionId.isEmpty() ? 0 : 1, "is_vip", u.vip ? 1 : 0, "vip_end", ""));
    }

    private synchronized Map<String, Object> userInfo(HttpExchange ex) {
        User u = auth(ex);
        return ok("", obj("avatar_url", "", "nickname", u.nickname, "vip_end_time", "",
                "wechat", !u.unionId.isEmpty(), "is_father", 0, "is_old", 0, "is_vip", u.vip ? 1 : 0, "user_id", u.userId));
    }

    private synchronized Map<String, Object> rename(HttpExchange ex, JsonObject req) {
        User u = auth(ex);
        String name = str(req, "nickname").trim();
        if (name.isEmpty()) throw new Fail(400, "昵称不能为空");
        u.nickname = name;
        return msg(200, "修改成功");
    }

    private synchronized Map<String, Object> abandon(HttpExchange ex) {
        User u = auth(ex);
        byToken.values().removeIf(x -> x == u);
        byPhone.values().removeIf(x -> x == u);
        byUnion.values().removeIf(x -> x == u);
        byShareKey.values().removeIf(x -> x == u);
        return msg(200, "账号已注销");
    }

    // ---- sync / link ----

    private static final class SyncReq {
        List<Sticky> stickies = List.of();
        List<Folder> folders = List.of();
        List<Tag> tags = List.of();
        List<Strand> strands = List.of();
    }

    private Map<String, Object> sync(HttpExchange ex) throws IOException {
        String body = body(ex);
        synchronized (this) {
            User u = auth(ex);
            SyncReq req = gson.fromJson(body, SyncReq.class);
            if (req == null) throw new Fail(400, "请求格式错误");
            long stamp = stamp();
            if (req.stickies != null) for (Sticky s : req.stickies) {
                if (s == null) continue;
                Sticky old = u.stickies.get(s.sticky_id);
                if (s.content == null) s.content = old == null ? "" : old.content;
                if (s.url == null) s.url = old == null ? "" : old.url;
                s.change_at = stamp;
                u.stickies.put(s.sticky_id, s);
            }
            if (req.folders != null) for (Folder f : req.folders) {
                if (f == null) continue;
                Folder old = u.folders.get(f.folder_id);
                if (f.name == null) f.name = old == null ? "" : old.name;
                f.change_at = stamp;
                u.folders.put(f.folder_id, f);
            }
            if (req.tags != null) for (Tag t : req.tags) {
                if (t == null) continue;
                t.change_at = stamp;
                u.tags.put(t.sticky_id + ":" + t.folder_id, t);
            }
            if (req.strands != null) for (Strand s : req.strands) {
                if (s == null) continue;
                s.change_at = stamp;
                u.strands.put(s.sticky_id_a + ":" + s.sticky_id_b, s);
            }
            return ok("", stamp);
        }
    }

    /** Strictly increasing server time in millis. Caller holds the lock. */
    private long stamp() {
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        return lastStamp;
    }

    private synchronized Map<String, Object> link(HttpExchange ex, JsonObject req) {
        User u = auth(ex);
        JsonElement lu = req.get("last_update");
        long since = lu == null || lu.isJsonNull() ? 0 : lu.getAsLong();
        long[] newest = {since};
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("folders", changed(u.folders.values(), since, newest, f -> f.change_at, f -> obj("change_at", f.change_at,
                "create_at", f.create_at, "folder_id", f.folder_id, "is_delete", f.is_delete, "name", f.name)));
        d.put("sticky", changed(u.stickies.values(), since, newest, s -> s.change_at, s -> obj("change_at", s.change_at,
                "content", s.content, "create_at", s.create_at, "is_delete", s.is_delete, "sticky_id", s.sticky_id,
                "url", s.url, "mains", 0)));
        d.put("strand", changed(u.strands.values(), since, newest, s -> s.change_at, s -> obj("is_delete", s.is_delete,
                "link_at", s.link_at, "sticky_id_a", s.sticky_id_a, "sticky_id_b", s.sticky_id_b)));
        d.put("tags", changed(u.tags.values(), since, newest, t -> t.change_at, t -> obj("folder_id", t.folder_id,
                "is_delete", t.is_delete, "link_at", t.link_at, "sticky_id", t.sticky_id)));
        d.put("last_update", newest[0]);
        d.put("new", newest[0] > since);
        d.put("tupmdivi", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return ok("", d);
    }

    /** Records changed after `since`, oldest first, mapped to LinkV2 names; raises newest[0]. */
    private static <T> List<Map<String, Object>> changed(Collection<T> items, long since, long[] newest,
            ToLongFunction<T> at, Function<T, Map<String, Object>> out) {
        List<T> list = new ArrayList<>(items);
        list.removeIf(x -> at.applyAsLong(x) <= since);
        list.sort(Comparator.comparingLong(at));
        for (T x : list) newest[0] = Math.max(newest[0], at.applyAsLong(x));
        return list.stream().map(out).toList();
    }

    // ---- feedback, QR login, strand page ----

    private synchronized Map<String, Object> issue(HttpExchange ex, JsonObject req) {
        String text = str(req, "text").trim();
        if (text.isEmpty()) throw new Fail(400, "反馈内容不能为空");
        User u = byToken.get(token(ex));
        feedback.add(new Feedback(u == null ? 0 : u.userId, str(req, "contact"), text, System.currentTimeMillis()));
        return msg(200, "感谢反馈");
    }

    private synchronized Map<String, Object> qrcode(HttpExchange ex, JsonObject req) {
        String token = str(req, "token");
        if (token.isEmpty()) token = token(ex);
        User u = byToken.get(token);
        if (u == null) throw new Fail(401, "登录已过期，请重新登录");
        String uid = str(req, "uid");
        if (uid.isEmpty()) throw new Fail(400, "二维码无效");
        qrLogins.add(new QrLogin(token, uid, u.userId, System.currentTimeMillis()));
        return msg(200, "扫码登录成功");
    }

    private synchronized Map<String, Object> strandUrl(HttpExchange ex) {
        User u = auth(ex);
        long id = 0;
        String q = ex.getRequestURI().getRawQuery();
        String v = q == null ? null : parseForm(q).get("sticky_id");
        if (v != null && !v.isEmpty()) {
            try { id = Long.parseLong(v); } catch (NumberFormatException e) { throw new Fail(400, "sticky_id 无效"); }
        }
        return ok("", baseUrl() + "/strand/" + u.shareKey + "/" + id);
    }

    /** GET /strand/<shareKey>/<stickyId>: the sticky's linked stickies (all strands for id 0). */
    private void serveStrandPage(HttpExchange ex, String rest) throws IOException {
        String[] p = rest.split("/");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>双链</title></head><body>");
        int status = 200;
        synchronized (this) {
            User u = p.length == 2 && p[1].matches("\\d{1,18}") ? byShareKey.get(p[0]) : null;
            if (u == null) {
                status = 404;
                html.append("<h1>页面不存在</h1>");
            } else {
                long id = Long.parseLong(p[1]);
                html.append(id == 0 ? "<h1>全部双链</h1>" : "<h1>" + esc(content(u, id)) + "</h1><h2>关联的便签</h2>");
                int n = 0;
                html.append("<ul>");
                for (Strand s : u.strands.values()) {
                    if (s.is_delete != 0 || (id != 0 && s.sticky_id_a != id && s.sticky_id_b != id)) continue;
                    String text = id == 0 ? content(u, s.sticky_id_a) + " ⇄ " + content(u, s.sticky_id_b)
                            : content(u, s.sticky_id_a == id ? s.sticky_id_b : s.sticky_id_a);
                    html.append("<li>").append(esc(text)).append("</li>");
                    n++;
                }
                html.append(n == 0 ? "</ul><p>暂无双链</p>" : "</ul>");
            }
        }
        html.append("</body></html>");
        send(ex, status, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String content(User u, long stickyId) {
        Sticky s = u.stickies.get(stickyId);
        if (s == null || s.is_delete != 0) return "#" + stickyId + "（已删除或未同步）";
        return s.content.isEmpty() ? "#" + stickyId : s.content;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- images ----

    private Map<String, Object> uploadImage(HttpExchange ex) throws IOException {
        synchronized (this) { auth(ex); }
        Part file = multipart(ex).get("file");
        if (file == null || file.data.length == 0) throw new Fail(400, "缺少图片文件");
        String id;
        synchronized (this) {
            id = randomHex(8);
            images.put(id, new Image(file.contentType, file.data));
        }
        return ok("上传成功", baseUrl() + "/image/" + id + ".jpg");
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        Image img;
        synchronized (this) { img = images.get(name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : ""); }
        if (img == null) sendJson(ex, msg(404, "图片不存在"));
        else send(ex, 200, img.contentType, img.data);
    }

    // ---- price / order (billing stand-in: orders are never paid) ----

    private Map<String, Object> price() {
        return ok("", obj("Open", 1, "Price", PRICE_LIFETIME, "Shier", PRICE_12, "Liu", PRICE_6, "Yi", PRICE_1));
    }

    private synchronized Map<String, Object> order(HttpExchange ex, JsonObject req) {
        User u = auth(ex);
        int month = req.has("month") ? req.get("month").getAsInt() : 0;
        int amount = switch (month) {
            case 1 -> PRICE_1;
            case 6 -> PRICE_6;
            case 12 -> PRICE_12;
            default -> throw new Fail(400, "不支持的购买时长");
        };
        String nonce = randomHex(16);
        String times = String.valueOf(System.currentTimeMillis() / 1000);
        // WeChat Pay issues the prepay id from its order call; here the id is made up locally and
        // signed with the fixed local key instead.
        String prepay = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + randomHex(8);
        String sign = md5("appid=" + PAY_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + PAY_PARTNER + "&prepayid=" + prepay + "&timestamp=" + times + "&key=" + PAY_KEY).toUpperCase();
        orders.add(new Order(prepay, u.userId, month, amount, nonce, times, sign, false));
        return ok("", obj("nonceStr", nonce, "prepay_id", prepay, "sign", sign, "timesMap", times));
    }

    // ---- request helpers ----

    private static String token(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("token");
        return t == null ? "" : t.trim();
    }

    /** The user of the `token` header, else Fail 401. Caller holds the lock. */
    private User auth(HttpExchange ex) {
        User u = byToken.get(token(ex));
        if (u == null) throw new Fail(401, "登录已过期，请重新登录");
        return u;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JsonObject json(HttpExchange ex) throws IOException {
        String b = body(ex).trim();
        if (b.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(b);
        if (!e.isJsonObject()) throw new Fail(400, "请求格式错误");
        return e.getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Minimal multipart/form-data parser: part name -> (content type, bytes). */
    private static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int bi = type == null ? -1 : type.toLowerCase().indexOf("boundary=");
        if (bi < 0) throw new Fail(400, "需要 multipart/form-data");
        String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2)); // CRLF before next
            String name = find(headers, "\\bname=\"?([^\";\\r\\n]*)");
            if (!name.isEmpty()) parts.put(name, new Part(find(headers, "^content-type:([^\\r\\n]*)"), data));
            pos = next;
        }
        return parts;
    }

    /** First group of a case-insensitive, multi-line regex in the part headers, trimmed, or "". */
    private static String find(String headers, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(headers);
        return m.find() ? m.group(1).trim() : "";
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- answer helpers ----

    private static Map<String, Object> msg(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = msg(200, msg);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** JSON answer; HTTP status is 200 for every app-level code except 404. */
    private void sendJson(HttpExchange ex, Map<String, Object> answer) throws IOException {
        send(ex, (Integer) answer.get("code") == 404 ? 404 : 200, "application/json; charset=utf-8",
                gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String hash(String s) { return digest("SHA-256", s); }

    private static String md5(String s) { return digest("MD5", s); }

    private static String digest(String alg, String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
