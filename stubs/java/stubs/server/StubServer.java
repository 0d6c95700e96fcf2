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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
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
import java.util.stream.Collectors;

public final class StubServer {

    // ---------------------------------------------------------------- seed shape (seed.json)

    static final class Seed {
        List<User> users = new ArrayList<>();
        List<int[]> follows = new ArrayList<>();
        Recharge recharge = new Recharge();
        String agreement = "";
        List<Article> articles = new ArrayList<>();
        /** Provinces with their cities and districts, as the city picker takes them. */
        List<Object> cities = new ArrayList<>();
        /** Industries with their jobs. */
        List<Object> works = new ArrayList<>();
        List<int[]> articleLikes = new ArrayList<>();
        Invite invite = new Invite();
        List<Circle> circles = new ArrayList<>();
        List<Post> circlePosts = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        List<Room> rooms = new ArrayList<>();
        List<RoomType> roomTypes = new ArrayList<>();
        List<RoomImage> roomImages = new ArrayList<>();
        /** Hearts (心动) already sent, [from, to]: the sender's private chat with the other is open. */
        List<int[]> beckonings = new ArrayList<>();
        List<Gift> gifts = new ArrayList<>();
        List<RedPack> redPacks = new ArrayList<>();
        /** Words the text check refuses, and the diamonds a destiny-pool reply costs one who is not VIP. */
        List<String> bannedWords = new ArrayList<>();
        int replyFee;
        /** Each user's quick phrases in the chat. */
        List<QuickPhrase> quickPhrases = new ArrayList<>();
    }

    /** A phrase userId keeps to send in chats with one tap. */
    static final class QuickPhrase {
        int id;
        int userId;
        String content;
    }

    /** A gift and its price in the sender's balance (yue). */
    static final class Gift {
        int id;
        String name;
        int price;
    }

    /**
     * A red packet (a group's, or a chat's for one taker): price diamonds shared by count takers. takers are [userId, diamonds, state]:
     * state 2 taken (packetsType 2), 3 awaiting the sender's confirmation (other types).
     */
    static final class RedPack {
        int id;
        int userId;
        String content;
        int packetsType;
        int price;
        int count;
        List<int[]> takers = new ArrayList<>();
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
        /** Voice signature: review status (2 passed, 1 in review, 0 none), file and length. */
        int voiceStatus;
        String voiceUrl;
        int voiceSeconds;
        /** What unlocking this user's WeChat costs. */
        int wechatMoney;
        /** 0: may not be kicked out of a room. */
        int kickOut = 1;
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

    /** A voice or video room; its owner (userId) and admins may change its settings; its IM group id is the owner's id. */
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
        List<Integer> admins = new ArrayList<>();
        /** A voice room's seats; the users chat-muted (banned) in the room; its fans club. */
        int seatnum;
        List<Integer> banned = new ArrayList<>();
        List<Integer> fans = new ArrayList<>();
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

    /** The invite centre: its rule text, who invited whom, and the coins invitees earned their inviters. */
    static final class Invite {
        String rule = "";
        List<Member> members = new ArrayList<>();
        List<Income> incomes = new ArrayList<>();
    }

    /** A user's invite data: own code and phone, bound email and inviter (0: none), may export records. */
    static final class Member {
        int id;
        String code;
        String phone;
        String email;
        int inviter;
        String bound;
        int exportAuth;
    }

    /** Coins that user {@code from} earned user {@code to}, {@code daysAgo} days before today. */
    static final class Income {
        int from;
        int to;
        String coins;
        int daysAgo;
    }

    /** A circle (type 1) or shop group (type 2); members are [userId, state]: 2 joined, 1 applied. */
    static final class Circle {
        int id;
        String shortId;
        int type;
        String name;
        String head;
        String content;
        int ownerId;
        int isMoney;
        String nanMoney;
        String nvMoney;
        List<int[]> members = new ArrayList<>();
        List<Integer> online = new ArrayList<>();
        Jackpot jackpot;
        List<SignIn> signIns = new ArrayList<>();
        /** Settings: share posts, show the circle (1 on, 2 off), online list and sign-ins visible (1/0). */
        int isShare;
        int isExplicit;
        int isOnlineLook;
        int isSignLook;
        /** Paid join (isMoney 2) price and cycle; guard state (1 on, 2 off) and prices; WeChat unlock (1/2). */
        String moneyNum;
        int cycleNum;
        int guardState;
        String vipMonth;
        String vipYear;
        String vipEternity;
        int isLookWechat;
        List<Visit> visitors = new ArrayList<>();
    }

    static final class Visit {
        int userId;
        String time;
    }

    static final class Jackpot {
        int taskType;
        int visitNum;
        int surplusDia;
        int receiveDia;
        int manDia;
        int woManDia;
    }

    /** A sign-in post; likes holds the ids of the users who like it. */
    static final class SignIn {
        int id;
        int userId;
        String content;
        List<Integer> likes = new ArrayList<>();
        int isTop;
        int isEssence;
        /** Detail: paid content (isMoney 1, price money; images past the first isMoneyimageNum locked), buyers, browses, comments. */
        String title;
        String image;
        String video;
        String voice;
        int voiceTime;
        int isMoney;
        String money;
        int isMoneyimageNum;
        List<Integer> buyers = new ArrayList<>();
        int browseCount;
        List<Comment> comments = new ArrayList<>();
    }

    /** A comment on a post (a reply when replyId is set); likes holds the ids of the users who like it. */
    static final class Comment {
        int id;
        int userId;
        String content;
        String image;
        int replyId;
        String createTime;
        List<Integer> likes = new ArrayList<>();
    }

    /** A post in a circle; likes holds the ids of the users who like it. */
    static final class Post {
        int id;
        int circleId;
        int userId;
        String content;
        /** When it was posted, and its pictures (paths on this server). */
        String time;
        List<String> images = new ArrayList<>();
        List<Integer> likes = new ArrayList<>();
        int comments;
    }

    /** An unpaid (or later paid) order to join a paid shop group. */
    record JoinOrder(String orderNo, int userId, int circleId, String money, String channel, boolean paid) {}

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
    private static final int INVITE_PAGE_SIZE = 5;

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
    /** Uploaded files by the path they are served at. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadSeq = new AtomicInteger();
    private final AtomicInteger roomImageSeq = new AtomicInteger(1000);
    /** Hearts (心动) sent, "from>to"; guarded by itself. */
    private final Set<String> beckonings = new LinkedHashSet<>();

