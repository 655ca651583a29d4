// Replacement backend stand-in, mall: categories, products, cart and orders paid in sweat.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.abs;
import static stubserver.Store.idBean;
import static stubserver.Store.money;
import static stubserver.Store.obj;
import static stubserver.Store.time;

final class MallApi {
    private static final Map<String, String> STATUS_TEXT = new HashMap<>();
    static {
        String[] s = {"0", "待付款", "1", "待发货", "2", "待收货", "3", "已完成", "-1", "已取消", "4", "已退款"};
        for (int i = 0; i < s.length; i += 2) STATUS_TEXT.put(s[i], s[i + 1]);
    }
    private final Store st;

    MallApi(Store st) { this.st = st; }

    void register(ApiServer s) {
        s.route("GET", "categories", true, this::categories);
        s.route("GET", "products", true, this::products);
        s.route("GET", "products/{}", true, this::product);
        s.route("GET", "shopping-car/products", true, this::cart);
        s.route("POST", "shopping-car/products", true, this::addToCart);
        s.route("POST", "shopping-car/products/{}/items/{}", true, this::setCartNum);
        s.route("DELETE", "shopping-car/products/{}/items/{}", true, this::removeFromCart);
        s.route("POST", "orders", true, this::createOrder);
        s.route("GET", "orders", true, this::orders);
        s.route("GET", "orders-stat", true, this::orderStat);
        s.route("GET", "orders/{}", true, r -> orderBean(ownOrder(r), r.base, true));
        s.route("POST", "orders/{}/pay", true, this::pay);
        s.route("POST", "orders/{}/cancel", true, this::cancel);
        s.route("POST", "orders/{}/confirm", true, this::confirm);
        s.route("DELETE", "orders/{}", true, this::deleteOrder);
    }

    // ---- catalogue ----

    private static JsonObject categoryBean(Store.Category c, String parent, String base, boolean top) {
        JsonObject o = obj("createTime", "", "desc", c.desc, "id", String.valueOf(c.id), "img", abs(base, c.img), "limit", "",
                "name", c.name, "no", "", "page", "", "parent", parent, "pid", parent, "start", "", "type", top ? "1" : "2");
        JsonArray kids = new JsonArray();
        if (top) {
            for (Store.Category k : c.children) kids.add(categoryBean(k, String.valueOf(c.id), base, false));
            o.addProperty("isCheck", false);
        }
        o.add("children", kids);
        return o;
    }

    private JsonElement categories(ApiServer.Req r) {
        JsonArray out = new JsonArray();
        for (Store.Category c : st.categories) out.add(categoryBean(c, "0", r.base, true));
        return out;
    }

    private static Store.Sku cheapest(Store.Product p) {
        Store.Sku best = null;
        for (Store.Sku k : p.items) if (best == null || k.discountPrice.compareTo(best.discountPrice) < 0) best = k;
        return best;
    }

    /** Product fields shared by list rows (GoodsData) and the detail (GoodDetailBean). */
    private JsonObject productBean(Store.Product p, String base) {
        Store.Category c = st.category(p.categoryId);
        Store.Sku low = cheapest(p);
        JsonArray gallery = new JsonArray(), items = new JsonArray(), attrs = new JsonArray();
        for (String g : p.gallery) gallery.add(abs(base, g));
        for (Store.Sku k : p.items) {
            items.add(obj("discountPrice", money(k.discountPrice), "id", String.valueOf(k.id), "img", abs(base, k.img),
                    "label", k.label, "originalPrice", money(k.originalPrice), "productId", String.valueOf(p.id),
                    "stock", String.valueOf(k.stock)));
        }
        for (int i = 0; i < p.skuAttrs.size(); i++) {
            Set<String> values = new LinkedHashSet<>();
            for (Store.Sku k : p.items) {
                String[] parts = k.label.split(",");
                if (i < parts.length) values.add(parts[i]);
            }
            attrs.add(obj("id", String.valueOf(p.id * 10 + i + 1), "name", p.skuAttrs.get(i), "productId", String.valueOf(p.id),
                    "value", String.join(",", values)));
        }
        return obj("category", c == null ? "" : c.name, "categoryId", String.valueOf(p.categoryId), "createTime", p.createTime,
                "desc", p.desc, "details", p.details, "discountPrice", low == null ? "0.00" : money(low.discountPrice),
                "expressFee", money(p.expressFee), "gallery", gallery, "id", String.valueOf(p.id), "img", abs(base, p.img),
                "items", items, "limit", "", "name", p.name, "originalPrice", low == null ? "0.00" : money(low.originalPrice),
                "page", "", "sellNum", String.valueOf(p.sellNum), "skuAttrs", attrs, "spuAttrs", new JsonArray(), "start", "",
                "status", p.status, "updateTime", p.createTime);
    }

