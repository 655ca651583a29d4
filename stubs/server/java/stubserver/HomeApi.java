// Replacement backend stand-in, home and content: options, articles, banners, tags, agent, levels,
// steps and the sweat and activity ledgers, energy drinks and skins.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.abs;
import static stubserver.Store.idBean;
import static stubserver.Store.obj;
import static stubserver.Store.plain;
import static stubserver.Store.time;

final class HomeApi {
    private final Store st;

    HomeApi(Store st) { this.st = st; }

    void register(ApiServer s) {
        s.route("GET", "options", false, this::options);
        s.route("GET", "articles", true, this::articles);
        s.route("GET", "banners", true, this::banners);
        s.route("GET", "tags", true, r -> st.tags.deepCopy());
        s.route("GET", "agent", true, r -> st.agent.deepCopy());
        s.route("GET", "master-levels", true, r -> st.masterLevels.deepCopy());
        s.route("GET", "levels", true, this::levels);
        s.route("GET", "coinNumPerStep", true, r -> new JsonPrimitive(st.rules.coinPerStep));
        s.route("GET", "maxStepNum", true, r -> new JsonPrimitive(st.rules.maxStepNum));
        s.route("GET", "stepNum", true, r -> obj("stepNum", String.valueOf(savedSteps(r.user)), "date", st.today()));
        s.route("POST", "saveCoins", true, this::saveCoins);
        s.route("GET", "coin-details", true, r -> ledger(r, st.coinRows));
        s.route("GET", "active-details", true, r -> ledger(r, st.activeRows));
        s.route("GET", "buffers", true, this::buffers);
        s.route("POST", "my-buffers", true, this::buyBuffers);
        s.route("GET", "my-buffers", true, this::myBuffers);
        s.route("GET", "skins", true, this::skins);
        s.route("GET", "my-skins", true, this::mySkins);
        s.route("POST", "my-skins", true, this::buySkin);
    }

    private JsonElement options(ApiServer.Req r) {
        JsonObject o = st.options.deepCopy();
        for (String k : new String[]{"android_url", "regist_protocol", "promotion_protocol"}) {
            if (o.has(k)) o.addProperty(k, abs(r.base, o.get(k).getAsString()));
        }
        return o;
    }

    private JsonElement articles(ApiServer.Req r) {
        String cat = r.q("categoryId").trim();
        List<Store.Article> list = new ArrayList<>();
        for (Store.Article a : st.articles) if (a.categoryId.equals(cat)) list.add(a);
        list.sort(Comparator.comparing((Store.Article a) -> a.updateTime).reversed());
        JsonArray out = new JsonArray();
        for (Store.Article a : list) {
            String category = st.articleCategories.get(a.categoryId);
            out.add(obj("category", category == null ? "" : category, "categoryId", a.categoryId, "content", a.content,
                    "desc", a.desc, "id", String.valueOf(a.id), "img", abs(r.base, a.img), "limit", "", "page", "", "start", "",
                    "title", a.title, "updateTime", a.updateTime, "weappImg", ""));
        }
        return out;
    }

    private JsonElement banners(ApiServer.Req r) {
        JsonArray out = new JsonArray();
        for (Store.Banner b : st.banners) out.add(obj("img", abs(r.base, b.img), "url", abs(r.base, b.url)));
        return out;
    }

    private JsonElement levels(ApiServer.Req r) {
        JsonArray out = new JsonArray();
        for (Store.Level l : st.levels) {
            out.add(obj("ceil", l.ceil, "desc", l.desc, "floor", plain(l.floor), "id", String.valueOf(l.id),
                    "img", abs(r.base, l.img), "level", String.valueOf(l.level), "name", l.name, "tip", l.tip));
        }
        return out;
    }

    // ---- steps and ledgers ----

    private int savedSteps(Store.User u) {
        Integer n = st.steps.get(u.id + "|" + st.today());
        return n == null ? 0 : n;
    }

    /** Credits today's new steps (up to the daily cap) at the per-step rate; returns the balance. */
    private JsonElement saveCoins(ApiServer.Req r) {
        Store.User u = r.user;
        if (!"300".equals(u.status)) throw new ApiServer.Biz(4, "请先完成实名认证");
        int step;
        try { step = Integer.parseInt(r.f("step").trim()); } catch (NumberFormatException e) { throw new ApiServer.Biz(2, "步数无效"); }
        if (step < 0) throw new ApiServer.Biz(2, "步数无效");
        int counted = Math.min(step, Integer.parseInt(st.rules.maxStepNum)), saved = savedSteps(u);
        if (counted > saved) {
            st.coin(u, new BigDecimal(st.rules.coinPerStep).multiply(new BigDecimal(counted - saved)), "1",
                    "步数兑换 " + (counted - saved) + "步");
            st.steps.put(u.id + "|" + st.today(), counted);
        }
        return new JsonPrimitive(plain(u.coin));
    }

    private JsonElement ledger(ApiServer.Req r, List<Store.Row> rows) {
        String type = r.q("type").trim();
        List<Store.Row> mine = new ArrayList<>();
        for (Store.Row x : Store.newestFirst(rows)) if (x.mid == r.user.id && (type.isEmpty() || type.equals(x.type))) mine.add(x);
        JsonArray out = new JsonArray();
        for (Store.Row x : r.page(mine)) out.add(Store.rowBean(x));
        return out;
    }

