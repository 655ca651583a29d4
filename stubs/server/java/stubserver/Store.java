// Replacement backend stand-in: the loopback API server's in-memory state, seeded from
// stubs/server/seed.json (field names below = seed keys), and the rules the endpoint classes share
// (ledgers, levels, team figures, expiries, number, time and URL formats).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Store {
    // ---- seed data (read by Gson from seed.json) ----
    JsonObject options = new JsonObject();
    Rules rules = new Rules();
    JsonObject agent = new JsonObject();
    List<Level> levels = new ArrayList<>();
    JsonArray masterLevels = new JsonArray();
    Map<String, String> articleCategories = new HashMap<>();
    List<Article> articles = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    JsonArray tags = new JsonArray();
    List<Category> categories = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Buffer> buffers = new ArrayList<>();
    List<Skin> skins = new ArrayList<>();
    Map<String, String> regions = new HashMap<>();
    Map<String, String> pages = new HashMap<>();
    List<User> users = new ArrayList<>();
    List<Address> addresses = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<Listing> listings = new ArrayList<>();

    // ---- state created at run time ----
    transient List<CartLine> cart = new ArrayList<>();
    transient List<Order> orders = new ArrayList<>();
    transient List<Trade> trades = new ArrayList<>();
    transient List<Feedback> feedback = new ArrayList<>();
    transient List<Unit> units = new ArrayList<>();
    transient List<SkinBuy> skinBuys = new ArrayList<>();
    transient List<Row> coinRows = new ArrayList<>();
    transient List<Row> activeRows = new ArrayList<>();
    transient Map<String, Integer> steps = new HashMap<>();
    transient Map<String, Code> codes = new HashMap<>();
    transient Map<String, String> lastCodes = new HashMap<>();
    transient Map<String, byte[]> uploads = new HashMap<>();
    transient Path dir;
    transient long clockOffset;
    transient int seq = 1000;
    transient final SecureRandom random = new SecureRandom();

    static final class Rules {
        String coinPerStep = "0.01", maxStepNum = "20000", expressCompany = "顺丰速运";
        int orderMinutes = 30, tradePayMinutes = 30, tradeConfirmMinutes = 30, codeMinutes = 5;
        int shipAfterSeconds = 300;   // a paid order ships by itself after this delay; < 0 = only by hook
        boolean verifyPass = true;    // the result verifyFinish gives
    }
    static final class Level { int id, level; String name = "", desc = "", img = "", ceil = "", tip = "1.00"; BigDecimal floor = BigDecimal.ZERO; }
    static final class Article { int id; String categoryId = "", title = "", desc = "", content = "", img = "", updateTime = ""; }
    static final class Banner { String img = "", url = ""; }
    static final class Category { int id; String name = "", img = "", desc = ""; List<Category> children = new ArrayList<>(); }
    static final class Product {
        int id, categoryId, sellNum; String name = "", desc = "", details = "", img = "", createTime = "", status = "1";
        BigDecimal expressFee = BigDecimal.ZERO; boolean recommend;
        List<String> gallery = new ArrayList<>(), skuAttrs = new ArrayList<>(); List<Sku> items = new ArrayList<>();
    }
    static final class Sku { int id, stock; String label = "", img = ""; BigDecimal discountPrice = BigDecimal.ZERO, originalPrice = BigDecimal.ZERO; }
    static final class Buffer { int id, expires, limit; String name = "", img = "", createTime = ""; BigDecimal active = BigDecimal.ZERO, price = BigDecimal.ZERO; }
    static final class Skin { int id, sortNo; String name = "", img = "", createTime = ""; BigDecimal price = BigDecimal.ZERO; }
    static final class User {
        int id, referrer; String phone = "", pwd = "", payPwd = "", name = "", img = "", sex = "", birthday = "", realName = "";
        String status = "100", inviteCode = "", createTime = ""; BigDecimal coin = BigDecimal.ZERO, fixedActive = BigDecimal.ZERO;
        List<Integer> skins = new ArrayList<>();
        transient Set<String> tokens = new HashSet<>();
        transient boolean feeOrdered;
    }
    static final class Address { int id, mid; String countyId = "", details = "", postalCode = "", linkman = "", phone = ""; boolean isDefault; }
    static final class Account { int id, mid; String type = "2", account = "", accountName = "", createTime = ""; }
    static final class Listing { int id, mid, type = 1, num, orderId; BigDecimal price = BigDecimal.ZERO; String status = "1"; transient long created, updated; }
    static final class CartLine { int id, mid, productId, skuId, num; }
    static final class Order {
        int id, mid, addressId; String no = "", status = "0", expressNo = "";
        String linkman, phone, province, provinceId, city, cityId, county, countyId, details;
        long created, updated, expires, paid, delivered; boolean deleted, refunded;
        BigDecimal totalFee, expressFee, serviceFee, settleAmount; List<OrderLine> items = new ArrayList<>();
    }
    static final class OrderLine { int id, productId, skuId, num; String name, img, label; BigDecimal price, originalPrice; }
    static final class Trade {
        int id, listingId, mid, tradeMid, num; BigDecimal price, totalAmount; String no, status = "200", payImg = "", remark = "";
        long created, updated, expires, payTime;
    }
    static final class Feedback { int id, mid; String category, content, img, contact, status = "1", reply = "", remark = ""; long created, updated; }
    static final class Unit { int id, mid, bufferId; long created, expires; boolean expiryLogged; }
    static final class SkinBuy { int mid, skinId; long time; }
    static final class Row { int mid; BigDecimal amount, balance; String type, remark; long time; }
    static final class Code { String code; long expires; }

    /** Reads seed.json from the server directory and builds the opening ledgers. */
    static Store load(Path dir) throws IOException {
        Store s;
        try (Reader in = Files.newBufferedReader(dir.resolve("seed.json"), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(in, Store.class);
        }
        s.dir = dir;
        s.levels.sort((a, b) -> a.level - b.level);
        long now = s.now();
        for (User u : s.users) {
            BigDecimal coin = u.coin;
            u.coin = BigDecimal.ZERO;
            if (coin.signum() != 0) s.coin(u, coin, "0", "期初余额");
            if (u.fixedActive.signum() != 0) s.activeRow(u, u.fixedActive, "0", "基础活跃度");
            for (int skinId : u.skins) s.skinBuys.add(skinBuy(u.id, skinId, now));
        }
        for (Listing l : s.listings) { l.created = now; l.updated = now; }
        return s;
    }

    private static SkinBuy skinBuy(int mid, int skinId, long time) {
        SkinBuy b = new SkinBuy(); b.mid = mid; b.skinId = skinId; b.time = time; return b;
    }

    // ---- clock, ids, formats ----
    long now() { return System.currentTimeMillis() + clockOffset; }
    int nextId() { return ++seq; }
    String newToken() { return hex(16); }
    String hex(int bytes) {
        byte[] b = new byte[bytes]; random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Times go out in the device's zone: the JVM default unless aicoolgo.server.tz names one. */
    static TimeZone zone() {
        String z = System.getProperty("aicoolgo.server.tz", "");
        return z.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(z);
    }
    static String fmt(long t, String pattern) {
        if (t <= 0) return "";
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(zone());
        return f.format(new Date(t));
    }
    static String time(long t) { return fmt(t, "yyyy-MM-dd HH:mm:ss"); }
    String today() { return fmt(now(), "yyyy-MM-dd"); }

    /** Plain decimal text without trailing zeros ("12.5", "0", "-3"). */
    static String plain(BigDecimal d) { return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString(); }
    /** Money with two decimals ("12.50"). */
    static String money(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    static int id(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return -1; }
    }

    /** Stored image paths are relative ("/img/p1.png"); replies carry the request's scheme and host. */
    static String abs(String base, String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("/") ? base + path : path;
    }
    /** Turns a URL this server handed out back into its relative path; other URLs stay as they are. */
    static String rel(String url) {
        if (url == null) return "";
        url = url.trim();
        int i = url.indexOf("://");
        if (i < 0) return url;
        int slash = url.indexOf('/', i + 3);
        String path = slash < 0 ? "" : url.substring(slash);
        return path.startsWith("/img/") ? path : url;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }
    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }
    static JsonObject idBean(Object id) { return obj("id", String.valueOf(id)); }
    static <T> List<T> newestFirst(List<T> rows) { List<T> l = new ArrayList<>(rows); Collections.reverse(l); return l; }

    // ---- look-ups ----
    User user(int id) { for (User u : users) if (u.id == id) return u; return null; }
    User byPhone(String phone) { for (User u : users) if (u.phone.equals(phone.trim())) return u; return null; }
    Product product(int id) { for (Product p : products) if (p.id == id) return p; return null; }
    static Sku sku(Product p, int id) { for (Sku k : p.items) if (k.id == id) return k; return null; }
    Buffer buffer(int id) { for (Buffer b : buffers) if (b.id == id) return b; return null; }
    Skin skin(int id) { for (Skin s : skins) if (s.id == id) return s; return null; }
    Listing listing(int id) { for (Listing l : listings) if (l.id == id) return l; return null; }
    Account account(User u) { for (Account a : accounts) if (a.mid == u.id) return a; return null; }
    Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) return c;
            for (Category k : c.children) if (k.id == id) return k;
        }
        return null;
    }

    void checkPayPwd(User u, String pwd) {
        if (u.payPwd.isEmpty()) throw new ApiServer.Biz(4, "请先设置支付密码");
        if (!u.payPwd.equals(pwd)) throw new ApiServer.Biz(6, "支付密码错误");
    }

    // ---- balances, activity, levels, team ----
    /** Changes the sweat balance and appends the matching ledger row. */
    void coin(User u, BigDecimal delta, String type, String remark) {
        if (u.coin.add(delta).signum() < 0) throw new ApiServer.Biz(5, "汗珠不足");
        u.coin = u.coin.add(delta);
        coinRows.add(row(u, delta, u.coin, type, remark));
    }
    /**
     * Appends an activity-ledger row; the change itself is already in fixedActive or the units.
     * Units that expired but have no row yet still count, so same-time expiries step down in turn.
     */
    void activeRow(User u, BigDecimal delta, String type, String remark) {
        BigDecimal balance = active(u);
        for (Unit n : units) if (n.mid == u.id && !n.expiryLogged && !valid(n)) balance = balance.add(buffer(n.bufferId).active);
        activeRows.add(row(u, delta, balance, type, remark));
    }
    private Row row(User u, BigDecimal amount, BigDecimal balance, String type, String remark) {
        Row r = new Row(); r.mid = u.id; r.amount = amount; r.balance = balance; r.type = type; r.remark = remark; r.time = now();
        return r;
    }
    static JsonObject rowBean(Row r) {
        return obj("amount", plain(r.amount), "balance", plain(r.balance), "createTime", time(r.time),
                "mid", String.valueOf(r.mid), "remark", r.remark, "type", r.type);
    }

    boolean valid(Unit n) { return n.expires > now(); }
    BigDecimal bufferActive(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Unit n : units) if (n.mid == u.id && valid(n)) sum = sum.add(buffer(n.bufferId).active);
        return sum;
    }
    BigDecimal active(User u) { return u.fixedActive.add(bufferActive(u)); }
    Level level(User u) {
        BigDecimal a = active(u);
        Level best = levels.get(0);
        for (Level l : levels) if (a.compareTo(l.floor) >= 0 && l.level >= best.level) best = l;
        return best;
    }
    List<User> directs(User u) {
        List<User> l = new ArrayList<>();
        for (User x : users) if (x.referrer == u.id && x.id != u.id) l.add(x);
        return l;
    }
    /** Every member below u (referrals, their referrals, ...). */
    List<User> below(User u) {
        List<User> out = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        seen.add(u.id);
        for (int i = -1; i < out.size(); i++) {
            for (User x : directs(i < 0 ? u : out.get(i))) if (seen.add(x.id)) out.add(x);
        }
        return out;
    }
    BigDecimal teamActive(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (User x : below(u)) sum = sum.add(active(x));
        return sum;
    }
    /** Team activity without the largest direct branch. */
    BigDecimal littleActive(User u) {
        BigDecimal max = BigDecimal.ZERO;
        for (User d : directs(u)) max = max.max(active(d).add(teamActive(d)));
        return teamActive(u).subtract(max);
    }

    JsonObject meta(User u, boolean team) {
        List<User> below = below(u);
        int verified = 0;
        for (User x : below) if ("300".equals(x.status)) verified++;
        JsonObject m = obj("active", plain(active(u)), "buffer_active", plain(bufferActive(u)), "coin", plain(u.coin),
                "fixed_active", plain(u.fixedActive), "invite_code", u.inviteCode, "level", String.valueOf(level(u).level),
                "recommended_num", String.valueOf(directs(u).size()), "team_num", String.valueOf(below.size()),
                "team_active", plain(teamActive(u)));
        if (team) m.addProperty("identification_num", String.valueOf(verified));
        return m;
    }
    JsonObject accountBean(Account a) {
        if (a == null) return obj("account", "", "accountName", "", "bankId", "", "createTime", "", "default", false,
                "id", "", "mid", "", "pwd", "", "type", "");
        return obj("account", a.account, "accountName", a.accountName, "bankId", "", "createTime", a.createTime,
                "default", true, "id", String.valueOf(a.id), "mid", String.valueOf(a.mid), "pwd", "", "type", a.type);
    }
    /** UserBean; the token is the one the caller presented or was just issued. */
    JsonObject userBean(User u, String token, String base) {
        Level l = level(u);
        User ref = user(u.referrer);
        return obj("birthday", u.birthday, "id", u.id, "img", abs(base, u.img), "isProxy", false, "level", l.level,
                "levelName", l.name, "name", u.name, "notificationSwitch", 1, "phone", u.phone, "realName", u.realName,
                "sex", u.sex, "token", token, "pwd", u.pwd.isEmpty() ? "" : "******",
                "payPwd", u.payPwd.isEmpty() ? "" : "******", "status", u.status, "meta", meta(u, false), "skinImg", "",
                "tip", l.tip, "referrerName", ref == null ? "" : ref.name, "account", accountBean(account(u)));
    }

    // ---- changes the server makes on its own ----
    /** Applies every due expiry and automatic step; runs before each request and hook. */
    void tick() {
        long now = now();
        for (Order o : orders) {
            if ("0".equals(o.status) && now >= o.expires) {
                o.status = "-1"; o.updated = now; releaseStock(o);
            } else if ("1".equals(o.status) && rules.shipAfterSeconds >= 0 && now >= o.paid + rules.shipAfterSeconds * 1000L) {
                ship(o);
            }
        }
        for (Trade t : trades) {
            if ("200".equals(t.status) && now >= t.expires) failTrade(t, "超时未支付，交易失败");
            else if ("300".equals(t.status) && now >= t.expires) {
                t.status = "500"; t.remark = "超时未确认，售后介入"; t.updated = now;
            }
        }
        for (Unit n : units) {
            if (!n.expiryLogged && !valid(n)) {
                n.expiryLogged = true;
                Buffer b = buffer(n.bufferId);
                activeRow(user(n.mid), b.active.negate(), "2", b.name + "已过期");
            }
        }
        for (java.util.Iterator<Code> it = codes.values().iterator(); it.hasNext(); ) if (it.next().expires <= now) it.remove();
    }

    void releaseStock(Order o) {
        for (OrderLine l : o.items) {
            Product p = product(l.productId);
            Sku k = p == null ? null : sku(p, l.skuId);
            if (k != null) k.stock += l.num;
        }
    }
    void ship(Order o) {
        if (!"1".equals(o.status)) throw new ApiServer.Biz(4, "订单不是待发货状态");
        o.status = "2"; o.delivered = now(); o.updated = o.delivered; o.expressNo = "SF" + o.no;
    }
    void refund(Order o) {
        if (!"1".equals(o.status) && !"2".equals(o.status)) throw new ApiServer.Biz(4, "订单不可退款");
        if ("1".equals(o.status)) releaseStock(o);
        o.status = "4"; o.refunded = true; o.updated = now();
        coin(user(o.mid), o.settleAmount, "8", "订单退款 " + o.no);
    }
    /** A failed trade returns the escrowed sweat to the seller and reopens the listing. */
    void failTrade(Trade t, String remark) {
        t.status = "600"; t.remark = remark; t.updated = now();
        coin(user(t.mid), new BigDecimal(t.num), "7", "交易失败退回 " + t.no);
        Listing l = listing(t.listingId);
        if (l != null) { l.status = "1"; l.orderId = 0; l.updated = t.updated; }
    }
    void completeTrade(Trade t) {
        t.status = "400"; t.updated = now();
        coin(user(t.tradeMid), new BigDecimal(t.num), "6", "购买汗珠 " + t.no);
        Listing l = listing(t.listingId);
        if (l != null) { l.status = "3"; l.updated = t.updated; }
    }

    /** Region names from a 6-digit county code (province = first 2 digits, city = first 4). */
    Map<String, String> region(String countyId) {
        Map<String, String> m = new LinkedHashMap<>();
        String c = countyId == null ? "" : countyId.trim();
        boolean code = c.matches("\\d{6}");
        String p = code ? c.substring(0, 2) + "0000" : "", ci = code ? c.substring(0, 4) + "00" : "";
        m.put("province", name(p)); m.put("provinceId", p);
        m.put("city", name(ci)); m.put("cityId", ci);
        m.put("county", name(c)); m.put("countyId", c);
        return m;
    }
    private String name(String code) { String n = regions.get(code); return n == null ? "" : n; }

    String readPage(String name) { return pages.get(name); }
    byte[] readImage(String name) throws IOException {
        Path p = dir.resolve("img").resolve(name);
        return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }
}
