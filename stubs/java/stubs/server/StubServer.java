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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    // ---------------------------------------------------------------- seed shape (seed.json)

    static final class Seed {
        List<User> users = new ArrayList<>();
        List<int[]> follows = new ArrayList<>();
        Recharge recharge = new Recharge();
        String agreement = "";
        List<Article> articles = new ArrayList<>();
        List<int[]> articleLikes = new ArrayList<>();
        List<Room> rooms = new ArrayList<>();
        List<RoomType> roomTypes = new ArrayList<>();
        List<RoomImage> roomImages = new ArrayList<>();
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
        /** Profile page: account code, attribute, photos (comma-separated), facts, circle card. */
        String usercode;
        String definition;
        String photos;
        int age;
        String xueli;
        String address;
        String nianshouru;
        String xingzuo;
        String shengao;
        String zhiye;
        String accountNumber;
        int onlinestatus;
        String region;
        Map<String, Object> circle;
        List<Map<String, Object>> gifts = new ArrayList<>();
        List<Map<String, Object>> auths = new ArrayList<>();
    }

    static final class Article {
        int id;
        int userId;
        String headline;
        String content;
        String image1;
        String createTime;
        int commentNum;
        int browseCount;
    }

    /** A voice room; its owner (userId) and admins may change its settings. */
    static final class Room {
        int id;
        int userId;
        String roomname;
        String roomcode;
        String roomimg;
        int roombeiimgid;
        String roomnotice;
        String roompass = "";
        /** 1: password on; 2: off. gifteffects and intoroomstate: 1 on, 2 off. */
        int passstate = 2;
        int gifteffects = 1;
        int intoroomstate = 1;
        int xingzhi;
        int typeid;
        int onlinenum;
        List<Integer> admins = new ArrayList<>();
    }

    static final class RoomType {
        int id;
        String name;
    }

    /** A room background: the app's (userId 0, cannot be deleted) or one a user uploaded. */
    static final class RoomImage {
        int id;
        int userId;
        String url;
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
    /** Uploaded files by the path they are served at. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadSeq = new AtomicInteger();
    private final AtomicInteger roomImageSeq = new AtomicInteger(1000);

    private final Map<String, Handler> appEndpoints = new LinkedHashMap<>();
    private final Set<String> openEndpoints = Set.of("/app/wmAgreement", "/app/userAuthStatus");
    /** Article likes "user>article"; guarded by itself. */
    private final Set<String> articleLikes = new LinkedHashSet<>();

    private StubServer(Seed seed, HttpServer http, ExecutorService pool) {
        this.seed = seed;
        this.http = http;
        this.pool = pool;
        for (User u : seed.users) {
            usersById.put(u.id, u);
            if (u.token != null) usersByToken.put(u.token, u);
        }
        for (int[] f : seed.follows) follows.add(f[0] + ">" + f[1]);
        for (int[] l : seed.articleLikes) articleLikes.add(l[0] + ">" + l[1]);

        appEndpoints.put("/app/fensilsit", this::fansList);
        appEndpoints.put("/app/appguanzhuandfensi", this::followOrUnfollow);
        appEndpoints.put("/app/getRechargeAmountList", this::rechargeList);
        appEndpoints.put("/app/alipay_diamondRecharge", this::alipayRecharge);
        appEndpoints.put("/app/h5WxPay", this::wxH5Pay);
        appEndpoints.put("/app/wmAgreement", this::agreement);
        appEndpoints.put("/app/getOtherUserData", this::otherUserData);
        appEndpoints.put("/app/getUserOnLine", this::userOnline);
        appEndpoints.put("/app/getTgiftQiang", this::giftWall);
        appEndpoints.put("/app/userAuthStatus", this::authStatus);
        appEndpoints.put("/app/articleList", this::articleList);
        appEndpoints.put("/app/articleLike", (me, p) -> likeArticle(me, p, true));
        appEndpoints.put("/app/articleUnlike", (me, p) -> likeArticle(me, p, false));
        appEndpoints.put("/app/getRoomDetail", (me, p) -> roomDetail(room(p), me));
        appEndpoints.put("/app/getYuyinRoomImgList", this::roomImageList);
        appEndpoints.put("/app/getRoomAllCat", (me, p) -> Map.of("list", seed.roomTypes));
        appEndpoints.put("/app/uproomname", this::renameRoom);
        appEndpoints.put("/app/roompass", this::roomPassword);
        appEndpoints.put("/app/roomkauiguan_liwu", (me, p) -> roomSwitch(me, p, true));
        appEndpoints.put("/app/roomkauiguan_tishi", (me, p) -> roomSwitch(me, p, false));
        appEndpoints.put("/app/uproomtype", this::roomType);
        appEndpoints.put("/app/uproombeijing", this::roomBackground);
        appEndpoints.put("/app/delroomimg", this::deleteRoomImage);
        appEndpoints.put("/app/uproombj", this::uploadRoomImage);
        appEndpoints.put("/app/uproomimg", this::roomCover);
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

    /** A room's details as its owner sees them (null when there is no such room). */
    public Map<String, Object> room(int roomId) {
        for (Room r : seed.rooms) {
            if (r.id == roomId) return roomDetail(r, usersById.get(r.userId));
        }
        return null;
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

    private User user(Map<String, String> p, String key) {
        User u = usersById.get(intParam(p, key, -1));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private Object otherUserData(User me, Map<String, String> p) {
        User u = user(p, "userid");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("nick", u.nick);
        m.put("pic", u.icon);
        m.put("sex", u.sex);
        m.put("usercode", u.usercode);
        m.put("definition", u.definition);
        m.put("xingxiang", u.photos);
        if (u.circle != null) {
            m.put("minGroupId", u.circle.get("id"));
            m.put("minGroupName", u.circle.get("name"));
            m.put("trendsNum", u.circle.get("trendsNum"));
            m.put("groupHeads", u.circle.get("heads"));
            m.put("isJoin", u.circle.get("isJoin"));
        }
        return m;
    }

    private Object userOnline(User me, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (String id : p.getOrDefault("ids", "").split(",")) {
            User u = usersById.get(intParam(Map.of("id", id.trim()), "id", -1));
            if (u != null) list.add(Map.of("onlinestatus", u.onlinestatus, "region", u.region == null ? "" : u.region));
        }
        return list;
    }

    private Object giftWall(User me, Map<String, String> p) {
        User u = user(p, "userid");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("giftList", u.gifts);
        m.put("age", u.age);
        m.put("xueli", u.xueli);
        m.put("address", u.address);
        m.put("nianshouru", u.nianshouru);
        m.put("xingzuo", u.xingzuo);
        m.put("shengao", u.shengao);
        m.put("zhiye", u.zhiye);
        m.put("accountNumber", u.accountNumber);
        return m;
    }

    private Object authStatus(User me, Map<String, String> p) {
        return user(p, "userId").auths;
    }

    /** otherId's articles (the viewer's own when empty), newest first, paged by page/pageSize. */
    private Object articleList(User me, Map<String, String> p) {
        String other = p.getOrDefault("otherId", "");
        int owner = other.isEmpty() ? me.id : user(p, "otherId").id;
        int page = Math.max(1, intParam(p, "page", 1));
        int size = Math.max(1, intParam(p, "pageSize", 20));
        List<Object> rows = new ArrayList<>();
        List<Article> mine = seed.articles.stream().filter(a -> a.userId == owner).toList();
        for (Article a : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("headline", a.headline);
            m.put("content", a.content);
            m.put("image1", a.image1 == null ? "" : url() + a.image1);
            m.put("createTime", a.createTime);
            m.put("commentNum", a.commentNum);
            m.put("browseCount", a.browseCount);
            synchronized (articleLikes) {
                m.put("laudCount", articleLikes.stream().filter(l -> l.endsWith(">" + a.id)).count());
                m.put("action", articleLikes.contains(me.id + ">" + a.id) ? 1 : 0);
            }
            rows.add(m);
        }
        return rows;
    }

    private Object likeArticle(User me, Map<String, String> p, boolean like) {
        int id = intParam(p, "id", -1);
        if (seed.articles.stream().noneMatch(a -> a.id == id)) throw new Fail("文章不存在");
        synchronized (articleLikes) {
            boolean changed = like ? articleLikes.add(me.id + ">" + id) : articleLikes.remove(me.id + ">" + id);
            if (!changed) throw new Fail(like ? "已经点过赞了" : "还没有点赞");
        }
        return null;
    }

    private Room room(Map<String, String> p) {
        int id = intParam(p, "roomid", -1);
        for (Room r : seed.rooms) {
            if (r.id == id) return r;
        }
        throw new Fail("房间不存在");
    }

    /** 1: the room's owner; 2: one of its admins; 3: anyone else. */
    private static int roomRole(Room r, User u) {
        return u.id == r.userId ? 1 : r.admins.contains(u.id) ? 2 : 3;
    }

    /** The room of roomid, when me may change its settings (its owner or an admin). */
    private Room editableRoom(User me, Map<String, String> p) {
        Room r = room(p);
        if (roomRole(r, me) == 3) throw new Fail("暂无权限");
        return r;
    }

    private String absolute(String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("/") ? url() + path : path;
    }

    private synchronized Map<String, Object> roomDetail(Room r, User me) {
        User owner = usersById.get(r.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("roomname", r.roomname);
        m.put("roomcode", r.roomcode);
        m.put("roomimg", absolute(r.roomimg));
        m.put("roombeiimgid", r.roombeiimgid);
        m.put("roombeiimg", seed.roomImages.stream().filter(i -> i.id == r.roombeiimgid).map(i -> absolute(i.url)).findFirst().orElse(""));
        m.put("roomnotice", r.roomnotice);
        m.put("roompass", r.roompass);
        m.put("passstate", r.passstate);
        m.put("gifteffects", r.gifteffects);
        m.put("intoroomstate", r.intoroomstate);
        m.put("xingzhi", r.xingzhi);
        m.put("typeid", r.typeid);
        m.put("onlinenum", r.onlinenum);
        m.put("roomrole", roomRole(r, me));
        m.put("pic", absolute(owner.icon));
        m.put("nick", owner.nick);
        m.put("tengxuncode", String.valueOf(owner.id));
        return m;
    }

    /** The app's backgrounds and the ones the user uploaded. */
    private synchronized Object roomImageList(User me, Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (RoomImage i : seed.roomImages) {
            if (i.userId == 0 || i.userId == me.id) rows.add(roomImageRow(i));
        }
        return rows;
    }

    private Map<String, Object> roomImageRow(RoomImage i) {
        return Map.of("id", i.id, "url", absolute(i.url), "leixing", i.userId == 0 ? 1 : 2);
    }

    private synchronized Object renameRoom(User me, Map<String, String> p) {
        Room r = editableRoom(me, p);
        String name = p.getOrDefault("roomname", "").trim();
        if (name.isEmpty()) throw new Fail("请输入房间标题");
        r.roomname = name;
        return new Reply(0, "修改成功", null);
    }

    /** leixing 1 sets the password pass (4 characters at least), 2 removes it. */
    private synchronized Object roomPassword(User me, Map<String, String> p) {
        Room r = editableRoom(me, p);
        switch (p.getOrDefault("leixing", "")) {
            case "1" -> {
                String pass = p.getOrDefault("pass", "");
                if (pass.length() < 4) throw new Fail("房间密码不能少于4位");
                r.passstate = 1;
                r.roompass = pass;
                return new Reply(0, "房间密码已设置", null);
            }
            case "2" -> {
                r.passstate = 2;
                r.roompass = "";
                return new Reply(0, "房间密码已关闭", null);
            }
            default -> throw new Fail("leixing must be 1 (on) or 2 (off)");
        }
    }

    /** Gift effects (gift) or the enter-room notice: leixing 1 on, 2 off. */
    private synchronized Object roomSwitch(User me, Map<String, String> p, boolean gift) {
        Room r = editableRoom(me, p);
        int state = intParam(p, "leixing", -1);
        if (state != 1 && state != 2) throw new Fail("leixing must be 1 (on) or 2 (off)");
        if (gift) r.gifteffects = state;
        else r.intoroomstate = state;
        return null;
    }

    private synchronized Object roomType(User me, Map<String, String> p) {
        Room r = editableRoom(me, p);
        int type = intParam(p, "typeid", -1);
        if (seed.roomTypes.stream().noneMatch(t -> t.id == type)) throw new Fail("房间类型不存在");
        r.typeid = type;
        return new Reply(0, "修改成功", null);
    }

    private synchronized Object roomBackground(User me, Map<String, String> p) {
        Room r = editableRoom(me, p);
        int id = intParam(p, "roombeijingid", -1);
        if (seed.roomImages.stream().noneMatch(i -> i.id == id && (i.userId == 0 || i.userId == me.id))) throw new Fail("背景图不存在");
        r.roombeiimgid = id;
        return new Reply(0, "背景已更换", null);
    }

    /** Only a background the user uploaded can be deleted. */
    private synchronized Object deleteRoomImage(User me, Map<String, String> p) {
        int id = intParam(p, "roomimgid", -1);
        RoomImage img = seed.roomImages.stream().filter(i -> i.id == id).findFirst().orElseThrow(() -> new Fail("背景图不存在"));
        if (img.userId != me.id) throw new Fail("不能删除该背景");
        seed.roomImages.remove(img);
        return new Reply(0, "删除成功", null);
    }

    /** A new background of the user, from the multipart file part "image". */
    private synchronized Object uploadRoomImage(User me, Map<String, String> p) {
        RoomImage img = new RoomImage();
        img.url = uploaded(p, "image");
        img.id = roomImageSeq.incrementAndGet();
        img.userId = me.id;
        seed.roomImages.add(img);
        return new Reply(0, "上传成功", roomImageRow(img));
    }

    private synchronized Object roomCover(User me, Map<String, String> p) {
        Room r = editableRoom(me, p);
        r.roomimg = uploaded(p, "image");
        return new Reply(0, "封面已更换", null);
    }

    /** The served path of the file uploaded in part name. */
    private String uploaded(Map<String, String> p, String name) {
        String path = p.get(name);
        if (path == null || !uploads.containsKey(path)) throw new Fail("请选择图片");
        return path;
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
            if (uploads.containsKey(path)) {
                String name = path.toLowerCase();
                sendBytes(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", uploads.get(path));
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

    /**
     * Query string + form body + JSON object body + multipart form, merged (body wins). A
     * multipart file part is kept in memory and served; its parameter is the path it is served at.
     */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] raw = ex.getRequestBody().readAllBytes();
        if (raw.length == 0) return p;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String body = new String(raw, StandardCharsets.UTF_8);
        if (type.contains("application/x-www-form-urlencoded")) {
            parseForm(body, p);
        } else if (type.contains("multipart/form-data") && type.contains("boundary=")) {
            String boundary = ex.getRequestHeaders().getFirst("Content-Type").replaceFirst("(?i).*boundary=\"?([^\";]+).*", "$1");
            parseMultipart(new String(raw, StandardCharsets.ISO_8859_1), boundary, p);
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

    /** body holds the raw bytes one char each (ISO-8859-1), so file parts keep their bytes. */
    private void parseMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                String path = "/upload/" + uploadSeq.incrementAndGet() + "/" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                uploads.put(path, bytes);
                into.put(name.group(1), path);
            } else {
                into.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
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
