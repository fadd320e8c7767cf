/*
 * Replacement of the shop's API server (the real one cannot be had). Plain JDK HttpServer, state in
 * memory, seeded from seed.json beside this file. The app posts each call as one JSON object to
 * <base>/api/<method>; the answer is {"status":1,"errorCode":"","params":{...}} where params carries
 * status/errorCode/errorMessage plus the fields of the app's response class. Pictures are served
 * under <base>/img/<name>.png. Run alone: java shopserver.ShopServer [port] (default 8080).
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class ShopServer {

    // ---- seed data (read by Gson from seed.json) ----
    static class Seed {
        Map<String, String> config;
        JsonObject home;
        List<Region> provinces, cities, districts;
        List<Seller> sellers;
        List<Brand> brands;
        List<Category> categories;
        List<Sale> sales;
        List<Product> products;
        List<Theme> themes;
        List<JsonObject> customEvents, customActivities;
        List<Coupon> coupons;
        List<String> hotWords;
        SignIn signIn;
        List<Outside> outsideAccounts;
        List<Account> accounts; // seeded accounts (ids 10001.. in order); points: partner (withdrawable) points; spent: yuan paid before
    }
    static class Region { String id, name, provinceId, cityId; }
    static class Seller { String id, name, sendAddress, bonded; List<JsonObject> freights; }
    static class Brand { String id, name, place, flag; }
    static class Category { String id, name, image, isHot, isRed; List<Category> children; }
    static class Sale {
        String id, type, name, brandId, productId, image, leftDesc, rightDesc, gegeSay, saleTimeType;
        List<String> labels;
        double startHours, hours;
        transient long start, end;
    }
    static class Product {
        String id, type, saleId, brandId, sellerId, categoryId, name, shortName, sellingPoint, price, marketPrice,
                groupPrice, bonded, areaDesc;
        int stock, restriction, sellCount; // stock = free stock (not held by a cart or an unpaid order)
        List<String> images, notes, partnerNotes, areas;
        JsonObject summary;
        List<JsonObject> tips, details, comments;
    }
    static class Theme { String themeId, title, image; List<String> productIds; }
    static class Coupon { String id, type, thresholdPrice, reducePrice, scope, code; int days; boolean register; }
    static class SignIn { int points, weekBonus; }
    static class Outside { String shopBuyerId, mobile; int points; transient String boundBy; }

    // ---- runtime state ----
    static class Code { String code, type; long at; }
    static class Account {
        String id, mobile, password, nickname, loginType, headImage = "", inviterId, applyStatus = "-1", pushId = "",
                boundBuyerId;
        int points, bindPoints, spent;
        long created, refusedAt, bindTime, withdrawn; // withdrawn in cents
        JsonObject application, bank, alipay;
        List<JsonObject> addresses = new ArrayList<>();
        Set<String> favs = new LinkedHashSet<>(), signDays = new TreeSet<>(), signImei = new HashSet<>(),
                usedGroups = new HashSet<>(), shared = new HashSet<>();
        List<Map<String, Object>> pointLog = new ArrayList<>();
        List<AccCoupon> coupons = new ArrayList<>();
        List<Map<String, String>> proposals = new ArrayList<>();
    }
    static class AccCoupon { String id, orderId = ""; Coupon c; long start, end; }
    static class Line { Product p; int count; boolean locked; }
    static class Cart { String key; LinkedHashMap<String, Line> lines = new LinkedHashMap<>(); long deadline; }
    static class Confirm { String id, addressId; Account a; Cart cart; List<String> ids; }
    static class Item { Product p; int count; long price; boolean group; String reason; long refundAt; } // reason: a refund applied for
    static class Order {
        String id, number, accountId, sellerId, status = "1", channel = "", couponId = "0", tradeNo = "";
        JsonObject address;
        List<Item> items = new ArrayList<>();
        long goods, freight, coupon, real, created, paidAt;
        int usedPoint, welfarePoint;
    }
    static class Group { String code; Product p; List<String> members = new ArrayList<>(); Set<String> imeis = new HashSet<>(); }

    /** A business failure: params get status 0, the error code and message (top: the transport status is 0 too). */
    static class Fail extends RuntimeException {
        final int code; final Map<String, Object> extra; boolean top;
        Fail(int code, String msg, Map<String, Object> extra) { super(msg); this.code = code; this.extra = extra; }
    }
    static Fail fail(int code, String msg) { return new Fail(code, msg, null); }

    /** The posted JSON object. */
    static class Req {
        final JsonObject j;
        Req(JsonObject j) { this.j = j; }
        String s(String k) {
            JsonElement e = j.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        List<String> l(String k) {
            List<String> out = new ArrayList<>();
            JsonElement e = j.get(k);
            if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
            return out;
        }
        JsonObject o(String k) { JsonElement e = j.get(k); return e != null && e.isJsonObject() ? e.getAsJsonObject() : null; }
    }

    static final long CART_MS = 20 * 60_000L, PAY_MS = 30 * 60_000L, CODE_MS = 10 * 60_000L;
    /** Verification codes per mobile; shared by the servers of this JVM so tests can read them. */
    static final Map<String, Code> CODES = new ConcurrentHashMap<>();
    private static final byte[] PNG = png();

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, Function<Req, Map<String, Object>>> routes = new HashMap<>();
    final Random rnd = new Random();
    Seed seed;
    String base;
    HttpServer http;
    int seq = 1000;

    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Sale> sales = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Cart> carts = new HashMap<>();
    final Map<String, String> tokenByImei = new HashMap<>();
    final Map<String, Confirm> confirms = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, List<String>> payments = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    ShopServer() throws IOException {
        try (Reader r = seedReader()) { seed = gson.fromJson(r, Seed.class); }
        long now = System.currentTimeMillis();
        for (Sale s : seed.sales) {
            s.start = now + (long) (s.startHours * 3600_000L);
            s.end = s.start + (long) (s.hours * 3600_000L);
            sales.put(s.id, s);
        }
        for (Product p : seed.products) products.put(p.id, p);
        for (Account a : seed.accounts == null ? List.<Account>of() : seed.accounts) {
            int n = a.points;
            a.points = 0;
            a.id = String.valueOf(10000 + accounts.size() + 1);
            accounts.put(a.id, a);
            addPoints(a, n, "1", "2");
            Trade.reward(this, a, a.spent);
        }
        new Catalog(this);
        new Trade(this);
        new Members(this);
    }

    private static Reader seedReader() throws IOException {
        String prop = System.getProperty("shop.server.seed");
        if (prop != null) return Files.newBufferedReader(Paths.get(prop), StandardCharsets.UTF_8);
        InputStream in = ShopServer.class.getResourceAsStream("seed.json");
        if (in != null) return new InputStreamReader(in, StandardCharsets.UTF_8);
        Path p = Paths.get("stubs/server/shopserver/seed.json");
        return Files.newBufferedReader(p, StandardCharsets.UTF_8);
    }

    // ---- start / stop ----
    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
        s.http.createContext("/", ex -> {
            try { s.handle(ex); } catch (Throwable t) { t.printStackTrace(); send(ex, 500, "text/plain", new byte[0]); }
            finally { ex.close(); }
        });
        s.http.start();
        return s;
    }
    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server listening: " + s.base + "/api/");
    }

    // ---- hooks for tests ----
    /** The verification code last sent to this mobile (null if none). */
    public static String lastCode(String mobile) { Code c = CODES.get(mobile); return c == null ? null : c.code; }
    /** Settles the payment of an order (or of a trade number from order/pay), as the payment platform would. */
    public synchronized boolean markPaid(String orderOrTradeId) {
        List<String> ids = payments.containsKey(orderOrTradeId) ? payments.get(orderOrTradeId) : List.of(orderOrTradeId);
        boolean any = false;
        for (String id : ids) { Order o = orders.get(id); if (o != null && "1".equals(o.status)) { Trade.settle(this, o); any = true; } }
        return any;
    }
    /** Lets the timer of a cart (by account id or guest cart token) run out now, as its 20 minutes would. */
    public synchronized void expireCart(String accountOrToken) {
        for (String key : List.of("a:" + accountOrToken, "t:" + accountOrToken)) if (carts.containsKey(key)) carts.get(key).deadline = now();
        sweep();
    }
    /** Sets a product's free stock (as goods sold elsewhere would); returns the free stock it had. */
    public synchronized int setStock(String productId, int stock) {
        Product p = products.get(productId);
        int had = p.stock;
        p.stock = stock;
        return had;
    }
    /** Decides a pending partner application. */
    public synchronized boolean reviewPartner(String accountId, boolean pass) {
        Account a = accounts.get(accountId);
        if (a == null || !"0".equals(a.applyStatus)) return false;
        a.applyStatus = pass ? "1" : "-2";
        if (!pass) a.refusedAt = System.currentTimeMillis();
        return true;
    }

    void on(String method, Function<Req, Map<String, Object>> f) { routes.put(method, f); }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            String name = path.substring(5);
            byte[] b = uploads.get(name);
            send(ex, 200, "image/png", b != null ? b : PNG);
        } else if (path.startsWith("/page/")) {
            String id = path.substring(6), title = "可可家";
            for (JsonObject e : seed.customEvents) if (id.equals(e.get("id").getAsString())) title = e.get("title").getAsString();
            send(ex, 200, "text/html; charset=UTF-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/share/")) { // share callback: /share/<eventId>/<accountId>
            String[] p = path.split("/");
            synchronized (this) { if (p.length == 4) Members.shared(this, p[2], p[3]); }
            send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/api/chat/index")) { // the web chat page that ChatManager opens
            send(ex, 200, "text/html; charset=UTF-8", "<html><body><h1>在线客服</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/api/refund/orderRefundIndex")) { // the contact-us page (ContactGegejiaActivity), its links and picture input
            boolean guest = String.valueOf(ex.getRequestURI().getQuery()).contains("accountId=0&");
            send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h1>联系我们</h1><a href=\"tel:01234567890\">客服热线</a>"
                    + "<a href=\"xkj://open/account/onlineService/meiqia\">在线客服</a>" + (guest ? "<a href=\"xkj://alert/account/login\">登录</a>" : "")
                    + "<a href=\"xkj://redirect/account/home\">返回</a><input type=\"file\" name=\"image\" accept=\"image/*\"></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/api/refund/")) { // the refund pages (RefundActivity) and their form
            Map<String, String> q = new HashMap<>();
            for (String kv : (ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).split("&"))
                if (kv.indexOf('=') > 0) q.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8));
            String page;
            synchronized (this) { page = Trade.refundPage(this, path.substring(12), q); }
            send(ex, page == null ? 404 : 200, "text/html; charset=UTF-8", Objects.toString(page, "not found").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/api/") && routes.containsKey(path.substring(5))) {
            Map<String, Object> top = new LinkedHashMap<>();
            JsonObject body;
            try {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                body = null;
            }
            if (body == null) {
                top.put("status", 0); top.put("errorCode", "0"); top.put("params", m());
            } else {
                Map<String, Object> params;
                int status = 1;
                String code = "";
                synchronized (this) {
                    sweep();
                    try {
                        params = routes.get(path.substring(5)).apply(new Req(body));
                        params.putIfAbsent("status", 1);
                        params.putIfAbsent("errorCode", 0);
                        params.putIfAbsent("errorMessage", "");
                    } catch (Fail f) {
                        params = m("status", 0, "errorCode", f.code, "errorMessage", f.getMessage());
                        if (f.extra != null) params.putAll(f.extra);
                        if (f.top) { status = 0; code = String.valueOf(f.code); }
                    }
                }
                top.put("status", status); top.put("errorCode", code); top.put("params", params);
            }
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(top).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    private static byte[] png() {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, 0xF5A623);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lapsed carts give their stock back; unpaid orders past the payment time are closed. */
    void sweep() {
        long now = System.currentTimeMillis();
        for (Cart c : carts.values()) if (c.deadline <= now) for (Line l : c.lines.values()) unlock(l);
        for (Order o : orders.values()) if ("1".equals(o.status) && o.created + PAY_MS <= now) Trade.close(this, o, "6");
    }

    // ---- shared helpers ----
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }
    String next(String prefix) { return prefix + (++seq); }
    long now() { return System.currentTimeMillis(); }

    String img(String name) {
        if (name == null || name.isEmpty()) return "";
        if (name.contains("://")) return name;
        return name.startsWith("/") ? base + name : base + "/img/" + name + ".png";
    }
    private static final Set<String> IMG_KEYS = Set.of("image", "flagImage", "bannerImage", "gegeImage", "shareImage", "laberList");
    /** A copy of seed JSON in which picture names and site paths become URLs of this server. */
    JsonElement imgs(JsonElement e) { return imgs(e, false); }
    private JsonElement imgs(JsonElement e, boolean pic) {
        if (e == null) return JsonNull.INSTANCE;
        if (e.isJsonArray()) { JsonArray a = new JsonArray(); for (JsonElement x : e.getAsJsonArray()) a.add(imgs(x, pic)); return a; }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), imgs(en.getValue(), IMG_KEYS.contains(en.getKey())));
            return o;
        }
        String v = e.getAsString();
        return e.getAsJsonPrimitive().isString() && (pic || v.startsWith("/")) ? new JsonPrimitive(img(v)) : e;
    }

    static long cents(String yuan) { return yuan == null || yuan.isEmpty() ? 0 : new BigDecimal(yuan).movePointRight(2).longValue(); }
    static String money(long cents) { return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString(); }
    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }
    static String day(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }
    static String secs(long ms) { return String.valueOf(Math.max(0, ms / 1000)); }

    Account acc(String id) {
        Account a = accounts.get(id);
        if (a == null) throw fail(1, "账号不存在");
        return a;
    }
    Product prod(String id) {
        Product p = products.get(id);
        if (p == null) throw fail(2, "商品不存在");
        return p;
    }
    Seller seller(String id) { for (Seller s : seed.sellers) if (s.id.equals(id)) return s; return null; }
    Brand brand(String id) { for (Brand b : seed.brands) if (b.id.equals(id)) return b; return new Brand(); }

    /** Sale state of a product: -1 not yet, 0 running, 1 over (mall products always run). */
    int phase(Product p) {
        Sale s = p.saleId == null ? null : sales.get(p.saleId);
        if (s == null) return 0;
        long now = now();
        return now < s.start ? -1 : now >= s.end ? 1 : 0;
    }
    /** Quantity held by carts and unpaid orders. */
    int held(Product p) {
        int n = 0;
        for (Cart c : carts.values()) for (Line l : c.lines.values()) if (l.locked && l.p == p) n += l.count;
        for (Order o : orders.values()) if ("1".equals(o.status)) for (Item i : o.items) if (i.p == p) n += i.count;
        return n;
    }
    /** "1" on sale, "2" all held by someone who has not paid yet, "3" presale, "4" sold out or over. */
    String status(Product p) {
        int ph = phase(p);
        if (ph < 0) return "3";
        if (ph > 0) return "4";
        return p.stock > 0 ? "1" : held(p) > 0 ? "2" : "4";
    }
    /** Seconds until the sale ends (running) or starts (presale); "" for mall products. */
    String second(Product p) {
        Sale s = p.saleId == null ? null : sales.get(p.saleId);
        if (s == null) return "";
        long now = now();
        return secs(now < s.start ? s.start - now : s.end - now);
    }
    Map<String, Object> productInfo(Product p) {
        return m("productId", p.id, "productType", p.type, "name", p.name, "image", img(p.images.get(0)), "lowPrice", p.price,
                "highPrice", p.marketPrice, "type", status(p), "sellingPoint", p.sellingPoint);
    }
    String favKey(Product p) { return ("1".equals(p.type) ? "2:" : "3:") + p.id; }

    void unlock(Line l) { if (l.locked) { l.p.stock += l.count; l.locked = false; } }
    boolean lock(Line l) {
        if (l.locked) return true;
        if (phase(l.p) != 0 || l.p.stock < l.count) return false;
        l.p.stock -= l.count;
        return l.locked = true;
    }

    Map<String, Object> addPoints(Account a, int n, String type, String kind) {
        a.points += n;
        a.pointLog.add(0, m("type", type, "operateTime", time(now()), "operatePoint", String.valueOf(Math.abs(n)),
                "totalPoint", String.valueOf(a.points), "kind", kind));
        return a.pointLog.get(0);
    }
}