    /** #11 (recommend=true filters) and #12 (sortType "2" = by sales); name and categoryId filter both. */
    private JsonElement products(ApiServer.Req r) {
        String name = r.q("name").trim().toLowerCase(), cat = r.q("categoryId").trim();
        boolean recommend = "true".equalsIgnoreCase(r.q("recommend").trim());
        Store.Category c = cat.isEmpty() ? null : st.category(Store.id(cat));
        List<Store.Product> list = new ArrayList<>();
        for (Store.Product p : st.products) {
            if (!"1".equals(p.status) || (recommend && !p.recommend)) continue;
            if (!name.isEmpty() && !p.name.toLowerCase().contains(name) && !p.desc.toLowerCase().contains(name)) continue;
            if (!cat.isEmpty() && !inCategory(p, c)) continue;
            list.add(p);
        }
        if ("2".equals(r.q("sortType").trim())) list.sort(Comparator.comparingInt((Store.Product p) -> p.sellNum).reversed());
        JsonArray out = new JsonArray();
        for (Store.Product p : r.page(list)) {
            JsonObject o = productBean(p, r.base);
            o.addProperty("recommend", p.recommend);
            out.add(o);
        }
        return out;
    }

    private static boolean inCategory(Store.Product p, Store.Category c) {
        if (c == null) return false;
        if (c.id == p.categoryId) return true;
        for (Store.Category k : c.children) if (k.id == p.categoryId) return true;
        return false;
    }

    private Store.Product product(String id) {
        Store.Product p = st.product(Store.id(id));
        if (p == null) throw new ApiServer.Biz(3, "商品不存在");
        return p;
    }

    private JsonElement product(ApiServer.Req r) { return productBean(product(r.arg(0)), r.base); }

    // ---- cart ----

    private Store.CartLine line(Store.User u, int productId, int skuId) {
        for (Store.CartLine l : st.cart) if (l.mid == u.id && l.productId == productId && l.skuId == skuId) return l;
        return null;
    }

    private JsonElement cart(ApiServer.Req r) {
        JsonArray out = new JsonArray();
        for (Store.CartLine l : Store.newestFirst(st.cart)) {
            Store.Product p = st.product(l.productId);
            Store.Sku k = p == null ? null : Store.sku(p, l.skuId);
            if (l.mid != r.user.id || k == null) continue;
            out.add(obj("discountPrice", money(k.discountPrice), "id", String.valueOf(l.id), "num", String.valueOf(l.num),
                    "originalPrice", money(k.originalPrice), "productId", String.valueOf(p.id), "productImg", abs(r.base, p.img),
                    "productItemId", String.valueOf(k.id), "productItemImg", abs(r.base, k.img), "productItemLabel", k.label,
                    "productName", p.name, "expressFee", money(p.expressFee), "isCheck", false));
        }
        return out;
    }

    private Store.Sku sku(Store.Product p, String skuId) {
        Store.Sku k = Store.sku(p, Store.id(skuId));
        if (k == null) throw new ApiServer.Biz(3, "商品规格不存在");
        return k;
    }

    private JsonElement addToCart(ApiServer.Req r) {
        Store.Product p = product(r.f("productId"));
        Store.Sku k = sku(p, r.f("productItemId"));
        int num = r.fInt("num");
        if (num < 1) throw new ApiServer.Biz(2, "数量无效");
        Store.CartLine l = line(r.user, p.id, k.id);
        if ((l == null ? 0 : l.num) + num > k.stock) throw new ApiServer.Biz(5, "库存不足");
        if (l == null) {
            l = new Store.CartLine();
            l.id = st.nextId();
            l.mid = r.user.id;
            l.productId = p.id;
            l.skuId = k.id;
            st.cart.add(l);
        }
        l.num += num;
        return idBean(l.id);
    }

    private Store.CartLine ownLine(ApiServer.Req r) {
        Store.CartLine l = line(r.user, Store.id(r.arg(0)), Store.id(r.arg(1)));
        if (l == null) throw new ApiServer.Biz(3, "购物车中没有该商品");
        return l;
    }

    /** #73: sets the line's quantity (form field num, the new absolute value). */
    private JsonElement setCartNum(ApiServer.Req r) {
        Store.CartLine l = ownLine(r);
        int num = r.fInt("num");
        if (num < 1) throw new ApiServer.Biz(2, "数量不能小于1");
        Store.Sku k = Store.sku(st.product(l.productId), l.skuId);
        if (num > k.stock) throw new ApiServer.Biz(5, "库存不足");
        l.num = num;
        return idBean(l.id);
    }

    private JsonElement removeFromCart(ApiServer.Req r) {
        Store.CartLine l = ownLine(r);
        st.cart.remove(l);
        return idBean(l.id);
    }

