// Replacement backend stand-in, market: sweat listings and user-to-user trade orders with escrow and
// deadlines.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.abs;
import static stubserver.Store.idBean;
import static stubserver.Store.money;
import static stubserver.Store.obj;
import static stubserver.Store.time;

final class MarketApi {
    private final Store st;

    MarketApi(Store st) { this.st = st; }

    void register(ApiServer s) {
        s.route("GET", "transactions", true, this::market);
        s.route("POST", "transactions", true, this::publish);
        s.route("DELETE", "transactions/{}", true, this::withdraw);
        s.route("POST", "transactions/{}", true, this::sell);
        s.route("GET", "my-transactions", true, this::myListings);
        s.route("GET", "transaction-orders", true, this::trades);
        s.route("GET", "transaction-orders/{}", true, r -> tradeBean(ownTrade(r), r.base));
        s.route("POST", "transaction-orders/{}/pay", true, this::payTrade);
        s.route("POST", "transaction-orders/{}/confirm", true, this::release);
    }

    // ---- listings ----

    /** #9: open listings, all or those of the user with the given phone; newest first. */
    private JsonElement market(ApiServer.Req r) {
        String phone = r.q("phone").trim();
        Store.User only = phone.isEmpty() ? null : st.byPhone(phone);
        List<Store.Listing> list = new ArrayList<>();
        for (Store.Listing l : Store.newestFirst(st.listings)) {
            if (!"1".equals(l.status) || (!phone.isEmpty() && (only == null || l.mid != only.id))) continue;
            list.add(l);
        }
        JsonArray out = new JsonArray();
        for (Store.Listing l : r.page(list)) {
            Store.User u = st.user(l.mid);
            out.add(obj("createTime", time(l.created), "id", l.id, "memberImg", abs(r.base, u.img), "memberName", u.name,
                    "mid", l.mid, "num", l.num, "price", l.price, "status", Integer.parseInt(l.status),
                    "type", String.valueOf(l.type), "updateTime", time(l.updated)));
        }
        return out;
    }

    /** #45: a type-1 listing asks to buy num sweat at price (cash per unit, paid outside the app). */
    private JsonElement publish(ApiServer.Req r) {
        int type = r.fInt("type"), num = r.fInt("num");
        if (type != 1) throw new ApiServer.Biz(2, "交易类型无效");
        if (num < 1) throw new ApiServer.Biz(2, "数量至少为1");
        BigDecimal price;
        try { price = new BigDecimal(r.f("price").trim()); } catch (NumberFormatException e) { throw new ApiServer.Biz(2, "价格无效"); }
        if (price.scale() > 2) throw new ApiServer.Biz(2, "价格最多两位小数");
        BigDecimal min = st.options.get("min_value").getAsBigDecimal(), max = st.options.get("max_value").getAsBigDecimal();
        if (price.compareTo(min) < 0 || price.compareTo(max) > 0) {
            throw new ApiServer.Biz(2, "价格需在" + Store.plain(min) + "到" + Store.plain(max) + "之间");
        }
        tradeAllowed(r.user);
        Store.Listing l = new Store.Listing();
        l.id = st.nextId();
        l.mid = r.user.id;
        l.type = type;
        l.num = num;
        l.price = price;
        l.created = l.updated = st.now();
        st.listings.add(l);
        return idBean(l.id);
    }

    private void tradeAllowed(Store.User u) {
        if (new BigDecimal(st.level(u).tip).compareTo(BigDecimal.ONE) >= 0) throw new ApiServer.Biz(4, "LV0等级限制交易");
    }

    private Store.Listing listing(String id) {
        Store.Listing l = st.listing(Store.id(id));
        if (l == null) throw new ApiServer.Biz(3, "交易不存在");
        return l;
    }

    private JsonElement withdraw(ApiServer.Req r) {
        Store.Listing l = listing(r.arg(0));
        if (l.mid != r.user.id) throw new ApiServer.Biz(4, "只能取消自己发布的交易");
        if (!"1".equals(l.status)) throw new ApiServer.Biz(4, "该交易已不能取消");
        l.status = "4";
        l.updated = st.now();
        return idBean(l.id);
    }

    /** #40: the caller sells num sweat into another user's listing; the sweat goes into escrow. */
    private JsonElement sell(ApiServer.Req r) {
        Store.User u = r.user;
        Store.Listing l = listing(r.arg(0));
        if (!"1".equals(l.status)) throw new ApiServer.Biz(4, "该交易已被领取或已结束");
        if (l.mid == u.id) throw new ApiServer.Biz(4, "不能出售给自己发布的交易");
        st.checkPayPwd(u, r.f("pwd"));
        tradeAllowed(u);
        if (st.account(u) == null) throw new ApiServer.Biz(4, "请先设置收款方式");
        BigDecimal num = new BigDecimal(l.num);
        if (u.coin.compareTo(num) < 0) throw new ApiServer.Biz(5, "汗珠不足");
        Store.Trade t = new Store.Trade();
        t.id = st.nextId();
        long now = st.now();
        t.no = "T" + Store.fmt(now, "yyyyMMddHHmmss") + t.id;
        t.listingId = l.id;
        t.mid = u.id;
        t.tradeMid = l.mid;
        t.num = l.num;
        t.price = l.price;
        t.totalAmount = num.multiply(l.price).setScale(2, RoundingMode.HALF_UP);
        t.created = t.updated = now;
        t.expires = now + st.rules.tradePayMinutes * 60000L;
        st.coin(u, num.negate(), "5", "出售汗珠冻结 " + t.no);
        st.trades.add(t);
        l.status = "2";
        l.orderId = t.id;
        l.updated = now;
        return idBean(t.id);
    }

