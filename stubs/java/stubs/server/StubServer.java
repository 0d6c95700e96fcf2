// Stand-in for the app's backend (which cannot be had here): an in-memory HTTP server on loopback,
// seeded from stubs/data/seed.json, answering the endpoints the app calls and changing its data as
// requests ask.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {

    // ---------------------------------------------------------------- seed shape (seed.json)

    static final class Seed {
        List<User> users = new ArrayList<>();
        List<int[]> follows = new ArrayList<>();
        Recharge recharge = new Recharge();
        String agreement = "";
        List<Video> videos = new ArrayList<>();
    }

    static final class User {
        int id;
        String nick;
        String icon;
        String sign;
        int sex;
        String vip;
        String token;
        String yue;
    }

    static final class Recharge {
        int rechargeRatio = 10;
        List<Item> items = new ArrayList<>();
    }

    static final class Item {
        int id;
        Number money;
        String diamonds;
        int give;
        String name;
    }

    /** A user's video on the video wall; the path is on this server. */
    static final class Video {
        int userid;
        String video;
        int onlinestatus;
    }

    /** An unpaid (or later paid) order recorded by the pay endpoints. */
    record Order(String orderNo, int userId, int itemId, String money, String channel, boolean paid) {}

    // ---------------------------------------------------------------- plumbing

    /** One endpoint: gets the signed-in user (null only for open endpoints) and the merged params. */
    @FunctionalInterface
    interface Handler {
        Object handle(User me, Map<String, String> p);
    }

    /** A full answer; handlers return one when they need a msg other than "success". */
    record Reply(int code, String msg, Object data) {}

    /** An answer without a data field (token failure, unknown path). */
    record Bare(int code, String msg) {}

    /** Thrown by handlers to answer {"code":1,"msg":...}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 10;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Seed seed;
    private final Map<Integer, User> usersById = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    /** Follow pairs "from>to", insertion-ordered; guarded by itself. */
    private final Set<String> follows = new LinkedHashSet<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final AtomicInteger orderSeq = new AtomicInteger(1000);
    /** Video calls asked for, "from>to" in order; guarded by itself. */
    private final List<String> videoCalls = new ArrayList<>();

    private final Map<String, Handler> appEndpoints = new LinkedHashMap<>();
    private final Set<String> openEndpoints = Set.of("/app/wmAgreement");

    private StubServer(Seed seed, HttpServer http, ExecutorService pool) {
        this.seed = seed;
        this.http = http;
        this.pool = pool;
        for (User u : seed.users) {
            usersById.put(u.id, u);
            if (u.token != null) usersByToken.put(u.token, u);
        }
        for (int[] f : seed.follows) follows.add(f[0] + ">" + f[1]);

        appEndpoints.put("/app/fensilsit", this::fansList);
        appEndpoints.put("/app/appguanzhuandfensi", this::followOrUnfollow);
        appEndpoints.put("/app/getRechargeAmountList", this::rechargeList);
        appEndpoints.put("/app/alipay_diamondRecharge", this::alipayRecharge);
        appEndpoints.put("/app/h5WxPay", this::wxH5Pay);
        appEndpoints.put("/app/wmAgreement", this::agreement);
        appEndpoints.put("/app/getVideoWall", this::videoWall);
        appEndpoints.put("/app/videoCall", this::videoCall);
    }

    // ---------------------------------------------------------------- public API

    public static StubServer start(Path seedFile) throws IOException {
        Seed seed;
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, Seed.class);
        }
        if (seed == null) throw new IOException("empty seed file: " + seedFile);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        StubServer s = new StubServer(seed, http, pool);
        http.createContext("/", s::serve);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String tokenOf(int userId) {
        User u = usersById.get(userId);
        return u == null ? null : u.token;
    }

    public boolean follows(int fromUserId, int toUserId) {
        synchronized (follows) {
            return follows.contains(fromUserId + ">" + toUserId);
        }
    }

    public boolean videoCalled(int fromUserId, int toUserId) {
        synchronized (videoCalls) {
            return videoCalls.contains(fromUserId + ">" + toUserId);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Paths.get(args.length > 0 ? args[0] : "stubs/data/seed.json"));
        System.out.println(s.url());
        System.out.flush();
        // The HTTP threads are non-daemon, so the process keeps running until killed.
    }

    // ---------------------------------------------------------------- endpoints

    private Object fansList(User me, Map<String, String> p) {
        int page = Math.max(1, intParam(p, "pageno", 1));
        List<Map<String, Object>> fans = new ArrayList<>();
        for (User u : usersById.values()) {
            if (u.id != me.id && follows(u.id, me.id)) fans.add(fanRow(me, u));
        }
        int from = (page - 1) * PAGE_SIZE;
        if (from >= fans.size()) return List.of();
        return new ArrayList<>(fans.subList(from, Math.min(fans.size(), from + PAGE_SIZE)));
    }

    private Map<String, Object> fanRow(User me, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", u.id);
        m.put("usernick", u.nick);
        m.put("usericon", u.icon == null || u.icon.isEmpty() ? "" : u.icon.startsWith("/") ? url() + u.icon : u.icon);
        m.put("qianming", u.sign);
        m.put("usersex", u.sex);
        m.put("guanzhu", follows(me.id, u.id));
        m.put("isVip", u.vip == null ? "0" : u.vip);
        return m;
    }

    private Object followOrUnfollow(User me, Map<String, String> p) {
        int target = intParam(p, "userid", -1);
        if (!usersById.containsKey(target)) throw new Fail("用户不存在");
        if (target == me.id) throw new Fail("不能关注自己");
        String kind = p.getOrDefault("leixing", "");
        synchronized (follows) {
            switch (kind) {
                case "1" -> follows.add(me.id + ">" + target);
                case "2" -> follows.remove(me.id + ">" + target);
                default -> throw new Fail("leixing must be 1 (follow) or 2 (unfollow)");
            }
        }
        return null;
    }

    private Object rechargeList(User me, Map<String, String> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", seed.recharge.items);
        m.put("rechargeRatio", seed.recharge.rechargeRatio);
        m.put("yue", me.yue == null ? "0" : me.yue);
        return m;
    }

    private Object alipayRecharge(User me, Map<String, String> p) {
        Order o = newOrder(me, p, "A", "alipay");
        return new Reply(0, "order_no=" + o.orderNo() + "&total_amount=" + o.money() + "&subject=diamonds", null);
    }

    private Object wxH5Pay(User me, Map<String, String> p) {
        Order o = newOrder(me, p, "W", "wx");
        return Map.of("mwebUrl", url() + "/pay/wx?order=" + o.orderNo());
    }

    private Object agreement(User me, Map<String, String> p) {
        return Map.of("content", seed.agreement == null ? "" : seed.agreement);
    }

    /** A page of the video wall; the video of the user named by userid (if any) comes first. */
    private Object videoWall(User me, Map<String, String> p) {
        int page = Math.max(1, intParam(p, "page", 1));
        int first = intParam(p, "userid", -1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Video v : seed.videos) {
            User u = usersById.get(v.userid);
            if (u == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id);
            m.put("usercode", String.valueOf(u.id));  // a seeded user's IM account is its id
            m.put("nick", u.nick);
            m.put("sex", u.sex);
            m.put("video", v.video.startsWith("/") ? url() + v.video : v.video);
            m.put("onlinestatus", v.onlinestatus);
            if (u.id == first) rows.add(0, m);
            else rows.add(m);
        }
        int from = (page - 1) * PAGE_SIZE;
        if (from >= rows.size()) return List.of();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    /** Rings user userid for a video call from me. */
    private Object videoCall(User me, Map<String, String> p) {
        User to = usersById.get(intParam(p, "userid", -1));
        if (to == null) throw new Fail("用户不存在");
        if (to.id == me.id) throw new Fail("不能和自己视频通话");
        synchronized (videoCalls) {
            videoCalls.add(me.id + ">" + to.id);
        }
        return new Reply(0, "正在呼叫" + to.nick, Map.of("userid", to.id));
    }

    /** Validates id and money, then records an unpaid order. */
    private Order newOrder(User me, Map<String, String> p, String prefix, String channel) {
        int itemId = intParam(p, "id", -1);
        if (seed.recharge.items.stream().noneMatch(i -> i.id == itemId)) throw new Fail("充值项不存在");
        BigDecimal money;
        try {
            money = new BigDecimal(p.getOrDefault("money", "").trim());
        } catch (NumberFormatException e) {
            throw new Fail("金额格式不正确");
        }
        if (money.signum() <= 0) throw new Fail("金额必须大于0");
        String orderNo = prefix + orderSeq.incrementAndGet();
        Order o = new Order(orderNo, me.id, itemId, money.stripTrailingZeros().toPlainString(), channel, false);
        orders.put(orderNo, o);
        return o;
    }

    // ---------------------------------------------------------------- HTML pages

    private static final String VIP_AGREEMENT_HTML = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><title>充值协议</title></head>
            <body>
            <h2>充值协议</h2>
            <p>1. 钻石是本应用内的虚拟道具，仅可在应用内使用，不可兑换为现金。</p>
            <p>2. 充值成功后钻石将即时到账；如遇延迟，请稍后刷新或联系客服。</p>
            <p>3. 未成年人应在监护人同意下进行充值。</p>
            <p>4. 已到账的钻石除法律规定的情形外不予退还。</p>
            </body></html>
            """;

    /** Every /img/*.png avatar is this 1x1 grey pixel. */
    private static final byte[] PIXEL_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");

    private String wxPayHtml(String orderNo) {
        Order o = orderNo == null ? null : orders.get(orderNo);
        String state = o == null ? "订单不存在" : (o.paid() ? "订单已支付" : "订单未支付");
        String no = o == null ? "" : escape(o.orderNo()) + "，金额 ¥" + escape(o.money());
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>微信支付</title></head>\n<body>\n"
                + "<h2>" + state + "</h2>\n<p>" + no + "</p>\n"
                + "<p>支付服务不可用（本地替身服务器），订单保持未支付状态。</p>\n</body></html>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.equals("/html/vipAgreement.html")) {
                send(ex, 200, "text/html; charset=utf-8", VIP_AGREEMENT_HTML);
                return;
            }
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                sendBytes(ex, 200, "image/png", PIXEL_PNG);
                return;
            }
            if (path.equals("/pay/wx")) {
                send(ex, 200, "text/html; charset=utf-8", wxPayHtml(p.get("order")));
                return;
            }
            Handler h = appEndpoints.get(path);
            if (h == null) {
                sendJson(ex, 404, new Bare(404, "no such endpoint"));
                return;
            }
            User me = null;
            if (!openEndpoints.contains(path)) {
                String token = ex.getRequestHeaders().getFirst("token");
                me = token == null ? null : usersByToken.get(token.trim());
                if (me == null) {
                    sendJson(ex, 200, new Bare(1001, "登录已失效，请重新登录"));
                    return;
                }
            }
            Reply reply;
            try {
                Object out = h.handle(me, p);
                reply = out instanceof Reply r ? r : new Reply(0, "success", out);
            } catch (Fail f) {
                reply = new Reply(1, f.getMessage(), null);
            }
            sendJson(ex, 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, new Reply(500, "stub error: " + e, null));
            } catch (IOException | RuntimeException ignored) {
                // headers may already be sent
            }
        }
    }

    /** Query string + form body + JSON object body, merged (body wins). Multipart is ignored. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] raw = ex.getRequestBody().readAllBytes();
        if (raw.length == 0) return p;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String body = new String(raw, StandardCharsets.UTF_8);
        if (type.contains("application/x-www-form-urlencoded")) {
            parseForm(body, p);
        } else if (type.contains("application/json")) {
            try {
                JsonElement el = JsonParser.parseString(body);
                if (el.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : ((JsonObject) el).entrySet()) {
                        JsonElement v = e.getValue();
                        if (v == null || v.isJsonNull()) continue;
                        p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: keep the query parameters only
            }
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // malformed %-escape: skip the pair
            }
        }
    }

    private static int intParam(Map<String, String> p, String key, int dflt) {
        String v = p.get(key);
        if (v == null || v.isBlank()) return dflt;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        sendBytes(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