    // ---- orders ----

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }

    /** #55: checks address, items and stock, reserves the stock and removes the ordered cart lines. */
    private JsonElement createOrder(ApiServer.Req r) {
        Store.User u = r.user;
        JsonObject body = r.json();
        Store.Address a = null;
        for (Store.Address x : st.addresses) if (x.mid == u.id && String.valueOf(x.id).equals(str(body, "addressId"))) a = x;
        if (a == null) throw new ApiServer.Biz(3, "请选择收货地址");
        JsonArray items = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : new JsonArray();
        if (items.size() == 0) throw new ApiServer.Biz(2, "请选择商品");
        if (st.level(u).level <= 0) throw new ApiServer.Biz(4, "LV0等级限制交易");
        Store.Order o = new Store.Order();
        Map<Store.Sku, Integer> wanted = new HashMap<>();
        BigDecimal total = BigDecimal.ZERO, express = BigDecimal.ZERO;
        for (JsonElement e : items) {
            JsonObject it = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            Store.Product p = product(str(it, "productId"));
            Store.Sku k = sku(p, str(it, "productItemId"));
            int num = Store.id(str(it, "num"));
            if (num < 1) throw new ApiServer.Biz(2, "购买数量无效");
            if (!"1".equals(p.status)) throw new ApiServer.Biz(4, p.name + " 已下架");
            int sum = num + (wanted.containsKey(k) ? wanted.get(k) : 0);
            if (sum > k.stock) throw new ApiServer.Biz(5, p.name + "（" + k.label + "）库存不足");
            wanted.put(k, sum);
            Store.OrderLine l = new Store.OrderLine();
            l.productId = p.id; l.skuId = k.id; l.num = num; l.name = p.name; l.label = k.label;
            l.img = k.img.isEmpty() ? p.img : k.img;
            l.price = k.discountPrice; l.originalPrice = k.originalPrice;
            o.items.add(l);
            total = total.add(k.discountPrice.multiply(new BigDecimal(num)));
            express = express.add(p.expressFee.multiply(new BigDecimal(num)));
        }
        long now = st.now();
        o.id = st.nextId();
        for (Store.OrderLine l : o.items) l.id = st.nextId();
        o.mid = u.id;
        o.no = Store.fmt(now, "yyyyMMddHHmmss") + o.id;
        o.addressId = a.id; o.linkman = a.linkman; o.phone = a.phone; o.details = a.details;
        Map<String, String> reg = st.region(a.countyId);
        o.province = reg.get("province"); o.provinceId = reg.get("provinceId"); o.city = reg.get("city");
        o.cityId = reg.get("cityId"); o.county = reg.get("county"); o.countyId = reg.get("countyId");
        o.totalFee = total.setScale(2, RoundingMode.HALF_UP);
        o.expressFee = express.setScale(2, RoundingMode.HALF_UP);
        o.serviceFee = total.multiply(new BigDecimal(st.level(u).tip)).setScale(2, RoundingMode.HALF_UP);
        o.settleAmount = o.totalFee.add(o.serviceFee).add(o.expressFee);
        o.created = o.updated = now;
        o.expires = now + st.rules.orderMinutes * 60000L;
        for (Map.Entry<Store.Sku, Integer> w : wanted.entrySet()) w.getKey().stock -= w.getValue();
        for (Store.OrderLine l : o.items) st.cart.remove(line(u, l.productId, l.skuId));
        st.orders.add(o);
        return obj("orderId", String.valueOf(o.id));
    }

    private JsonObject orderBean(Store.Order o, String base, boolean withPayTime) {
        Store.User u = st.user(o.mid), ref = st.user(u.referrer);
        boolean paid = o.paid > 0;
        int buyNum = 0;
        JsonArray items = new JsonArray();
        for (Store.OrderLine l : o.items) {
            buyNum += l.num;
            items.add(obj("couponAmount", "0.00", "couponId", "", "createTime", time(o.created), "discountPrice", money(l.price),
                    "id", String.valueOf(l.id), "num", String.valueOf(l.num), "orderId", String.valueOf(o.id),
                    "originalPrice", money(l.originalPrice), "price", money(l.price), "productId", String.valueOf(l.productId),
                    "productImg", abs(base, l.img), "productImgRelativePath", l.img, "productItemId", String.valueOf(l.skuId),
                    "productItemLabel", l.label, "productName", l.name,
                    "totalFee", money(l.price.multiply(new BigDecimal(l.num))), "type", "", "updateTime", time(o.updated)));
        }
        String refund = o.refunded ? money(o.settleAmount) : "0.00";
        JsonObject b = obj("addressId", String.valueOf(o.addressId), "appleProductId", "",
                "availableRefundAmount", paid && !o.refunded ? money(o.settleAmount) : "0.00",
                "balanceAmount", paid ? money(o.settleAmount) : "0.00", "beginTime", "", "brokerage", "0.00",
                "buyNum", String.valueOf(buyNum), "city", o.city, "cityId", o.cityId, "county", o.county, "countyId", o.countyId,
                "couponId", "", "createTime", time(o.created), "deliverTime", time(o.delivered), "details", o.details,
                "discountAmount", "0.00", "endTime", "", "expiresTime", time(o.expires),
                "expressCompany", o.delivered > 0 ? st.rules.expressCompany : "", "expressFee", money(o.expressFee),
                "expressNo", o.expressNo, "id", String.valueOf(o.id), "items", items, "limit", "", "linkman", o.linkman,
                "memberName", u.name, "memberPhone", u.phone, "mid", String.valueOf(o.mid), "no", o.no, "outTradeNo", "",
                "page", "", "paymentMode", "coin", "phone", o.phone, "productId", "", "productItemId", "",
                "province", o.province, "provinceId", o.provinceId, "proxyMid", "", "proxyName", "", "proxyPhone", "",
                "referrer", "", "referrerMid", ref == null ? "" : String.valueOf(ref.id), "referrerName", ref == null ? "" : ref.name,
                "referrerPhone", ref == null ? "" : ref.phone, "refundAmount", refund, "refundStatus", o.refunded ? "1" : "0",
                "serviceFee", money(o.serviceFee), "settleAmount", money(o.settleAmount), "start", "",
                "stateTransitionList", new JsonArray(), "status", o.status, "statusText", STATUS_TEXT.get(o.status),
                "totalFee", money(o.totalFee), "updateTime", time(o.updated));
        if (withPayTime) b.addProperty("payTime", time(o.paid));
        return b;
    }

    private List<Store.Order> ownOrders(Store.User u) {
        List<Store.Order> l = new ArrayList<>();
        for (Store.Order o : Store.newestFirst(st.orders)) if (o.mid == u.id && !o.deleted) l.add(o);
        return l;
    }

    private Store.Order ownOrder(ApiServer.Req r) {
        for (Store.Order o : ownOrders(r.user)) if (String.valueOf(o.id).equals(r.arg(0))) return o;
        throw new ApiServer.Biz(3, "订单不存在");
    }

    private JsonElement orders(ApiServer.Req r) {
        String status = r.q("status").trim();
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : ownOrders(r.user)) if (status.isEmpty() || status.equals(o.status)) list.add(o);
        JsonArray out = new JsonArray();
        for (Store.Order o : r.page(list)) out.add(orderBean(o, r.base, true));
        return out;
    }

    /** Counts for "0", "1", "2"; zero counts are left out (any key present shows its badge). */
    private JsonElement orderStat(ApiServer.Req r) {
        JsonArray out = new JsonArray();
        for (String s : new String[]{"0", "1", "2"}) {
            int n = 0;
            for (Store.Order o : ownOrders(r.user)) if (s.equals(o.status)) n++;
            if (n > 0) out.add(obj("key", s, "value", String.valueOf(n)));
        }
        return out;
    }

    private JsonElement pay(ApiServer.Req r) {
        Store.Order o = ownOrder(r);
        if ("-1".equals(o.status)) throw new ApiServer.Biz(4, "订单已取消或超时");
        if (!"0".equals(o.status)) throw new ApiServer.Biz(4, "订单不是待付款状态");
        st.checkPayPwd(r.user, r.f("pwd"));
        if (r.user.coin.compareTo(o.settleAmount) < 0) throw new ApiServer.Biz(5, "汗珠不足");
        st.coin(r.user, o.settleAmount.negate(), "2", "订单支付 " + o.no);
        o.status = "1";
        o.paid = o.updated = st.now();
        for (Store.OrderLine l : o.items) {
            Store.Product p = st.product(l.productId);
            if (p != null) p.sellNum += l.num;
        }
        if (st.rules.shipAfterSeconds == 0) st.ship(o);
        return orderBean(o, r.base, false);
    }

    private JsonElement cancel(ApiServer.Req r) {
        Store.Order o = ownOrder(r);
        if (!"0".equals(o.status)) throw new ApiServer.Biz(4, "只有待付款订单可以取消");
        o.status = "-1";
        o.updated = st.now();
        st.releaseStock(o);
        return idBean(o.id);
    }

    private JsonElement confirm(ApiServer.Req r) {
        Store.Order o = ownOrder(r);
        if (!"2".equals(o.status)) throw new ApiServer.Biz(4, "只有待收货订单可以确认收货");
        o.status = "3";
        o.updated = st.now();
        return idBean(o.id);
    }

    private JsonElement deleteOrder(ApiServer.Req r) {
        Store.Order o = ownOrder(r);
        if (!Arrays.asList("-1", "3", "4").contains(o.status)) throw new ApiServer.Biz(4, "该订单不能删除");
        o.deleted = true;
        return idBean(o.id);
    }
}