    private final Map<String, Handler> appEndpoints = new LinkedHashMap<>();
    private final Set<String> openEndpoints = Set.of("/app/wmAgreement", "/app/userAuthStatus", "/app/circleBrowse");
    /** Article likes "user>article"; guarded by itself. */
    private final Set<String> articleLikes = new LinkedHashSet<>();
    /** Endpoints whose caller is named by the userId parameter (the app sends no token to them). */
    private final Set<String> userIdEndpoints = Set.of("/app/groupPreviewDetail", "/app/applyGroupFreeJoin", "/app/applyGroupPayJoin",
            "/app/circleGuardModify", "/app/unlockWchatMoney", "/app/circleVisitor", "/app/groupOpenRedPack", "/app/groupRedPackInfo",
            "/app/circleCommentLaud", "/app/circleCommentLaudCancel");
    /** Circle id -> (user id -> state: 2 joined, 1 applied), insertion-ordered; guarded by itself. */
    private final Map<Integer, Map<Integer, Integer>> memberships = new LinkedHashMap<>();
    private final Map<Integer, Circle> circlesById = new LinkedHashMap<>();
    private final Map<String, JoinOrder> joinOrders = new ConcurrentHashMap<>();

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
        for (int[] b : seed.beckonings) beckonings.add(b[0] + ">" + b[1]);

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
        appEndpoints.put("/app/getMineData", this::mineData);
        appEndpoints.put("/app/updateUserData", this::updateUserData);
        appEndpoints.put("/app/getCityList", (me, p) -> Map.of("list", seed.cities));
        appEndpoints.put("/app/getWorkList", (me, p) -> seed.works);
        appEndpoints.put("/app/articleLike", (me, p) -> likeArticle(me, p, true));
        appEndpoints.put("/app/articleUnlike", (me, p) -> likeArticle(me, p, false));
        appEndpoints.put("/app/inviteList", this::inviteList);
        appEndpoints.put("/app/inviteBindingUser", this::bindInviter);
        appEndpoints.put("/app/inviteBindingEmail", this::bindEmail);
        appEndpoints.put("/app/inviteRecord", this::exportRecord);

        for (Circle c : seed.circles) {
            circlesById.put(c.id, c);
            Map<Integer, Integer> m = new LinkedHashMap<>();
            for (int[] member : c.members) m.put(member[0], member[1]);
            memberships.put(c.id, m);
        }
        appEndpoints.put("/app/circleList", this::circleList);
        appEndpoints.put("/app/circleFindUsers", this::circleFindUsers);
        appEndpoints.put("/app/circleFindDynamics", this::circleFindDynamics);
        appEndpoints.put("/app/updateDongtaiLike", this::likePost);
        appEndpoints.put("/app/groupInfo", this::groupInfo);
        appEndpoints.put("/app/groupPreviewDetail", this::groupPreview);
        appEndpoints.put("/app/applyGroupFreeJoin", this::groupFreeJoin);
        appEndpoints.put("/app/applyGroupPayJoin", this::groupPayJoin);
        appEndpoints.put("/app/groupQuit", this::groupQuit);
        appEndpoints.put("/app/circleUpdate", this::updateCircle);
        appEndpoints.put("/app/circleGuardModify", this::modifyGuard);
        appEndpoints.put("/app/unlockWchatMoney", this::wechatMoney);
        appEndpoints.put("/app/circleVisitor", this::circleVisitors);
        appEndpoints.put("/app/circleSignInInfo", this::signInInfo);
        appEndpoints.put("/app/circleDynamicList", this::signInPosts);
        appEndpoints.put("/app/circleDynamicLaud", this::laudSignIn);
        appEndpoints.put("/app/circleDynamicDelete", this::deleteSignIn);
        appEndpoints.put("/app/circleDynamicTop", (me, p) -> markSignIn(me, p, "isTop"));
        appEndpoints.put("/app/circleDynamicEssence", (me, p) -> markSignIn(me, p, "isEssence"));
        appEndpoints.put("/app/circleDynamicDetail", this::postDetail);
        appEndpoints.put("/app/circleBrowse", this::browsePost);
        appEndpoints.put("/app/circleCommentList", this::postComments);
        appEndpoints.put("/app/circleSendComment", this::sendPostComment);
        appEndpoints.put("/app/circleCommentLaud", (me, p) -> laudComment(me, p, true));
        appEndpoints.put("/app/circleCommentLaudCancel", (me, p) -> laudComment(me, p, false));
        appEndpoints.put("/app/circleDynamicPay", this::payPost);
        appEndpoints.put("/app/getVideoWall", this::videoWall);
        appEndpoints.put("/app/videoCall", this::videoCall);
        appEndpoints.put("/app/getRoomDetail", this::enterRoom);
        // video: the anchor makes a room user an admin, or no longer one
        appEndpoints.put("/app/setRoomAdmin", this::toggleRoomAdmin);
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
        appEndpoints.put("/app/beckoningGift", this::beckoningGift);
        appEndpoints.put("/app/getTdongtai", this::userPosts);
        appEndpoints.put("/app/chatStatus", this::chatStatus);
        appEndpoints.put("/app/sendGift", this::sendGift);
        // gift: the gifts the sheet offers, with their prices
        appEndpoints.put("/app/giftList", (me, p) -> Map.of("giftList", seed.gifts));
        appEndpoints.put("/app/textCheck", this::textCheck);
        appEndpoints.put("/app/textFeeDeduction", this::replyFee);
        appEndpoints.put("/app/ossUpload", (me, p) -> Map.of("url", image(uploaded(p, "file"))));
        appEndpoints.put("/app/groupOpenRedPack", this::openRedPack);
        appEndpoints.put("/app/groupRedPackInfo", (me, p) -> redPackInfo(redPack(p), me));
        appEndpoints.put("/app/sendRedPack", this::sendRedPack);
        appEndpoints.put("/app/quickPhraseList", (me, p) -> seed.quickPhrases.stream().filter(q -> q.userId == me.id)
                .map(q -> Map.of("id", q.id, "content", q.content)).toList());
        // chat: a want-gift recorded (the gift, words and picture asked for from user otherId)
        appEndpoints.put("/app/wantGiftRecord", this::wantGiftRecord);
        // roombase: live rooms (a room user's card, the online count, the fans-club join)
        appEndpoints.put("/app/getRoomUser", this::roomUser);
        appEndpoints.put("/app/getRoomOnline", (me, p) -> Map.of("zaixian", online(room(p))));
        appEndpoints.put("/app/joinRoomFans", this::joinRoomFans);
        // a viewer's room password, checked here: the room details give it to the owner alone
        appEndpoints.put("/app/checkRoomPass", (me, p) -> {
            if (!room(p).roompass.equals(p.get("pass"))) throw new Fail("密码错误");
            return null;
        });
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

    /** 2 joined (or owner), 1 applied, 0 not a member. */
    public int memberState(int circleId, int userId) {
        Circle c = circlesById.get(circleId);
        if (c != null && c.ownerId == userId) return 2;
        synchronized (memberships) {
            return memberships.getOrDefault(circleId, Map.of()).getOrDefault(userId, 0);
        }
    }

