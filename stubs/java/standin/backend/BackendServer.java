// Stand-in for the app's backend: a small working server on this machine (plain JDK HTTP for the
// API, a WebSocket on port+1 for calls and chat pushes), in-memory state, optional users file.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.Beans.*;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private HttpServer http;
    private ExecutorService pool;
    CallSocket socket;
    private int port;

    // State, guarded by this object's monitor.
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final List<long[]> likes = new ArrayList<>();      // {from, to, ts}
    final List<long[]> blocks = new ArrayList<>();     // {from, to}
    final Map<Long, Set<Long>> viewers = new HashMap<>();
    final List<Gift> gifts = new ArrayList<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final List<CallLog> callLogs = new ArrayList<>();
    final List<Moment> moments = new ArrayList<>();
    final Map<Long, StoredFile> files = new HashMap<>();
    final Map<Long, List<String>> userUploads = new HashMap<>();   // for the next host application
    final Map<String, Order> orders = new HashMap<>();
    final Set<String> purchases = new HashSet<>();
    final List<Map<String, Object>> records = new ArrayList<>();   // feedback, reports, logs, commits
    private long nextUid = 100001, nextId = 1;

    // Configuration: the catalogue.
    final List<Product> products = new ArrayList<>(), vips = new ArrayList<>();
    final Product firstOffer = new Product(20, "first_offer_600", "First top-up offer", 600, 600, 0.99, 2);

    BackendServer() {
        products.add(new Product(1, "diamond_100", "100 diamonds", 100, 0, 0.99, 0));
        products.add(new Product(2, "diamond_500", "500 diamonds", 500, 50, 4.99, 1));
        products.add(new Product(3, "diamond_1200", "1200 diamonds", 1200, 200, 9.99, 0));
        products.add(new Product(4, "diamond_2500", "2500 diamonds", 2500, 500, 19.99, 0));
        products.add(new Product(5, "diamond_offer_300", "Limited offer", 300, 300, 1.99, 2));
        vips.add(vip(11, "vip_week", "VIP 7 days", 4.99, 7, 10));
        vips.add(vip(12, "vip_month", "VIP 30 days", 14.99, 30, 50));
        vips.add(vip(13, "vip_quarter", "VIP 90 days", 34.99, 90, 200));
    }

    private static Product vip(long id, String sku, String name, double money, int days, int calls) {
        Product p = new Product(id, sku, name, 0, 0, money, 0);
        p.desc = days + " days, " + calls + " free calls";
        p.oneDay = String.format(Locale.US, "%.2f", money / days);
        p.callDays = days;
        p.callNums = calls;
        return p;
    }

    // ---------------------------------------------------------------- start / stop

    public static BackendServer start(int port, String usersFileOrNull) {
        BackendServer server = new BackendServer();
        try {
            if (usersFileOrNull != null) {
                server.loadUsers(new String(Files.readAllBytes(Paths.get(usersFileOrNull)), StandardCharsets.UTF_8));
            }
            for (int tries = 0; ; tries++) {
                HttpServer h = HttpServer.create(new InetSocketAddress(LOOPBACK, port), 0);
                int p = h.getAddress().getPort();
                try {
                    new ServerSocket(p + 1, 1, LOOPBACK).close();
                    server.socket = CallSocket.open(server, new InetSocketAddress(LOOPBACK, p + 1));
                } catch (IOException e) {
                    h.stop(0);
                    if (port != 0 || tries > 20) {
                        throw e;
                    }
                    continue;
                }
                server.http = h;
                server.port = p;
                break;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.pool);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int getPort() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        if (args.length < 1) {
            System.err.println("usage: BackendServer PORT [users.json]");
            System.exit(2);
        }
        BackendServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    synchronized void loadUsers(String json) {
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // Diamonds and VIP packages are bought, never given by the file.
            o.remove("diamond");
            o.remove("vipInfos");
            User u = GSON.fromJson(o, User.class);
            u.thirdType = o.has("thirdType") ? o.get("thirdType").getAsInt() : 0;
            u.thirdId = str(o, "thirdId");
            if (!o.has("minConsumeDiamond")) {
                u.minConsumeDiamond = u.preMinuteDiamond;
            }
            addUser(u);
        }
    }

    private void addUser(User u) {
        if (u.uid == 0) {
            u.uid = nextUid;
        }
        nextUid = Math.max(nextUid, u.uid + 1);
        u.nickname = u.nickname == null ? "User" + u.uid : u.nickname;
        u.avatar = u.avatar == null ? "" : u.avatar;
        u.smallAvatar = u.smallAvatar == null ? u.avatar : u.smallAvatar;
        u.regionCode = u.regionCode == null ? "" : u.regionCode.toUpperCase(Locale.ROOT);
        u.remark = u.remark == null ? "" : u.remark;
        u.hobby = u.hobby == null ? "" : u.hobby;
        u.vipInfos = u.vipInfos == null ? new ArrayList<>() : u.vipInfos;
        if (u.myCode == null) {
            u.myCode = freshCode();
        }
        users.put(u.uid, u);
    }

    private String freshCode() {
        Random rnd = new Random();
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(32)));
            }
            String code = sb.toString();
            if (users.values().stream().noneMatch(x -> code.equals(x.myCode))) {
                return code;
            }
        }
    }

    long nextId() {
        return nextId++;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Envelope {
        int code;
        String message;
        Object data;
    }

    static class Req {
        JsonObject body = new JsonObject();
        Map<String, String> query = new HashMap<>();
        String host;
        User me;
        byte[] file;
        String fileName, fileType;

        String s(String k) {
            return str(body, k);
        }

        JsonObject q() {
            JsonElement e = body.get("query");
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        int i(String k, int def) {
            String v = s(k);
            try {
                return v == null ? def : (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(1002, "bad params: " + k);
            }
        }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Parses an id sent as a number or a numeric string; 0 when absent or not a number. */
    static long id(String v) {
        if (v == null) {
            return 0;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                serveFile(ex, path);
                return;
            }
            Req r = new Req();
            r.host = ex.getRequestHeaders().getFirst("Host");
            if (r.host == null) {
                r.host = "127.0.0.1:" + port;
            }
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String kv : rawQuery.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) {
                        r.query.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            if (path.equals("pay/checkout")) {
                send(ex, 200, "text/html; charset=UTF-8", checkoutPage(r.query.get("orderNo")));
                return;
            }
            Envelope env = new Envelope();
            String json;
            try {
                byte[] bytes = ex.getRequestBody().readAllBytes();
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("multipart/")) {
                    multipart(bytes, ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
                } else if (bytes.length > 0) {
                    JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) {
                        r.body = e.getAsJsonObject();
                    }
                }
                synchronized (this) {
                    Long uid = tokens.get(ex.getRequestHeaders().getFirst("Authorization"));
                    r.me = uid == null ? null : users.get(uid);
                    if (r.me == null && !path.equals("api2/user/login") && !path.equals("action/version")) {
                        throw new ApiError(1001, "token invalid");
                    }
                    env.data = route(path, r);
                    env.message = "success";
                    json = GSON.toJson(env);
                }
            } catch (ApiError e) {
                env.code = e.code;
                env.message = e.getMessage();
                env.data = null;
                json = GSON.toJson(env);
            } catch (RuntimeException e) {
                System.err.println("backend: " + path + ": " + e);
                env.code = 1002;
                env.message = "bad params";
                env.data = null;
                json = GSON.toJson(env);
            }
            send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private static void multipart(byte[] data, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= data.length || (data[start] == '-' && data[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(data, delim, start);
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(data, headerEnd + 4, next - 2);
            Matcher name = NAME.matcher(headers), file = FILENAME.matcher(headers), type = PART_TYPE.matcher(headers);
            if (file.find()) {
                r.file = value;
                r.fileName = file.group(1);
                r.fileType = type.find() ? type.group(1) : null;
            } else if (name.find()) {
                r.body.addProperty(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        try {
            StoredFile f;
            synchronized (this) {
                f = files.get(id(path.split("/")[1]));
            }
            if (f == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, f.type, f.bytes);
            }
        } finally {
            ex.close();
        }
    }

    private String storeFile(Req r) {
        if (r.file == null) {
            throw new ApiError(1002, "bad params: filename");
        }
        StoredFile f = new StoredFile();
        f.name = r.fileName == null || r.fileName.isEmpty() ? "file" : r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        f.bytes = r.file;
        f.type = r.fileType != null ? r.fileType : URLConnection.guessContentTypeFromName(f.name);
        if (f.type == null) {
            f.type = f.name.toLowerCase(Locale.ROOT).endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        }
        long fid = nextId();
        files.put(fid, f);
        return "http://" + r.host + "/files/" + fid + "/" + f.name;
    }

    private byte[] checkoutPage(String orderNo) {
        Order o;
        synchronized (this) {
            o = orderNo == null ? null : orders.get(orderNo);
        }
        String what = o == null ? "Unknown order." : "Order " + o.orderNo + ": " + o.product.name + " (US$ " + o.product.money + ").";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Checkout</title></head><body>"
                + "<h1>Checkout</h1><p>" + what.replace("<", "&lt;") + "</p>"
                + "<p>Payment is not available here. The order stays unpaid.</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- routes

    private Object route(String p, Req r) {
        User me = r.me;
        switch (p) {
            case "api2/user/login": return login(r);
            case "action/version": return version();
            case "api/user/profile": return view(me);
            case "api/user/info": return userInfo(r);
            case "api2/user/setProfile": return setProfile(r);
            case "api/user/list": return userList(r);
            case "api/user/search": return search(r);
            case "api/user/status":
            case "api/user/work":
            case "api/common/record":
            case "api/save/record":
            case "api/fail/record":
            case "api/tracking":
            case "api/user/pay/info": return record(p, r);
            case "api/user/feedback": return feedback(r);
            case "user/block": return block(r);
            case "api/user/star": return star(r);
            case "api/userStar/list": return starList(r);
            case "api/user/nums": return nums(r);
            case "api/promotion/host": return applyAsHost(me);
            case "api/invite/info": return inviteInfo(me);
            case "api/message/send": return sendText(r);
            case "api2/message/user/list": return conversations(r);
            case "api2/message/user/detail": return messageDetail(r);
            case "api/message/unReadNum": return unread(me);
            case "api/user/reward": return reward(r);
            case "api/receive/gifts": return receivedGifts(r);
            case "api/reward/weekly/list": return weeklyGifts(me);
            case "api/pay/chat": return payChat(r);
            case "api/call/result": return callResult(r);
            case "api/call/score": return score(r);
            case "api/call/weekly/total": return weeklyTotal(me);
            case "api/call/weekly/list": return page(logsOf(me, weekStart(0), Long.MAX_VALUE), r);
            case "api/websocket/commit": return commit(r);
            case "api/uploadMedia":
            case "api/user/upload":
            case "dynamic/uploadMedia": return upload(p, r);
            case "api/user/dynamic": return page(momentsOf(id(str(r.q(), "userId")), false), r);
            case "api/page/video": return page(momentsOf(0, true), r);
            case "api/host/videoList": return videoUrls();
            case "api/user/delete/dynamic": return deleteMoment(r);
            case "api/region/list": return regions();
            case "api/product/list": return products;
            case "api/product/vip/list": return vips;
            case "api/product/first/discount": return firstOffer(me);
            case "api/payment/type": return 0;
            case "api/gPay": return gPay(r);
            case "api/paypal/createN": return createOrder(r, "paypal").get("payUrl") + "&token=";
            case "api/paysession/createN": return createOrder(r, "payssion");
            case "api/pay/report": return payReport(r);
            default: throw new ApiError(1003, "not found");
        }
    }

    // ---------------------------------------------------------------- users

    private Object login(Req r) {
        String thirdId = r.s("thirdId") != null ? r.s("thirdId") : r.s("loginId");
        int thirdType = r.i("thirdType", -1);
        if (thirdId == null || thirdId.isEmpty() || thirdType < 0) {
            throw new ApiError(1002, "bad params: thirdId");
        }
        User u = null;
        for (User x : users.values()) {
            if (x.thirdType == thirdType && thirdId.equals(x.thirdId)) {
                u = x;
            }
        }
        if (u == null) {
            u = new User();
            u.thirdType = thirdType;
            u.thirdId = thirdId;
            u.regionCode = r.s("regionCode");
            u.nickname = r.s("nickName");
            u.tagStatus = -1;
            addUser(u);
        }
        String avatar = r.s("avatar");
        if (u.avatar.isEmpty() && avatar != null && avatar.startsWith("http")) {
            u.avatar = avatar;
            u.smallAvatar = avatar;
        }
        if (u.regionCode.isEmpty() && r.s("regionCode") != null) {
            u.regionCode = r.s("regionCode").toUpperCase(Locale.ROOT);
        }
        if (r.s("firebaseCode") != null) {
            u.firebaseCode = r.s("firebaseCode");
        }
        u.deviceCode = r.s("deviceCode");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        return map("token", token, "user", view(u));
    }

    private Object version() {
        return map("id", 1, "version", "1.0.0", "code", 1, "content", "", "config", "", "platform", "android", "force", 0);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The user as the app sees it, with chatStatus from the socket and call state. */
    User view(User u) {
        u.chatStatus = socket.inCall(u.uid) ? 2 : socket.isConnected(u.uid) ? 1 : 3;
        return u;
    }

    User user(long uid) {
        User u = users.get(uid);
        if (u == null) {
            throw new ApiError(1003, "user not found");
        }
        return u;
    }

    boolean blocked(long from, long to) {
        for (long[] b : blocks) {
            if (b[0] == from && b[1] == to) {
                return true;
            }
        }
        return false;
    }

    private Object userInfo(Req r) {
        User u = user(id(r.s("code")));
        if (u.uid != r.me.uid) {
            viewers.computeIfAbsent(u.uid, k -> new HashSet<>()).add(r.me.uid);
        }
        return view(u);
    }

    private Object setProfile(Req r) {
        User me = r.me;
        String v;
        if (notEmpty(v = r.s("avatar"))) {
            me.avatar = v;
            me.smallAvatar = v;
        }
        if (notEmpty(v = r.s("nickname"))) me.nickname = v;
        if (notEmpty(v = r.s("mobile"))) me.mobile = v;
        if (notEmpty(v = r.s("email"))) me.email = v;
        if (notEmpty(v = r.s("remark"))) me.remark = v;
        if (notEmpty(v = r.s("registeFrom"))) me.registeFrom = v;
        if (notEmpty(v = r.s("genderInterest"))) {
            me.genderInterest = v;
            me.tagStatus = 0;
        }
        if (notEmpty(v = r.s("likeType"))) me.likeType = v;
        if (notEmpty(v = r.s("lookFor"))) me.lookFor = v;
        if (notEmpty(v = r.s("address"))) {
            me.address = v;
            me.latitude = r.s("latitude");
            me.longitude = r.s("longitude");
        }
        if ((v = r.s("hobby")) != null) me.hobby = v;
        if (notEmpty(r.s("gender"))) me.gender = r.i("gender", 0);
        if (notEmpty(r.s("age"))) me.age = r.i("age", 0);
        if (notEmpty(r.s("price"))) {
            int price = r.i("price", 0);
            if (price < 0) {
                throw new ApiError(1002, "bad params: price");
            }
            me.price = me.preMinuteDiamond = me.minConsumeDiamond = price;
        }
        return view(me);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private Object userList(Req r) {
        String region = str(r.q(), "regionCode");
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.isHost() && u.uid != r.me.uid && !blocked(r.me.uid, u.uid)
                    && (!notEmpty(region) || region.equalsIgnoreCase(u.regionCode))) {
                list.add(view(u));
            }
        }
        list.sort(Comparator.comparingInt(u -> u.chatStatus == 1 ? 0 : u.chatStatus == 2 ? 1 : 2));
        return page(list, r);
    }

    private Object search(Req r) {
        String k = str(r.q(), "keyword");
        k = k == null ? "" : k.trim().toLowerCase(Locale.ROOT);
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (!k.isEmpty() && u.uid != r.me.uid && !blocked(r.me.uid, u.uid)
                    && (u.nickname.toLowerCase(Locale.ROOT).contains(k) || k.equals("" + u.uid))) {
                list.add(view(u));
            }
        }
        return page(list, r);
    }

    /** RecordsBean {records, total}, one page of {pageNum (from 1), pageSize}. */
    private static Map<String, Object> page(List<?> all, Req r) {
        int num = Math.max(1, r.i("pageNum", 1)), size = Math.max(1, r.i("pageSize", 20));
        long from = (long) (num - 1) * size;
        return map("records", from >= all.size() ? new ArrayList<>()
                : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size))), "total", all.size());
    }

    private Object record(String p, Req r) {
        User me = r.me;
        if ("notifyStatus".equals(r.s("recordType"))) {
            me.notifyStatus = 1 - me.notifyStatus;
            return null;
        }
        if (r.body.has("refby") || r.body.has("source")) {
            String code = r.s("refby");
            if (notEmpty(code)) {
                User inviter = null;
                for (User u : users.values()) {
                    if (code.equalsIgnoreCase(u.myCode)) {
                        inviter = u;
                    }
                }
                if (inviter == null) {
                    throw new ApiError(1003, "invite code not found");
                }
                if (inviter != me && me.invitedBy == 0) {
                    me.invitedBy = inviter.uid;
                    me.inviteTime = System.currentTimeMillis();
                }
            }
            return null;
        }
        if ("BTC".equals(r.s("code"))) {
            if (!notEmpty(r.s("ext1"))) {
                throw new ApiError(1002, "bad params: transaction id");
            }
            Order o = new Order();
            o.orderNo = "B" + nextId();
            o.uid = me.uid;
            o.method = "btc";
            o.status = "pending";
            o.remark = r.s("ext1");
            o.ts = System.currentTimeMillis();
            orders.put(o.orderNo, o);
            return null;
        }
        log(p, me, r.body);
        return null;
    }

    void log(String kind, User me, Object what) {
        records.add(map("kind", kind, "uid", me.uid, "ts", System.currentTimeMillis(), "data", what));
    }

    /** With the photos uploaded since the last one; people review it, none is approved here. */
    private Object applyAsHost(User me) {
        List<String> photos = userUploads.remove(me.uid);
        log("hostApplication", me, map("status", "pending", "files", photos == null ? new ArrayList<>() : photos));
        return null;
    }

    private Object feedback(Req r) {
        if (!notEmpty(r.s("value"))) {
            throw new ApiError(1002, "bad params: value");
        }
        log("feedback", r.me, r.body);
        return null;
    }

    private Object block(Req r) {
        User u = user(id(r.s("uid")));
        if (u.uid == r.me.uid) {
            throw new ApiError(1002, "bad params: uid");
        }
        if (!blocked(r.me.uid, u.uid)) {
            blocks.add(new long[]{r.me.uid, u.uid});
        }
        if (notEmpty(r.s("ext"))) {
            log("report", r.me, r.body);
        }
        return null;
    }

    private Object star(Req r) {
        User u = user(id(r.s("code")));
        if (u.uid == r.me.uid) {
            throw new ApiError(1002, "bad params: code");
        }
        for (long[] l : likes) {
            if (l[0] == r.me.uid && l[1] == u.uid) {
                return null;
            }
        }
        likes.add(new long[]{r.me.uid, u.uid, System.currentTimeMillis()});
        return null;
    }

    private Object starList(Req r) {
        boolean likedMe = "1".equals(str(r.q(), "type"));
        List<User> list = new ArrayList<>();
        for (int i = likes.size() - 1; i >= 0; i--) {
            long[] l = likes.get(i);
            if (likedMe ? l[1] == r.me.uid : l[0] == r.me.uid) {
                list.add(view(users.get(likedMe ? l[0] : l[1])));
            }
        }
        return page(list, r);
    }

    private Object nums(Req r) {
        long uid = user(id(r.s("relateUid"))).uid;
        int hearts = 0, rated = 0, good = 0, mine = 0;
        for (long[] l : likes) {
            if (l[1] == uid) {
                hearts++;
                mine |= l[0] == r.me.uid ? 1 : 0;
            }
        }
        for (Session s : sessions.values()) {
            if (s.callee == uid && s.rating > 0) {
                rated++;
                good += s.rating >= 3 ? 1 : 0;
            }
        }
        return map("redHeartNums", hearts, "redHeartStatus", mine, "followers", hearts,
                "viewers", viewers.getOrDefault(uid, Collections.emptySet()).size(),
                "callRate", rated == 0 ? "" : (100 * good / rated) + "%");
    }

    private Object inviteInfo(User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        int total = 0, paying = 0;
        for (User u : users.values()) {
            if (u.invitedBy == me.uid) {
                list.add(map("uid", (int) u.uid, "nickname", u.nickname, "avatar", u.avatar,
                        "inviteTimestamp", (int) (u.inviteTime / 1000), "payTimestamp", (int) (u.lastPayTime / 1000),
                        "userDiamond", u.purchased, "inviteDiamond", u.inviteReward));
                total += u.inviteReward;
                paying += u.purchased > 0 ? 1 : 0;
            }
        }
        return map("totalInviteDiamond", total, "totalUserNum", list.size(), "diamondUserNum", paying, "recordList", list);
    }

    private Object regions() {
        TreeSet<String> codes = new TreeSet<>();
        for (User u : users.values()) {
            if (u.isHost() && !u.regionCode.isEmpty()) {
                codes.add(u.regionCode);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String c : codes) {
            String name = new Locale("", c).getDisplayCountry(Locale.ENGLISH);
            list.add(map("regionCode", c, "regionName", name.isEmpty() ? c : name));
        }
        return list;
    }

    // ---------------------------------------------------------------- messages and gifts

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    /** Creates a message and pushes it to the receiver (MC). */
    Msg message(long from, long to, int type, String text) {
        Msg m = new Msg();
        m.fromUid = from;
        m.toUid = to;
        m.messageType = type;
        m.message = text;
        m.timestamp = System.currentTimeMillis();
        m.createdTime = time(m.timestamp);
        m.minMessageId = (int) nextId();
        messages.add(m);
        Frame f = new Frame("MC");
        f.value = GSON.toJson(m);
        f.remoteUid = "" + from;
        socket.send(to, f);
        return m;
    }

    private User peerFor(Req r, String key) {
        User u = user(id(r.s(key)));
        if (u.uid == r.me.uid) {
            throw new ApiError(1002, "bad params: " + key);
        }
        if (blocked(u.uid, r.me.uid)) {
            throw new ApiError(1003, "blocked");
        }
        return u;
    }

    private Object sendText(Req r) {
        User to = peerFor(r, "relateUid");
        if (!notEmpty(r.s("content"))) {
            throw new ApiError(1002, "bad params: content");
        }
        return message(r.me.uid, to.uid, 0, r.s("content"));
    }

    private Object conversations(Req r) {
        long me = r.me.uid;
        Map<Long, ChatUser> byPeer = new LinkedHashMap<>();
        for (Msg m : messages) {
            long peer = m.fromUid == me ? m.toUid : m.toUid == me ? m.fromUid : 0;
            if (peer == 0 || blocked(me, peer)) {
                continue;
            }
            ChatUser c = byPeer.remove(peer);   // re-inserted last: the map ends newest last
            if (c == null) {
                c = new ChatUser();
                c.relateUid = peer;
                c.minMessageId = m.minMessageId;
            }
            c.lastMessage = m.message == null ? "" : m.message;
            c.messageType = m.messageType;
            c.timestamp = m.timestamp;
            c.createdTime = m.createdTime;
            c.maxMessageId = m.minMessageId;
            c.totalCount++;
            c.unReadCount += m.toUid == me && m.status == 0 ? 1 : 0;
            byPeer.put(peer, c);
        }
        List<ChatUser> list = new ArrayList<>(byPeer.values());
        Collections.reverse(list);
        for (ChatUser c : list) {
            User u = view(users.get(c.relateUid));
            c.nickname = u.nickname;
            c.avatar = u.avatar;
            c.chatStatus = u.chatStatus;
        }
        return page(list, r).get("records");
    }

    private Object messageDetail(Req r) {
        long me = r.me.uid, peer = id(str(r.q(), "relateUid"));
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages) {
            if ((m.fromUid == me && m.toUid == peer) || (m.fromUid == peer && m.toUid == me)) {
                list.add(0, m);
            }
        }
        Object page = page(list, r).get("records");
        for (Msg m : list) {
            if (m.toUid == me) {
                m.status = 1;
            }
        }
        return page;
    }

    private Object unread(User me) {
        int n = 0;
        for (Msg m : messages) {
            n += m.toUid == me.uid && m.status == 0 && !blocked(me.uid, m.fromUid) ? 1 : 0;
        }
        return n;
    }

    private Object reward(Req r) {
        User to = peerFor(r, "remoteUid");
        int cost = r.i("value", 0);
        if (cost <= 0) {
            throw new ApiError(1002, "bad params: value");
        }
        User me = r.me;
        if (me.diamond < cost) {
            throw new ApiError(1006, "Diamond not enough");
        }
        me.diamond -= cost;
        if (!to.isHost()) {
            to.diamond += cost;
        }
        Gift g = new Gift();
        g.from = me.uid;
        g.to = to.uid;
        g.value = cost;
        g.code = notEmpty(r.s("type")) ? r.s("type") : "gift";
        g.ts = System.currentTimeMillis();
        gifts.add(g);
        message(me.uid, to.uid, 3, "" + cost);
        return me.diamond;
    }

    private Object receivedGifts(Req r) {
        long uid = user(id(r.s("relateUid"))).uid;
        TreeMap<Integer, Integer> byValue = new TreeMap<>();
        for (Gift g : gifts) {
            if (g.to == uid) {
                byValue.merge(g.value, 1, Integer::sum);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        byValue.forEach((v, n) -> list.add(map("value", v, "num", n)));
        return list;
    }

    /** Start of this week (Monday 00:00, server time) or of a week before it, in ms. */
    static long weekStart(int weeksBack) {
        return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(weeksBack)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private Object weeklyGifts(User me) {
        long week = weekStart(0), last = weekStart(1);
        int total = 0, lastTotal = 0;
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Gift g : gifts) {
            if (g.to != me.uid) {
                continue;
            }
            if (g.ts >= week) {
                total += g.value;
                Map<String, Object> m = groups.computeIfAbsent(g.code + "/" + g.value, k -> new LinkedHashMap<>());
                m.put("code", g.code);
                m.put("relateNickname", users.get(g.from).nickname);
                m.put("price", "" + g.value);
                m.put("num", (Integer) m.getOrDefault("num", 0) + 1);
                m.put("createdTimestamp", g.ts);
            } else if (g.ts >= last) {
                lastTotal += g.value;
            }
        }
        return map("totalDiamond", total, "lastWeeklyDiamond", lastTotal, "recordList", new ArrayList<>(groups.values()));
    }

    // ---------------------------------------------------------------- calls

    Session openSession(long a, long b) {
        Session found = null;
        for (Session s : sessions.values()) {
            if (s.endTs == 0 && s.caller == a && (b == 0 || s.callee == b)) {
                found = s;
            }
        }
        return found;
    }

    private Object payChat(Req r) {
        User host = user(id(r.s("remoteUid"))), me = r.me;
        Session s = openSession(me.uid, host.uid);
        int price = host.preMinuteDiamond;
        if (me.diamond < price) {
            Frame f = new Frame("EM");
            f.value = "EM_NOT_ENOUGH";
            f.requestId = s == null ? null : s.requestId;
            socket.send(me.uid, f);
            throw new ApiError(1006, "Diamond not enough");
        }
        if (s == null) {
            s = socket.newSession(me.uid, host.uid, "");
            s.connectTs = s.startTs;
        }
        me.diamond -= price;
        s.consumed += price;
        return me.diamond;
    }

    private Session sessionFor(Req r) {
        Session s = sessions.get(r.s("code"));
        if (s != null && (s.caller == r.me.uid || s.callee == r.me.uid)) {
            return s;
        }
        long other = id(r.s("relateUid"));
        s = null;
        for (Session x : sessions.values()) {
            if ((x.caller == r.me.uid && x.callee == other) || (x.callee == r.me.uid && x.caller == other)) {
                s = x;
            }
        }
        if (s == null) {
            throw new ApiError(1003, "call not found");
        }
        return s;
    }

    private Object callResult(Req r) {
        Session s = sessionFor(r);
        return map("balance", "" + r.me.diamond, "consume", "" + s.consumed, "seconds", s.endTs != 0 ? s.seconds
                : s.connectTs == 0 ? 0 : (int) ((System.currentTimeMillis() - s.connectTs) / 1000));
    }

    private Object score(Req r) {
        int status = r.i("status", 0);
        if (status < 1 || status > 4) {
            throw new ApiError(1002, "bad params: status");
        }
        sessionFor(r).rating = status;
        return null;
    }

    private List<CallLog> logsOf(User me, long from, long to) {
        List<CallLog> list = new ArrayList<>();
        for (CallLog l : callLogs) {
            if (l.owner == me.uid && l.createTimestamp >= from && l.createTimestamp < to) {
                list.add(0, l);
            }
        }
        return list;
    }

    private Object weeklyTotal(User me) {
        int thisNums = 0, lastNums = 0, lastDiamond = 0, lastTime = 0, totalDiamond = 0, totalTime = 0;
        long week = weekStart(0), last = weekStart(1);
        for (CallLog l : logsOf(me, 0, Long.MAX_VALUE)) {
            if (!l.connected) {
                continue;
            }
            int earned = l.callerType == 1 ? 0 : l.diamond;
            totalDiamond += earned;
            totalTime += l.second;
            if (l.createTimestamp >= week) {
                thisNums++;
            } else if (l.createTimestamp >= last) {
                lastNums++;
                lastDiamond += earned;
                lastTime += l.second;
            }
        }
        return map("thisWeeklyCallNums", thisNums, "lastWeeklyCallNums", lastNums, "lastWeeklyDiamond", lastDiamond,
                "lastWeeklyTime", lastTime, "totalDiamond", totalDiamond, "totalTime", totalTime);
    }

    private Object commit(Req r) {
        String key = r.s("key") != null ? r.s("key") : r.s("code") != null ? r.s("code") : r.s("type");
        log("websocket/" + key, r.me, r.body);
        if ("CC".equals(key)) {
            Session s = socket.sessionOf(r.me.uid, r.s("requestId"));
            if (s != null) {
                socket.end(s, r.me.uid);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- uploads and moments

    private Object upload(String p, Req r) {
        String url = storeFile(r);
        if (p.equals("api/user/upload")) {
            userUploads.computeIfAbsent(r.me.uid, k -> new ArrayList<>()).add(url);
        }
        if (notEmpty(r.s("remoteUid"))) {
            message(r.me.uid, peerFor(r, "remoteUid").uid, 2, url);
        }
        if (p.equals("dynamic/uploadMedia") || r.body.has("title")) {
            Moment m = new Moment();
            m.id = nextId();
            m.uid = r.me.uid;
            m.timestamp = System.currentTimeMillis();
            m.title = r.s("title");
            m.regionCode = r.s("regionCode");
            m.address = r.s("address");
            m.latitude = r.s("latitude");
            m.longitude = r.s("longitude");
            m.width = r.i("width", 0);
            m.height = r.i("height", 0);
            if (url.toLowerCase(Locale.ROOT).endsWith(".mp4")) {
                m.playUrl = url;
            } else {
                m.thumbnailUrl = url;
                m.images.add(new Image(url));
            }
            moments.add(m);
        }
        return p.equals("api/uploadMedia") ? view(r.me) : url;
    }

    private List<Moment> momentsOf(long uid, boolean videosOnly) {
        List<Moment> list = new ArrayList<>();
        for (Moment m : moments) {
            if ((uid == 0 || m.uid == uid) && (!videosOnly || m.playUrl != null)) {
                User u = view(users.get(m.uid));
                m.nickname = u.nickname;
                m.avatar = u.avatar;
                m.age = u.age;
                m.chatStatus = u.chatStatus;
                m.preMinuteDiamond = u.preMinuteDiamond;
                list.add(0, m);
            }
        }
        return list;
    }

    private Object videoUrls() {
        List<String> list = new ArrayList<>();
        for (Moment m : moments) {
            if (m.playUrl != null) {
                list.add(m.playUrl);
            }
        }
        return list;
    }

    private Object deleteMoment(Req r) {
        long mid = id(r.s("code"));
        for (Moment m : moments) {
            if (m.id == mid) {
                if (m.uid != r.me.uid) {
                    throw new ApiError(1003, "forbidden");
                }
                moments.remove(m);
                return null;
            }
        }
        throw new ApiError(1003, "moment not found");
    }

    // ---------------------------------------------------------------- products and payments

    private Product product(String key) {
        List<Product> all = new ArrayList<>(products);
        all.addAll(vips);
        all.add(firstOffer);
        for (Product p : all) {
            if (key != null && (key.equals(p.productIosId) || key.equals(p.productId))) {
                return p;
            }
        }
        return null;
    }

    private Object firstOffer(User me) {
        if (me.paidOrders > 0) {
            return null;
        }
        return map("title", firstOffer.name,
                "remark", "Only for your first top-up: " + firstOffer.diamond + " + " + firstOffer.diffDiamond + " diamonds",
                "productList", Collections.singletonList(firstOffer), "dayDiamondList", new ArrayList<>());
    }

    private Object gPay(Req r) {
        String value = r.s("value"), sku = null, key = null;
        try {
            JsonObject j = JsonParser.parseString(value).getAsJsonObject();
            sku = str(j, "productId");
            key = str(j, "purchaseToken");
        } catch (RuntimeException e) {
            // not a purchase JSON: key on the whole value
        }
        key = notEmpty(key) ? key : notEmpty(value) ? value : r.s("code");
        if (!notEmpty(key)) {
            throw new ApiError(1002, "bad params: purchase");
        }
        Product p = product(sku) != null ? product(sku) : product(r.s("productId"));
        if (p == null) {
            throw new ApiError(1003, "product not found");
        }
        if (!purchases.add(key)) {
            throw new ApiError(1002, "purchase already credited");
        }
        credit(r.me, p);
        return view(r.me);
    }

    /** Credits a paid product: diamonds, or a VIP entry for a VIP package; 10% to the inviter. */
    void credit(User u, Product p) {
        long now = System.currentTimeMillis();
        int diamonds = p.diamond + p.diffDiamond;
        if (p.diamond == 0 && p.callDays > 0) {
            VipInfo v = new VipInfo();
            v.callDays = v.surplusDays = p.callDays;
            v.callNums = v.surplusNums = p.callNums;
            v.startTimestamp = now;
            v.endTimestamp = now + p.callDays * 86400000L;
            v.code = p.productIosId;
            u.vipInfos.add(v);
        } else {
            u.diamond += diamonds;
        }
        u.paidOrders++;
        u.purchased += diamonds;
        u.lastPayTime = now;
        User inviter = users.get(u.invitedBy);
        if (inviter != null && diamonds >= 10) {
            inviter.diamond += diamonds / 10;
            u.inviteReward += diamonds / 10;
        }
        Frame f = new Frame("PCU");
        f.value = "" + u.diamond;
        socket.send(u.uid, f);
    }

    private Map<String, Object> createOrder(Req r, String method) {
        Product p = product(r.s("productId"));
        if (p == null) {
            throw new ApiError(1003, "product not found");
        }
        Order o = new Order();
        o.orderNo = "N" + nextId();
        o.uid = r.me.uid;
        o.product = p;
        o.method = method + (r.s("code") == null ? "" : "/" + r.s("code"));
        o.status = "pending";
        o.remark = r.s("remark");
        o.ts = System.currentTimeMillis();
        orders.put(o.orderNo, o);
        return map("payUrl", "http://" + r.host + "/pay/checkout?orderNo=" + o.orderNo, "orderNo", o.orderNo);
    }

    private Object payReport(Req r) {
        String no = r.query.get("orderId") != null ? r.query.get("orderId") : r.s("orderId");
        Order o = no == null ? null : orders.get(no);
        if (o == null || o.uid != r.me.uid) {
            throw new ApiError(1003, "order not found");
        }
        if (!"paid".equals(o.status)) {
            throw new ApiError(1008, "order not paid");
        }
        return null;
    }
}