    /** #13: type 1 = the user's own listings; type 2 = listings the user sold into. */
    private JsonElement myListings(ApiServer.Req r) {
        List<Store.Listing> list = new ArrayList<>();
        if ("2".equals(r.q("type").trim())) {
            for (Store.Trade t : Store.newestFirst(st.trades)) {
                Store.Listing l = st.listing(t.listingId);
                if (t.mid == r.user.id && l != null && !list.contains(l)) list.add(l);
            }
        } else {
            for (Store.Listing l : Store.newestFirst(st.listings)) if (l.mid == r.user.id) list.add(l);
        }
        JsonArray out = new JsonArray();
        for (Store.Listing l : r.page(list)) {
            Store.User u = st.user(l.mid);
            out.add(obj("beginTime", "", "createTime", time(l.created), "endTime", "", "id", String.valueOf(l.id),
                    "memberImg", abs(r.base, u.img), "memberName", u.name, "mid", String.valueOf(l.mid), "num", String.valueOf(l.num),
                    "orderId", l.orderId == 0 ? "" : String.valueOf(l.orderId), "page", "", "phone", u.phone,
                    "price", money(l.price), "start", "", "status", l.status, "type", String.valueOf(l.type),
                    "updateTime", time(l.updated)));
        }
        return out;
    }

    // ---- trade orders ----

    private static boolean finished(Store.Trade t) { return "400".equals(t.status) || "600".equals(t.status); }

    private JsonObject tradeBean(Store.Trade t, String base) {
        Store.User m = st.user(t.mid), tm = st.user(t.tradeMid);
        return obj("beginTime", "", "createTime", time(t.created), "endTime", "", "expiresTime", time(t.expires),
                "finish", String.valueOf(finished(t)), "id", String.valueOf(t.id), "limit", "",
                "memberAccount", st.accountBean(st.account(m)), "memberImg", abs(base, m.img), "memberName", m.name,
                "memberPhone", m.phone, "memberRealName", m.realName, "mid", String.valueOf(t.mid), "no", t.no,
                "num", String.valueOf(t.num), "page", "", "payImg", abs(base, t.payImg), "payTime", time(t.payTime),
                "price", money(t.price), "remark", t.remark, "start", "", "status", t.status,
                "totalAmount", money(t.totalAmount), "tradeMemberImg", abs(base, tm.img), "tradeMemberName", tm.name,
                "tradeMemberPhone", tm.phone, "tradeMemberRealName", tm.realName, "tradeMid", String.valueOf(t.tradeMid),
                "transactionId", String.valueOf(t.listingId), "type", "1", "updateTime", time(t.updated));
    }

    private JsonElement trades(ApiServer.Req r) {
        boolean finish = "true".equalsIgnoreCase(r.q("finish").trim());
        List<Store.Trade> list = new ArrayList<>();
        for (Store.Trade t : Store.newestFirst(st.trades)) {
            if ((t.mid == r.user.id || t.tradeMid == r.user.id) && finished(t) == finish) list.add(t);
        }
        JsonArray out = new JsonArray();
        for (Store.Trade t : r.page(list)) out.add(tradeBean(t, r.base));
        return out;
    }

    private Store.Trade ownTrade(ApiServer.Req r) {
        for (Store.Trade t : st.trades) {
            if (String.valueOf(t.id).equals(r.arg(0)) && (t.mid == r.user.id || t.tradeMid == r.user.id)) return t;
        }
        throw new ApiServer.Biz(3, "交易订单不存在");
    }

    /** #44: the buyer (tradeMid) reports the cash payment with a proof image. */
    private JsonElement payTrade(ApiServer.Req r) {
        Store.Trade t = ownTrade(r);
        if (t.tradeMid != r.user.id) throw new ApiServer.Biz(4, "只有买家可以确认付款");
        if ("600".equals(t.status)) throw new ApiServer.Biz(4, "订单已超时未支付");
        if (!"200".equals(t.status)) throw new ApiServer.Biz(4, "该订单不是待付款状态");
        String img = Store.rel(r.f("img"));
        if (img.isEmpty()) throw new ApiServer.Biz(2, "请上传付款凭证");
        long now = st.now();
        t.payImg = img;
        t.payTime = t.updated = now;
        t.status = "300";
        t.expires = now + st.rules.tradeConfirmMinutes * 60000L;
        return idBean(t.id);
    }

    /** #46: the seller (mid) confirms the cash arrived; the escrow goes to the buyer. */
    private JsonElement release(ApiServer.Req r) {
        Store.Trade t = ownTrade(r);
        if (t.mid != r.user.id) throw new ApiServer.Biz(4, "只有卖家可以发放汗珠");
        if (!"300".equals(t.status)) throw new ApiServer.Biz(4, "该订单不是待确认状态");
        st.checkPayPwd(r.user, r.f("pwd"));
        st.completeTrade(t);
        return idBean(t.id);
    }
}