    public boolean likes(int userId, int postId) {
        return seed.circlePosts.stream().anyMatch(post -> post.id == postId && likesOf(post).contains(userId));
    }

    /** The join orders made, as "userId>circleId channel paid|unpaid". */
    public List<String> joinOrders() {
        List<String> out = new ArrayList<>();
        for (JoinOrder o : joinOrders.values()) out.add(o.userId() + ">" + o.circleId() + " " + o.channel() + " " + (o.paid() ? "paid" : "unpaid"));
        return out;
    }

    /** A field of a circle as text (e.g. "isShare" -> "1"), null when unset. */
    public synchronized String circleField(int circleId, String name) {
        JsonElement v = GSON.toJsonTree(circlesById.get(circleId)).getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** The ids of a circle's sign-in posts, and of the users who like one. */
    public synchronized List<Integer> signInIds(int circleId) {
        return circlesById.get(circleId).signIns.stream().map(x -> x.id).toList();
    }

    public synchronized List<Integer> signInLikes(int signInId) {
        return new ArrayList<>(signIn(signInId).likes);
    }

    /** A post's comments as "userId>replyId content likes", and how often it was browsed. */
    public synchronized List<String> postComments(int signInId) {
        return signIn(signInId).comments.stream().map(k -> k.userId + ">" + k.replyId + " " + k.content + " " + k.likes).toList();
    }

    public synchronized int browseCount(int signInId) {
        return signIn(signInId).browseCount;
    }

    public int wechatMoney(int userId) {
        return usersById.get(userId).wechatMoney;
    }

    public boolean videoCalled(int fromUserId, int toUserId) {
        synchronized (videoCalls) {
            return videoCalls.contains(fromUserId + ">" + toUserId);
        }
    }

    public String balance(int userId) {
        User u = usersById.get(userId);
        synchronized (u) {
            return u.yue;
        }
    }

    public boolean beckoned(int fromUserId, int toUserId) {
        synchronized (beckonings) {
            return beckonings.contains(fromUserId + ">" + toUserId);
        }
    }

    /** A room's details as its owner sees them (null when there is no such room). */
    /** The user's diamond balance. */
    public synchronized String balanceOf(int userId) {
        return usersById.get(userId).yue;
    }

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
        int target = user(p, "userid").id;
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
        // The order string holds only the order number, amount and subject and has no signature,
        // unlike the signed order strings (with app_id and sign) that Alipay's app payment takes.
        // The order is recorded unpaid, and nothing here ever marks an order paid.
        return new Reply(0, "order_no=" + o.orderNo() + "&total_amount=" + o.money() + "&subject=diamonds", null);
    }

    private Object wxH5Pay(User me, Map<String, String> p) {
        Order o = newOrder(me, p, "W", "wx");
        // mwebUrl leads to this server's /pay/wx page, not to a WeChat Pay H5 checkout. That page
        // only shows the order and its state, so the order stays unpaid.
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

    /** The profile fields every profile answer starts with. */
    private static Map<String, Object> profile(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("nick", u.nick);
        m.put("pic", u.icon);
        m.put("sex", u.sex);
        m.put("usercode", u.usercode);
        m.put("tengxuncode", String.valueOf(u.id));
        return m;
    }

    private Object otherUserData(User me, Map<String, String> p) {
        User u = user(p, "userid");
        Map<String, Object> m = profile(u);
        m.put("definition", u.definition);
        m.put("xingxiang", u.photos == null ? null : Arrays.stream(u.photos.split(",")).map(this::image).collect(Collectors.joining(",")));
        if (u.circle != null) {
            m.put("minGroupId", u.circle.get("id"));
            m.put("minGroupName", u.circle.get("name"));
            m.put("trendsNum", u.circle.get("trendsNum"));
            m.put("groupHeads", image((String) u.circle.get("heads")));
            m.put("isJoin", u.circle.get("isJoin"));
        }
        return m;
    }

    /** The signed-in user's own profile, as the edit screen loads it. */
    private Object mineData(User me, Map<String, String> p) {
        Map<String, Object> m = profile(me);
        m.put("address", me.address);
        m.put("zhiyename", me.zhiye);
        m.put("vipMap", Map.of("isVip", me.vip == null ? "0" : me.vip));
        m.put("userAuthDtoList", List.of(Map.of("authNameEn", "VOICE", "status", me.voiceStatus)));
        m.put("signatureDto", me.voiceUrl == null ? null : Map.of("voiceUrl", url() + me.voiceUrl, "seconds", me.voiceSeconds));
        return m;
    }

    /** type 4 sets the address, 8 the job, to value. */
    private Object updateUserData(User me, Map<String, String> p) {
        String value = p.getOrDefault("value", "").trim();
        if (value.isEmpty()) throw new Fail("内容不能为空");
        switch (p.getOrDefault("type", "")) {
            case "4" -> me.address = value;
            case "8" -> me.zhiye = value;
            default -> throw new Fail("不支持的修改类型");
        }
        return new Reply(0, "修改成功", null);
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
        m.put("giftList", images(u.gifts, "picture"));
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
        return images(user(p, "userId").auths, "logo", "blackLogo");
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

    /** Earnings, rights and links of the signed-in user, and one page of the users they invited of one sex. */
    private Object inviteList(User me, Map<String, String> p) {
        int sex = intParam(p, "gender", 1);
        String search = p.getOrDefault("search", "").trim();
        int page = Math.max(1, intParam(p, "page", 1));
        synchronized (seed.invite) {
            Member mine = member(me.id);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Member m : seed.invite.members) {
                User u = usersById.get(m.id);
                if (m.inviter != me.id || u == null || u.sex != sex) continue;
                if (!search.isEmpty() && !u.nick.contains(search) && !search.equals(String.valueOf(u.id))) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userid", u.id);
                row.put("usernick", u.nick);
                row.put("bindTime", m.bound);
                row.put("income", coins(me.id, u.id, null, null));
                rows.add(row);
            }
            int from = (page - 1) * INVITE_PAGE_SIZE;
            LocalDate today = LocalDate.now();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("todayIncome", coins(me.id, 0, today, today));
            out.put("totalIncome", coins(me.id, 0, null, null));
            out.put("ruleTxt", seed.invite.rule);
            out.put("bindAuth", mine.inviter == 0 ? 1 : 0);
            out.put("fromsAuth", mine.exportAuth);
            out.put("email", mine.email == null ? "" : mine.email);
            out.put("inviteUrlNv", url() + "/invite?code=" + mine.code + "&sex=2");
            out.put("inviteUrlNan", url() + "/invite?code=" + mine.code + "&sex=1");
            out.put("list", from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + INVITE_PAGE_SIZE)));
            return out;
        }
    }