    // ---- energy drinks ----

    private int held(Store.User u, int bufferId) {
        int n = 0;
        for (Store.Unit x : st.units) if (x.mid == u.id && x.bufferId == bufferId && st.valid(x)) n++;
        return n;
    }

    private JsonObject bufferBean(Store.Buffer b, String base) {
        return obj("active", plain(b.active), "createTime", "", "expiredDate", "", "expires", String.valueOf(b.expires),
                "id", String.valueOf(b.id), "img", abs(base, b.img), "limit", String.valueOf(b.limit), "mid", "",
                "name", b.name, "price", plain(b.price));
    }

    private JsonElement buffers(ApiServer.Req r) {
        JsonArray out = new JsonArray();
        for (Store.Buffer b : st.buffers) {
            JsonObject o = bufferBean(b, r.base);
            o.addProperty("keepCount", held(r.user, b.id));
            out.add(o);
        }
        return out;
    }

    private JsonElement buyBuffers(ApiServer.Req r) {
        Store.User u = r.user;
        Store.Buffer b = st.buffer(Store.id(r.f("bufferId")));
        if (b == null) throw new ApiServer.Biz(3, "能量饮料不存在");
        int num = r.fInt("num");
        if (num < 1) throw new ApiServer.Biz(2, "兑换数量无效");
        st.checkPayPwd(u, r.f("pwd"));
        if (held(u, b.id) + num > b.limit) throw new ApiServer.Biz(4, "最多同时使用" + b.limit + "个");
        BigDecimal cost = b.price.multiply(new BigDecimal(num));
        if (u.coin.compareTo(cost) < 0) throw new ApiServer.Biz(5, "汗珠不足");
        st.coin(u, cost.negate(), "3", "兑换" + b.name + "×" + num);
        long now = st.now();
        for (int i = 0; i < num; i++) {
            Store.Unit n = new Store.Unit();
            n.id = st.nextId();
            n.mid = u.id;
            n.bufferId = b.id;
            n.created = now;
            n.expires = now + b.expires * 86400000L;
            st.units.add(n);
        }
        st.activeRow(u, b.active.multiply(new BigDecimal(num)), "1", "使用" + b.name + "×" + num);
        return idBean(b.id);
    }

    private JsonElement myBuffers(ApiServer.Req r) {
        boolean valid = !"false".equalsIgnoreCase(r.q("valid").trim());
        JsonArray out = new JsonArray();
        for (Store.Unit n : Store.newestFirst(st.units)) {
            if (n.mid != r.user.id || st.valid(n) != valid) continue;
            JsonObject o = bufferBean(st.buffer(n.bufferId), r.base);
            o.addProperty("id", String.valueOf(n.id));
            o.addProperty("createTime", time(n.created));
            o.addProperty("expiredDate", time(n.expires));
            o.addProperty("mid", String.valueOf(n.mid));
            o.addProperty("keepCount", "1");
            out.add(o);
        }
        return out;
    }

    // ---- skins ----

    private Store.SkinBuy owned(Store.User u, int skinId) {
        for (Store.SkinBuy b : st.skinBuys) if (b.mid == u.id && b.skinId == skinId) return b;
        return null;
    }

    private JsonObject skinBean(Store.Skin s, String keep, String mid, String createTime, String base) {
        return obj("createTime", createTime, "id", String.valueOf(s.id), "img", abs(base, s.img), "keep", keep, "mid", mid,
                "name", s.name, "price", plain(s.price), "sortNo", String.valueOf(s.sortNo));
    }

    private JsonElement skins(ApiServer.Req r) {
        List<Store.Skin> list = new ArrayList<>(st.skins);
        list.sort(Comparator.comparingInt(s -> s.sortNo));
        JsonArray out = new JsonArray();
        for (Store.Skin s : list) out.add(skinBean(s, owned(r.user, s.id) == null ? "0" : "1", "", s.createTime, r.base));
        return out;
    }

    /** Owned skins, latest purchase first (the home screen uses the first one). */
    private JsonElement mySkins(ApiServer.Req r) {
        JsonArray out = new JsonArray();
        for (Store.SkinBuy b : Store.newestFirst(st.skinBuys)) {
            if (b.mid == r.user.id) out.add(skinBean(st.skin(b.skinId), "1", String.valueOf(b.mid), time(b.time), r.base));
        }
        return out;
    }

    private JsonElement buySkin(ApiServer.Req r) {
        Store.Skin s = st.skin(Store.id(r.f("skinId")));
        if (s == null) throw new ApiServer.Biz(3, "皮肤不存在");
        if (owned(r.user, s.id) != null) throw new ApiServer.Biz(4, "已拥有该皮肤");
        st.checkPayPwd(r.user, r.f("pwd"));
        if (r.user.coin.compareTo(s.price) < 0) throw new ApiServer.Biz(5, "汗珠不足");
        if (s.price.signum() > 0) st.coin(r.user, s.price.negate(), "4", "兑换皮肤 " + s.name);
        Store.SkinBuy b = new Store.SkinBuy();
        b.mid = r.user.id;
        b.skinId = s.id;
        b.time = st.now();
        st.skinBuys.add(b);
        return idBean(s.id);
    }
}