    /** Binds the inviter whose code is given, proven by the last four digits of their phone. */
    private Object bindInviter(User me, Map<String, String> p) {
        String code = p.getOrDefault("usercode", "").trim();
        String phone = p.getOrDefault("phone", "").trim();
        synchronized (seed.invite) {
            Member mine = member(me.id);
            if (mine.inviter != 0) throw new Fail("已绑定邀请人");
            Member inviter = seed.invite.members.stream().filter(m -> code.equalsIgnoreCase(m.code)).findFirst()
                    .orElseThrow(() -> new Fail("邀请码不存在"));
            if (inviter.id == me.id) throw new Fail("不能绑定自己");
            if (phone.length() != 4 || inviter.phone == null || !inviter.phone.endsWith(phone)) throw new Fail("手机号后4位不正确");
            mine.inviter = inviter.id;
            mine.bound = LocalDate.now().toString();
        }
        return new Reply(0, "绑定成功", null);
    }

    private Object bindEmail(User me, Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("邮箱格式不正确");
        synchronized (seed.invite) {
            member(me.id).email = email;
        }
        return new Reply(0, "绑定成功", null);
    }

    /** Sends the income records between two dates (yyyy-MM-dd, both included) to the bound email. */
    private Object exportRecord(User me, Map<String, String> p) {
        LocalDate start, end;
        try {
            start = LocalDate.parse(p.getOrDefault("startDate", "").trim());
            end = LocalDate.parse(p.getOrDefault("endDate", "").trim());
        } catch (DateTimeParseException e) {
            throw new Fail("日期格式不正确");
        }
        if (start.isAfter(end)) throw new Fail("开始时间不能晚于结束时间");
        synchronized (seed.invite) {
            Member mine = member(me.id);
            if (mine.exportAuth != 1) throw new Fail("暂无权限");
            if (mine.email == null || mine.email.isEmpty()) throw new Fail("请先绑定邮箱");
            long n = seed.invite.incomes.stream().filter(i -> i.to == me.id && inRange(i, start, end)).count();
            return new Reply(0, "已导出" + n + "条记录至" + mine.email, null);
        }
    }

    /** The user's invite row, made (with a code from the id) when the seed has none. */
    private Member member(int id) {
        for (Member m : seed.invite.members) if (m.id == id) return m;
        Member m = new Member();
        m.id = id;
        m.code = "A" + (1000 + id);
        seed.invite.members.add(m);
        return m;
    }

    /** Coins earned by user {@code to} (from user {@code from}, or anyone when 0), between the dates when given. */
    private String coins(int to, int from, LocalDate start, LocalDate end) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Income i : seed.invite.incomes) {
            if (i.to == to && (from == 0 || i.from == from) && (start == null || inRange(i, start, end))) sum = sum.add(new BigDecimal(i.coins));
        }
        return sum.stripTrailingZeros().toPlainString();
    }

    private static boolean inRange(Income i, LocalDate start, LocalDate end) {
        LocalDate day = LocalDate.now().minusDays(i.daysAgo);
        return !day.isBefore(start) && !day.isAfter(end);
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
        User to = user(p, "userid");
        if (to.id == me.id) throw new Fail("不能和自己视频通话");
        synchronized (videoCalls) {
            videoCalls.add(me.id + ">" + to.id);
        }
        return new Reply(0, "正在呼叫" + to.nick, Map.of("userid", to.id));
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

    // video: the room owner's admin switch; data is the user's new role in the room
    private synchronized Object toggleRoomAdmin(User me, Map<String, String> p) {
        Room r = room(p);
        if (roomRole(r, me) != 1) throw new Fail("暂无权限");
        User u = user(p, "userid");
        if (!r.admins.remove((Integer) u.id)) r.admins.add(u.id);
        return String.valueOf(roomRole(r, u));
    }

    private String absolute(String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("/") ? url() + path : path;
    }

    /** The members of the room's IM group (0 while it is not open), asked of IM as the app's server does. */
    private static int online(Room r) {
        int[] count = {0};
        com.tencent.imsdk.v2.V2TIMManager.getGroupManager().getGroupOnlineMemberCount(String.valueOf(r.userId), new com.tencent.imsdk.v2.V2TIMValueCallback<>() {
            @Override
            public void onSuccess(Integer n) {
                count[0] = n;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return count[0];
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
        if (r.userId == me.id) m.put("roompass", r.roompass);
        m.put("passstate", r.passstate);
        m.put("gifteffects", r.gifteffects);
        m.put("intoroomstate", r.intoroomstate);
        m.put("xingzhi", r.xingzhi);
        m.put("typeid", r.typeid);
        m.put("onlinenum", online(r));
        m.put("roomrole", roomRole(r, me));
        m.put("pic", absolute(owner.icon));
        m.put("nick", owner.nick);
        m.put("tengxuncode", String.valueOf(owner.id));
        m.put("isfensi", r.fans.contains(me.id) ? 1 : 2);
        m.put("seatnum", r.seatnum);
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

    // ---------------------------------------------------------------- roombase: live rooms

    /** User id -> the IM group (owner's id) of the room whose details the user asked for last. */
    private final Map<Integer, Integer> lastRooms = new ConcurrentHashMap<>();

    /** The room's details, with the IM group of the room the caller was in before (0: none). */
    private Object enterRoom(User me, Map<String, String> p) {
        Room r = room(p);
        Map<String, Object> m = roomDetail(r, me);
        m.put("lastroomtxcode", lastRooms.getOrDefault(me.id, 0));
        lastRooms.put(me.id, r.userId);
        return m;
    }

    /** A user's card in a room: the caller's follow (1 yes, 2 no), the user's role, chat mute (1/2) and kick guard. */
    private synchronized Object roomUser(User me, Map<String, String> p) {
        Room r = room(p);
        User u = user(p, "userid");
        Map<String, Object> m = profile(u);
        m.put("pic", image(u.icon));
        m.put("tengxuncode", String.valueOf(u.id));
        m.put("roomrole", roomRole(r, u));
        m.put("guanzhuState", follows(me.id, u.id) ? 1 : 2);
        m.put("isjinyan", r.banned.contains(u.id) ? 1 : 2);
        m.put("kickOut", u.kickOut);
        m.put("fansnumall", usersById.keySet().stream().filter(id -> follows(id, u.id)).count());
        m.put("guanzhu", usersById.keySet().stream().filter(id -> follows(u.id, id)).count());
        return m;
    }

    /** Whether the user is in the room's fans club. */
    public synchronized boolean isFan(int roomId, int userId) {
        return room(Map.of("roomid", String.valueOf(roomId))).fans.contains(userId);
    }

    private synchronized Object joinRoomFans(User me, Map<String, String> p) {
        Room r = room(p);
        if (!r.fans.contains(me.id)) r.fans.add(me.id);
        return new Reply(0, "加入成功", null);
    }

    // ---------------------------------------------------------------- circles and shop groups

    /** type 1: the circles userId is in (joined, applied or owned), pageSize a page. */
    private Object circleList(User me, Map<String, String> p) {
        int userId = intParam(p, "userId", me.id);
        if (intParam(p, "type", 1) != 1) throw new Fail("type must be 1 (my circles)");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Circle c : circlesById.values()) {
            int state = memberState(c.id, userId);
            if (state == 0) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("shortId", c.shortId);
            m.put("type", c.type);
            m.put("minGroupName", c.name);
            m.put("groupHeads", image(c.head));
            m.put("isJoin", state);
            m.put("isMoney", c.isMoney);
            rows.add(m);
        }
        return page(rows, p, 20);
    }

    /** Users (other than the caller) who have joined a circle, by id. */
    private Object circleFindUsers(User me, Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : usersById.values()) {
            if (u.id == me.id || circlesById.keySet().stream().noneMatch(id -> memberState(id, u.id) == 2)) continue;
            rows.add(Map.of("userId", u.id, "nick", u.nick, "pic", image(u.icon)));
        }
        return page(rows, p, PAGE_SIZE);
    }

    /** Every circle's posts, newest first. */
    private Object circleFindDynamics(User me, Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Post> posts = new ArrayList<>(seed.circlePosts);
        posts.sort((a, b) -> b.id - a.id);
        for (Post post : posts) {
            Circle c = circlesById.get(post.circleId);
            List<Integer> likes = likesOf(post);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", post.id);
            m.put("usernick", usersById.get(post.userId).nick);
            m.put("content", post.content);
            m.put("circleName", c.name);
            m.put("lon", c.id);
            m.put("isJoin", memberState(c.id, me.id) == 2 ? 2 : 1);
            m.put("dzstate", likes.contains(me.id) ? 1 : 2);
            m.put("givenum", likes.size());
            m.put("commentnum", post.comments);
            rows.add(m);
        }
        return page(rows, p, PAGE_SIZE);
    }

    /** type 1 likes the post dongtaiId, type 2 takes the like back. */
    private Object likePost(User me, Map<String, String> p) {
        int postId = intParam(p, "dongtaiId", -1);
        Post post = seed.circlePosts.stream().filter(x -> x.id == postId).findFirst().orElseThrow(() -> new Fail("动态不存在"));
        String type = p.getOrDefault("type", "");
        if (!type.equals("1") && !type.equals("2")) throw new Fail("type must be 1 (like) or 2 (unlike)");
        synchronized (post) {
            post.likes.remove(Integer.valueOf(me.id));
            if (type.equals("1")) post.likes.add(me.id);
        }
        return new Reply(0, type.equals("1") ? "点赞成功" : "已取消点赞", null);
    }

    /** Sends user userid a heart (心动); after it the two may chat. */
    private Object beckoningGift(User me, Map<String, String> p) {
        User u = user(p, "userid");
        synchronized (beckonings) {
            beckonings.add(me.id + ">" + u.id);
        }
        return new Reply(0, "心动成功", null);
    }

    /** Page pageno of user userid's posts, newest first. */
    private Object userPosts(User me, Map<String, String> p) {
        User u = user(p, "userid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post post : seed.circlePosts) {
            if (post.userId != u.id) continue;
            List<Integer> likes = likesOf(post);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", post.id);
            m.put("userid", u.id);
            m.put("nick", u.nick);
            m.put("pic", image(u.icon));
            m.put("sex", u.sex);
            m.put("definition", u.definition);
            m.put("tengxuncode", String.valueOf(u.id));
            m.put("message", post.content);
            m.put("fabuTime", post.time);
            m.put("imageList", post.images.stream().map(this::image).toList());
            m.put("givenum", likes.size());
            m.put("commentnum", post.comments);
            m.put("dzstate", likes.contains(me.id) ? 1 : 2);
            m.put("isBeckoning", beckoned(me.id, u.id) ? 1 : 0);
            rows.add(0, m);
        }
        int from = (Math.max(1, intParam(p, "pageno", 1)) - 1) * PAGE_SIZE;
        return from >= rows.size() ? List.of() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    /** Whether the caller's private chat with the IM user tengxuncode (a user id) is open: after a heart. */
    private Object chatStatus(User me, Map<String, String> p) {
        return Map.of("isOpen", beckoned(me.id, user(p, "tengxuncode").id));
    }

    /**
     * Sends gift giftid to user touserid, paid from the caller's balance; 1002 when it is too low.
     * money: what the gift brings its receiver (its price).
     */
    private Object sendGift(User me, Map<String, String> p) {
        User to = user(p, "touserid");
        int giftId = intParam(p, "giftid", -1);
        Gift gift = seed.gifts.stream().filter(g -> g.id == giftId).findFirst().orElseThrow(() -> new Fail("礼物不存在"));
        synchronized (me) {
            BigDecimal left = new BigDecimal(me.yue == null ? "0" : me.yue).subtract(BigDecimal.valueOf(gift.price));
            if (left.signum() < 0) return new Reply(1002, "余额不足", null);
            me.yue = left.toPlainString();
        }
        return new Reply(0, "已送给" + to.nick, Map.of("money", gift.price));
    }

    private Object groupInfo(User me, Map<String, String> p) {
        Circle c = byShortId(p.get("shortId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("shortId", c.shortId);
        m.put("minGroupName", c.name);
        m.put("groupHeads", image(c.head));
        m.put("content", c.content);
        m.put("isJoin", memberState(c.id, me.id) == 2 ? 2 : 1);
        m.put("isMoney", c.isMoney);
        m.put("nanMoney", c.nanMoney);
        m.put("nvMoney", c.nvMoney);
        return m;
    }

    /** The members (with who is online), the prize pool and a page of sign-ins of societyId. */
    private Object groupPreview(User me, Map<String, String> p) {
        Circle c = circlesById.get(intParam(p, "societyId", -1));
        if (c == null) throw new Fail("店铺不存在");
        List<Map<String, Object>> users = new ArrayList<>();
        for (User u : usersById.values()) {
            if (memberState(c.id, u.id) != 2) continue;
            users.add(Map.of("userId", u.id, "nick", u.nick, "pic", image(u.icon), "onlinestatus", c.online.contains(u.id) ? 1 : 0));
        }
        Map<String, Object> jackpot = null;
        if (c.jackpot != null) {
            jackpot = new LinkedHashMap<>();
            jackpot.put("taskType", c.jackpot.taskType);
            jackpot.put("visitNum", c.jackpot.visitNum);
            jackpot.put("signinNum", c.signIns.size());
            jackpot.put("onlineNum", c.online.size());
            jackpot.put("surplusDia", c.jackpot.surplusDia);
            jackpot.put("receiveDia", c.jackpot.receiveDia);
            jackpot.put("manDia", c.jackpot.manDia);
            jackpot.put("woManDia", c.jackpot.woManDia);
        }
        List<Map<String, Object>> signIns = new ArrayList<>();
        for (SignIn s : c.signIns) signIns.add(Map.of("nick", usersById.get(s.userId).nick, "content", s.content));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("allGroupUser", users);
        m.put("rongMinGroupJackpot", jackpot);
        m.put("signInList", page(signIns, p, PAGE_SIZE));
        return m;
    }

    private Object groupFreeJoin(User me, Map<String, String> p) {
        Circle c = byShortId(p.get("shortId"));
        if (price(c, me).signum() > 0) throw new Fail("该店铺需付费加入");
        join(c, me, 2);
        return new Reply(0, "已加入", null);
    }

    /** type 1: a WeChat order (its fields), type 2: an Alipay order (its string); both unpaid. */
    private Object groupPayJoin(User me, Map<String, String> p) {
        Circle c = byShortId(p.get("shortId"));
        if (memberState(c.id, me.id) == 2) throw new Fail("你已加入该店铺");
        BigDecimal money = price(c, me);
        if (money.signum() <= 0) throw new Fail("该店铺免费加入");
        String channel = switch (p.getOrDefault("type", "")) {
            case "1" -> "wx";
            case "2" -> "alipay";
            default -> throw new Fail("type must be 1 (WeChat) or 2 (Alipay)");
        };
        String orderNo = "J" + orderSeq.incrementAndGet();
        joinOrders.put(orderNo, new JoinOrder(orderNo, me.id, c.id, money.toPlainString(), channel, false));
        // An unsigned Alipay order string, as in alipayRecharge. The join order stays unpaid, so
        // paying never makes the user a member here.
        if (channel.equals("alipay")) return "order_no=" + orderNo + "&total_amount=" + money.toPlainString() + "&subject=join";
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("partnerid", "stub");
        // prepayid is the local order number, and sign is a hex hash of the map's text. WeChat
        // Pay's app payment needs a prepay id from its own order API and a signature made with the
        // merchant key, so the client cannot complete this payment.
        wx.put("prepayid", orderNo);
        wx.put("package", "Sign=WXPay");
        wx.put("noncestr", Integer.toHexString(orderNo.hashCode()));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("sign", Integer.toHexString(wx.toString().hashCode()));
        return wx;
    }

    private Object groupQuit(User me, Map<String, String> p) {
        Circle c = circlesById.get(intParam(p, "societyId", -1));
        if (c == null) throw new Fail("店铺不存在");
        if (c.ownerId == me.id) throw new Fail("店主不能退出店铺");
        synchronized (memberships) {
            if (memberships.get(c.id).remove(me.id) == null) throw new Fail("你不在该店铺中");
        }
        return new Reply(0, "已退出店铺", null);
    }

    /** Saves the settings a circle bean carries (its id names the circle); only the owner may. */
    private synchronized Object updateCircle(User me, Map<String, String> p) {
        Circle c = ownCircle(me, intParam(p, "id", -1));
        int isMoney = intParam(p, "isMoney", c.isMoney);
        if (isMoney == 2 && !price(p.get("moneyNum"), true)) throw new Fail("请输入正确的加入价格");
        c.isMoney = isMoney;
        if (isMoney == 2) c.moneyNum = p.get("moneyNum").trim();
        c.cycleNum = intParam(p, "cycleNum", c.cycleNum);
        c.isShare = intParam(p, "isShare", c.isShare);
        c.isExplicit = intParam(p, "isExplicit", c.isExplicit);
        c.isOnlineLook = intParam(p, "isOnlineLook", c.isOnlineLook);
        c.isSignLook = intParam(p, "isSignLook", c.isSignLook);
        c.isLookWechat = intParam(p, "isLookWechat", c.isLookWechat);
        return new Reply(0, "修改成功", null);
    }

    /** guardState 1 on, 2 off; each price empty or a number. */
    private synchronized Object modifyGuard(User me, Map<String, String> p) {
        Circle c = ownCircle(me, intParam(p, "groupId", -1));
        int state = intParam(p, "guardState", 0);
        if (state != 1 && state != 2) throw new Fail("guardState must be 1 (on) or 2 (off)");
        List<String> prices = List.of(p.getOrDefault("vipMonth", ""), p.getOrDefault("vipYear", ""), p.getOrDefault("vipEternity", ""));
        if (prices.stream().anyMatch(x -> !x.isBlank() && !price(x, false))) throw new Fail("守护价格格式不正确");
        c.guardState = state;
        c.vipMonth = prices.get(0);
        c.vipYear = prices.get(1);
        c.vipEternity = prices.get(2);
        return new Reply(0, "修改成功", null);
    }

    private Object wechatMoney(User me, Map<String, String> p) {
        int money = intParam(p, "money", -1);
        if (money < 0) throw new Fail("请输入正确的解锁价格");
        me.wechatMoney = money;
        return new Reply(0, "设置成功", null);
    }

    /** Who visited groupId, latest first. */
    private synchronized Object circleVisitors(User me, Map<String, String> p) {
        Circle c = circlesById.get(intParam(p, "groupId", -1));
        if (c == null) throw new Fail("圈子不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Visit v : c.visitors) {
            User u = usersById.get(v.userId);
            rows.add(0, Map.of("userId", u.id, "nick", u.nick, "pic", image(u.icon), "time", v.time));
        }
        return page(rows, p, 20);
    }

    private synchronized Object signInInfo(User me, Map<String, String> p) {
        Circle c = circlesById.get(intParam(p, "groupId", -1));
        if (c == null) throw new Fail("圈子不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("signInCount", c.signIns.size());
        m.put("memberCount", (int) usersById.keySet().stream().filter(id -> memberState(c.id, id) == 2).count());
        m.put("mySignInCount", (int) c.signIns.stream().filter(x -> x.userId == me.id).count());
        return m;
    }

    /** trendsLabel 签到: the circle's sign-in posts, latest first. */
    private synchronized Object signInPosts(User me, Map<String, String> p) {
        Circle c = circlesById.get(intParam(p, "groupId", -1));
        if (c == null) throw new Fail("圈子不存在");
        if (!"签到".equals(p.get("trendsLabel"))) throw new Fail("only 签到 posts are kept here");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (SignIn x : c.signIns) {
            User u = usersById.get(x.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", x.id);
            m.put("userId", u.id);
            m.put("nick", u.nick);
            m.put("headImage", image(u.icon));
            m.put("content", x.content);
            m.put("laudCount", x.likes.size());
            m.put("action", x.likes.contains(me.id) ? 1 : 0);
            m.put("isTop", x.isTop);
            m.put("isEssence", x.isEssence);
            rows.add(0, m);
        }
        return page(rows, p, PAGE_SIZE);
    }

    /** type 1 likes the sign-in post dynamicId (answering its action, 1), type 2 takes it back. */
    private synchronized Object laudSignIn(User me, Map<String, String> p) {
        SignIn x = signIn(intParam(p, "dynamicId", -1));
        int type = intParam(p, "type", 0);
        if (type != 1 && type != 2) throw new Fail("type must be 1 (like) or 2 (unlike)");
        x.likes.remove(Integer.valueOf(me.id));
        if (type == 1) x.likes.add(me.id);
        return new Reply(0, type == 1 ? "点赞成功" : "已取消点赞", type == 1 ? 1 : null);
    }

    /** Its author or the circle's owner may delete a sign-in post. */
    private synchronized Object deleteSignIn(User me, Map<String, String> p) {
        SignIn x = signIn(intParam(p, "dynamicId", -1));
        Circle c = circlesById.values().stream().filter(k -> k.signIns.contains(x)).findFirst().orElseThrow();
        if (x.userId != me.id && c.ownerId != me.id) throw new Fail("没有权限删除该动态");
        c.signIns.remove(x);
        return new Reply(0, "删除成功", null);
    }

    /** The owner sets a sign-in post's isTop or isEssence (2 on, 1 off). */
    private synchronized Object markSignIn(User me, Map<String, String> p, String field) {
        SignIn x = signIn(intParam(p, "dynamicId", -1));
        ownCircle(me, circlesById.values().stream().filter(k -> k.signIns.contains(x)).findFirst().orElseThrow().id);
        int value = intParam(p, field, 1);
        if (field.equals("isTop")) x.isTop = value;
        else x.isEssence = value;
        return new Reply(0, "设置成功", null);
    }

    /** A post with its paid-content state for the caller: role 2 for the circle's owner, 1 for others. */
    private synchronized Object postDetail(User me, Map<String, String> p) {
        SignIn x = signIn(intParam(p, "trendsId", -1));
        Circle c = circlesById.values().stream().filter(k -> k.signIns.contains(x)).findFirst().orElseThrow();
        User u = usersById.get(x.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", x.id);
        m.put("groupId", c.id);
        m.put("userId", u.id);
        m.put("nick", u.nick);
        m.put("headImage", image(u.icon));
        m.put("sex", u.sex);
        m.put("tengxuncode", String.valueOf(u.id));
        m.put("title", x.title);
        m.put("content", x.content);
        m.put("image", x.image == null ? null : String.join(",", Arrays.stream(x.image.split(",")).map(this::image).toList()));
        m.put("video", x.video == null ? null : image(x.video));
        m.put("voice", x.voice == null ? null : image(x.voice));
        m.put("voiceTime", x.voiceTime);
        m.put("isMoney", x.isMoney);
        m.put("isMoneyimageNum", x.isMoneyimageNum);
        m.put("isBuy", x.buyers.contains(me.id) ? 1 : 0);
        m.put("role", c.ownerId == me.id ? 2 : 1);
        m.put("browseCount", x.browseCount);
        m.put("laudCount", x.likes.size());
        m.put("action", x.likes.contains(me.id) ? 1 : 0);
        return m;
    }

    private synchronized Object browsePost(User me, Map<String, String> p) {
        signIn(intParam(p, "trendsId", -1)).browseCount++;
        return new Reply(0, "success", null);
    }

    /** Comments oldest first, each reply right after the comment it answers. */
    private synchronized Object postComments(User me, Map<String, String> p) {
        SignIn x = signIn(intParam(p, "trendsId", -1));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment k : x.comments) {
            if (k.replyId != 0) continue;
            rows.add(commentRow(me, k, null));
            for (Comment r : x.comments) if (r.replyId == k.id) rows.add(commentRow(me, r, usersById.get(k.userId).nick));
        }
        return page(rows, p, PAGE_SIZE);
    }

    private Map<String, Object> commentRow(User me, Comment k, String replyNick) {
        User u = usersById.get(k.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", k.id);
        m.put("userId", u.id);
        m.put("nick", u.nick);
        m.put("pic", image(u.icon));
        m.put("content", k.content);
        m.put("image", k.image == null ? "" : image(k.image));
        m.put("replyNick", replyNick);
        m.put("createTime", k.createTime);
        m.put("action", k.likes.contains(me.id) ? 1 : 0);
        return m;
    }

    /** A comment (text or image) on trendsId; with replyId, a reply to that comment. */
    private synchronized Object sendPostComment(User me, Map<String, String> p) {
        SignIn x = signIn(intParam(p, "trendsId", -1));
        Comment k = new Comment();
        k.content = p.getOrDefault("content", "").trim();
        k.image = p.getOrDefault("image", "").trim();
        if (k.content.isEmpty() && k.image.isEmpty()) throw new Fail("评论内容不能为空");
        k.replyId = intParam(p, "replyId", 0);
        if (k.replyId != 0 && x.comments.stream().noneMatch(c -> c.id == k.replyId)) throw new Fail("评论不存在");
        k.id = x.comments.stream().mapToInt(c -> c.id).max().orElse(x.id * 100) + 1;
        k.userId = me.id;
        k.createTime = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        x.comments.add(k);
        return new Reply(0, "评论成功", null);
    }

    private synchronized Object laudComment(User me, Map<String, String> p, boolean like) {
        int id = intParam(p, "commentId", -1);
        Comment k = circlesById.values().stream().flatMap(c -> c.signIns.stream()).flatMap(x -> x.comments.stream())
                .filter(c -> c.id == id).findFirst().orElseThrow(() -> new Fail("评论不存在"));
        k.likes.remove(Integer.valueOf(me.id));
        if (like) k.likes.add(me.id);
        return new Reply(0, like ? "点赞成功" : "已取消点赞", null);
    }

    /** An unpaid order for a paid post: payType 1 Alipay (an order string), 2 WeChat (prepay fields). */
    private synchronized Object payPost(User me, Map<String, String> p) {
        SignIn x = signIn(intParam(p, "trendsId", -1));
        if (x.isMoney == 0) throw new Fail("该动态免费");
        if (x.buyers.contains(me.id)) throw new Fail("你已购买该动态");
        String orderNo = "T" + orderSeq.incrementAndGet();
        String type = p.getOrDefault("payType", "");
        // An unsigned Alipay order string. No order is stored for it, so paying never adds the
        // caller to the post's buyers here.
        if (type.equals("1")) return "order_no=" + orderNo + "&total_amount=" + x.money + "&subject=post";
        if (!type.equals("2")) throw new Fail("payType must be 1 (Alipay) or 2 (WeChat)");
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("partnerid", "stub");
        // The same made-up prepay fields as groupPayJoin, with the local order number as prepayid.
        wx.put("prepayid", orderNo);
        wx.put("package", "Sign=WXPay");
        wx.put("noncestr", Integer.toHexString(orderNo.hashCode()));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("sign", Integer.toHexString(wx.toString().hashCode()));
        return wx;
    }

    private SignIn signIn(int id) {
        return circlesById.values().stream().flatMap(c -> c.signIns.stream()).filter(x -> x.id == id).findFirst().orElseThrow(() -> new Fail("动态不存在"));
    }

    private Circle ownCircle(User me, int id) {
        Circle c = circlesById.get(id);
        if (c == null) throw new Fail("圈子不存在");
        if (c.ownerId != me.id) throw new Fail("只有圈主可以修改圈子设置");
        return c;
    }

    /** Whether s is a number, above zero when positive is asked. */
    private static boolean price(String s, boolean positive) {
        try {
            return new BigDecimal(s.trim()).signum() >= (positive ? 1 : 0);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private Circle byShortId(String shortId) {
        return circlesById.values().stream().filter(c -> c.shortId.equals(shortId)).findFirst().orElseThrow(() -> new Fail("店铺不存在"));
    }

    /** What user pays to join: nothing when the shop is free (isMoney 1), else by the user's sex. */
    private static BigDecimal price(Circle c, User u) {
        String money = c.isMoney == 1 ? null : u.sex == 1 ? c.nanMoney : u.sex == 2 ? c.nvMoney : null;
        return money == null || money.isBlank() ? BigDecimal.ZERO : new BigDecimal(money.trim());
    }

    private void join(Circle c, User u, int state) {
        synchronized (memberships) {
            memberships.get(c.id).put(u.id, state);
        }
    }

    // ---------------------------------------------------------------- destiny pool, red packets

    /** These two answer 200 when passed, as the app expects of them. */
    private Object textCheck(User me, Map<String, String> p) {
        String content = p.getOrDefault("content", "");
        for (String word : seed.bannedWords) {
            if (content.contains(word)) return new Reply(1, "内容包含违规信息", null);
        }
        return new Reply(200, "success", null);
    }

    /** A reply costs a non-VIP user replyFee diamonds; 1002 when the balance is short. */
    private synchronized Object replyFee(User me, Map<String, String> p) {
        if ("1".equals(me.vip)) return new Reply(200, "success", null);
        BigDecimal balance = new BigDecimal(me.yue == null ? "0" : me.yue);
        BigDecimal fee = BigDecimal.valueOf(seed.replyFee);
        if (balance.compareTo(fee) < 0) return new Reply(1002, "钻石不足", null);
        me.yue = balance.subtract(fee).toPlainString();
        return new Reply(200, "success", null);
    }

    private RedPack redPack(Map<String, String> p) {
        int id = intParam(p, "packetsId", intParam(p, "packetId", -1));
        for (RedPack r : seed.redPacks) if (r.id == id) return r;
        throw new Fail("红包不存在");
    }

    /** isGet: 2 or 3 as the user's take says, else 1. */
    private synchronized Map<String, Object> redPackInfo(RedPack r, User me) {
        int isGet = 1;
        for (int[] t : r.takers) if (t[0] == me.id) isGet = t[2];
        User sender = usersById.get(r.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("nick", sender == null ? "" : sender.nick);
        m.put("userheads", sender == null ? "" : image(sender.icon));
        m.put("content", r.content);
        m.put("packetsType", r.packetsType);
        m.put("isGet", isGet);
        return m;
    }

    /** Takes an even share of what is left; packetsType 2 pays it at once, others await confirmation. */
    private synchronized Object openRedPack(User me, Map<String, String> p) {
        RedPack r = redPack(p);
        int left = r.price;
        for (int[] t : r.takers) {
            if (t[0] == me.id) throw new Fail("已领取");
            left -= t[1];
        }
        if (r.takers.size() >= r.count) throw new Fail("红包已领完");
        int share = left / (r.count - r.takers.size());
        r.takers.add(new int[]{me.id, share, r.packetsType == 2 ? 2 : 3});
        if (r.packetsType == 2) me.yue = new BigDecimal(me.yue == null ? "0" : me.yue).add(BigDecimal.valueOf(share)).toPlainString();
        return Map.of("price", String.valueOf(share));
    }

    /** A chat's red packet for one taker: price diamonds from the caller's balance (1002 when too low), kept; its id. */
    private synchronized Object sendRedPack(User me, Map<String, String> p) {
        RedPack r = new RedPack();
        r.price = intParam(p, "price", 0);
        BigDecimal left = new BigDecimal(me.yue == null ? "0" : me.yue).subtract(BigDecimal.valueOf(r.price));
        if (left.signum() < 0) return new Reply(1002, "余额不足", null);
        me.yue = left.toPlainString();
        r.id = seed.redPacks.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        r.userId = me.id;
        r.content = p.getOrDefault("content", "");
        r.packetsType = intParam(p, "packetsType", 2);
        r.count = 1;
        seed.redPacks.add(r);
        return Map.of("id", r.id);
    }

    private static List<Integer> likesOf(Post post) {
        synchronized (post) {
            return new ArrayList<>(post.likes);
        }
    }

    /** Page "page" (from 1) of rows, "pageSize" (or dflt) rows a page. */
    private static <T> List<T> page(List<T> rows, Map<String, String> p, int dflt) {
        int size = Math.max(1, intParam(p, "pageSize", dflt));
        int from = (Math.max(1, intParam(p, "page", 1)) - 1) * size;
        if (from >= rows.size()) return List.of();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private String image(String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("/") ? url() + path : path;
    }

    // ---------------------------------------------------------------- chat

    /** Want-gifts recorded, "from>to giftId content"; guarded by itself. */
    private final List<String> wantGifts = new ArrayList<>();

    private Object wantGiftRecord(User me, Map<String, String> p) {
        User to = user(p, "otherId");
        synchronized (wantGifts) {
            wantGifts.add(me.id + ">" + to.id + " " + p.get("giftId") + " " + p.get("content"));
        }
        return null;
    }

    public List<String> wantGifts() {
        synchronized (wantGifts) {
            return new ArrayList<>(wantGifts);
        }
    }

    /** Copies of rows whose paths under keys are given as addresses on this server. */
    private List<Map<String, Object>> images(List<Map<String, Object>> rows, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> m = new LinkedHashMap<>(row);
            for (String k : keys) m.put(k, image((String) row.get(k)));
            out.add(m);
        }
        return out;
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
            if (userIdEndpoints.contains(path)) {
                me = usersById.get(intParam(p, "userId", -1));
                if (me == null) {
                    sendJson(ex, 200, new Reply(1, "用户不存在", null));
                    return;
                }
            } else if (!openEndpoints.contains(path)) {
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
