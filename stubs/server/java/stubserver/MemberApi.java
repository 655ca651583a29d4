// Replacement backend stand-in, members: SMS codes, sessions, registration, profile, passwords,
// payee accounts, addresses, feedback, image upload, team and certification.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.abs;
import static stubserver.Store.idBean;
import static stubserver.Store.obj;
import static stubserver.Store.plain;
import static stubserver.Store.rel;
import static stubserver.Store.time;

final class MemberApi {
    private final Store st;

    MemberApi(Store st) { this.st = st; }

    void register(ApiServer s) {
        s.route("GET", "code", false, this::code);
        s.route("POST", "sessions", false, this::login);
        s.route("POST", "members", false, this::signUp);
        s.route("POST", "change-pwd", false, this::changePwd);
        s.route("POST", "logout", true, r -> { r.user.tokens.remove(r.token); return idBean(r.user.id); });
        s.route("GET", "profile", true, r -> st.userBean(r.user, r.token, r.base));
        s.route("POST", "profile", true, this::postProfile);
        s.route("POST", "pwd", true, this::setPwd);
        s.route("POST", "pay-pwd", true, this::setPayPwd);
        s.route("POST", "change-pay-pwd", true, this::changePayPwd);
        s.route("GET", "accounts", true, this::accounts);
        s.route("POST", "accounts", true, r -> saveAccount(r, null));
        s.route("POST", "accounts/{}", true, r -> saveAccount(r, r.arg(0)));
        s.route("GET", "addresses", true, this::addresses);
        s.route("POST", "addresses", true, r -> saveAddress(r, null));
        s.route("POST", "addresses/{}", true, r -> saveAddress(r, r.arg(0)));
        s.route("DELETE", "addresses/{}", true, this::deleteAddress);
        s.route("GET", "default-address", true, this::defaultAddress);
        s.route("GET", "feedback", true, this::feedbacks);
        s.route("POST", "feedback", true, this::postFeedback);
        s.route("DELETE", "feedback/{}", true, this::deleteFeedback);
        s.route("POST", "images", true, this::image);
        s.route("GET", "team", true, this::team);
        s.route("GET", "littleActive", true, r -> new JsonPrimitive(plain(st.littleActive(r.user))));
        s.route("GET", "verify/alipayRequirements", true, this::payVerifyFee);
        s.route("GET", "verifyToken", true, this::verifyToken);
        s.route("GET", "verifyFinish", true, this::verifyFinish);
    }

    // ---- codes, sessions, passwords ----

    /** Issues a 6-digit code; it cannot be texted, so the message is printed on stdout. */
    private JsonElement code(ApiServer.Req r) {
        String phone = r.q("phone").trim(), type = r.q("type").trim();
        if (!phone.matches("\\d{5,20}")) throw new ApiServer.Biz(2, "手机号格式不正确");
        Store.User u = st.byPhone(phone);
        if ("2".equals(type)) {
            if (u != null) throw new ApiServer.Biz(4, "该手机号已注册");
        } else if ("7".equals(type) || "8".equals(type)) {
            if (u == null) throw new ApiServer.Biz(3, "该手机号未注册");
        } else {
            throw new ApiServer.Biz(2, "验证码类型无效");
        }
        Store.Code c = new Store.Code();
        c.code = String.format("%06d", st.random.nextInt(1000000));
        c.expires = st.now() + st.rules.codeMinutes * 60000L;
        st.codes.put(phone + "|" + type, c);
        st.lastCodes.put(phone, c.code);
        System.out.println("[stub-sms] to " + phone + " (type " + type + "): 您的验证码是 " + c.code + "，"
                + st.rules.codeMinutes + "分钟内有效。");
        return idBean("");
    }

    private void useCode(String phone, String type, String code) {
        String key = phone.trim() + "|" + type;
        Store.Code c = st.codes.get(key);
        if (c == null || c.expires <= st.now() || !c.code.equals(code.trim())) throw new ApiServer.Biz(6, "验证码错误或已过期");
        st.codes.remove(key);
    }

    private JsonElement login(ApiServer.Req r) {
        Store.User u = st.byPhone(r.f("phone"));
        if (u == null || u.pwd.isEmpty() || !u.pwd.equals(r.f("password"))) throw new ApiServer.Biz(6, "手机号或密码错误");
        String token = st.newToken();
        u.tokens.add(token);
        return st.userBean(u, token, r.base);
    }

    private JsonElement signUp(ApiServer.Req r) {
        String phone = r.f("phone").trim(), password = r.f("password"), invite = r.f("inviteCode").trim(), nick = r.f("nickname").trim();
        if (phone.isEmpty() || password.isEmpty() || invite.isEmpty() || nick.isEmpty()) throw new ApiServer.Biz(2, "请填写完整的注册信息");
        if (st.byPhone(phone) != null) throw new ApiServer.Biz(4, "该手机号已注册");
        Store.User referrer = null;
        for (Store.User x : st.users) if (x.inviteCode.equalsIgnoreCase(invite)) referrer = x;
        if (referrer == null) throw new ApiServer.Biz(3, "邀请码不存在");
        useCode(phone, "2", r.f("code"));
        Store.User u = new Store.User();
        u.id = st.nextId();
        u.phone = phone;
        u.pwd = password;
        u.name = nick;
        u.referrer = referrer.id;
        u.createTime = time(st.now());
        do { u.inviteCode = "AK" + st.hex(2).toUpperCase(); } while (inviteTaken(u.inviteCode));
        st.users.add(u);
        String token = st.newToken();
        u.tokens.add(token);
        return st.userBean(u, token, r.base);
    }

    private boolean inviteTaken(String code) {
        for (Store.User x : st.users) if (x.inviteCode.equalsIgnoreCase(code)) return true;
        return false;
    }

    private JsonElement changePwd(ApiServer.Req r) {
        Store.User u = st.byPhone(r.f("phone"));
        if (u == null) throw new ApiServer.Biz(3, "该手机号未注册");
        if (r.f("pwd").isEmpty()) throw new ApiServer.Biz(2, "请输入新密码");
        useCode(u.phone, "7", r.f("code"));
        u.pwd = r.f("pwd");
        return idBean(u.id);
    }

    private JsonElement setPwd(ApiServer.Req r) {
        if (!r.user.pwd.isEmpty()) throw new ApiServer.Biz(4, "登录密码已设置，请使用重置密码");
        if (r.f("pwd").isEmpty()) throw new ApiServer.Biz(2, "请输入密码");
        r.user.pwd = r.f("pwd");
        return idBean(r.user.id);
    }

    private static String payPwd(String pwd) {
        if (!pwd.matches("\\d+")) throw new ApiServer.Biz(2, "支付密码须为数字");
        return pwd;
    }

    private JsonElement setPayPwd(ApiServer.Req r) {
        if (!r.user.payPwd.isEmpty()) throw new ApiServer.Biz(4, "支付密码已设置，请使用重置支付密码");
        r.user.payPwd = payPwd(r.f("pwd"));
        return idBean(r.user.id);
    }

    private JsonElement changePayPwd(ApiServer.Req r) {
        if (!r.user.phone.equals(r.f("phone").trim())) throw new ApiServer.Biz(2, "手机号与当前账号不一致");
        String pwd = payPwd(r.f("pwd"));
        useCode(r.user.phone, "8", r.f("code"));
        r.user.payPwd = pwd;
        return idBean(r.user.id);
    }

    private JsonElement postProfile(ApiServer.Req r) {
        String name = r.f("name").trim(), sex = r.f("sex").trim();
        if (name.isEmpty()) throw new ApiServer.Biz(2, "昵称不能为空");
        if (!sex.isEmpty() && !"0".equals(sex) && !"1".equals(sex)) throw new ApiServer.Biz(2, "性别无效");
        r.user.name = name;
        r.user.sex = sex;
        r.user.img = rel(r.f("img"));
        return idBean(r.user.id);
    }

    // ---- payee accounts ----

    private JsonElement accounts(ApiServer.Req r) {
        JsonArray a = new JsonArray();
        for (Store.Account x : st.accounts) if (x.mid == r.user.id) a.add(st.accountBean(x));
        return a;
    }

    private JsonElement saveAccount(ApiServer.Req r, String id) {
        Store.Account a = null;
        if (id != null) {
            for (Store.Account x : st.accounts) if (x.mid == r.user.id && String.valueOf(x.id).equals(id)) a = x;
            if (a == null) throw new ApiServer.Biz(3, "收款方式不存在");
        } else if (st.account(r.user) != null) {
            throw new ApiServer.Biz(4, "已设置收款方式，请修改");
        }
        int type = r.fInt("type");
        String account = r.f("account").trim(), name = r.f("accountName").trim();
        if (account.isEmpty() || name.isEmpty()) throw new ApiServer.Biz(2, "请填写收款账号和姓名");
        st.checkPayPwd(r.user, r.f("pwd"));
        if (a == null) {
            a = new Store.Account();
            a.id = st.nextId();
            a.mid = r.user.id;
            a.createTime = time(st.now());
            st.accounts.add(a);
        }
        a.type = String.valueOf(type);
        a.account = account;
        a.accountName = name;
        return idBean(a.id);
    }

    // ---- addresses ----

    private JsonObject addressBean(Store.Address a) {
        JsonObject o = obj("details", a.details, "id", String.valueOf(a.id), "isDefault", a.isDefault ? "1" : "0",
                "linkman", a.linkman, "mid", String.valueOf(a.mid), "phone", a.phone, "postalCode", a.postalCode);
        for (Map.Entry<String, String> e : st.region(a.countyId).entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    private List<Store.Address> own(Store.User u) {
        List<Store.Address> l = new ArrayList<>();
        for (Store.Address a : Store.newestFirst(st.addresses)) if (a.mid == u.id) l.add(a);
        return l;
    }

    private Store.Address ownAddress(Store.User u, String id) {
        for (Store.Address a : own(u)) if (String.valueOf(a.id).equals(id)) return a;
        throw new ApiServer.Biz(3, "地址不存在");
    }

    private JsonElement addresses(ApiServer.Req r) {
        JsonArray out = new JsonArray();
        for (Store.Address a : own(r.user)) if (a.isDefault) out.add(addressBean(a));
        for (Store.Address a : own(r.user)) if (!a.isDefault) out.add(addressBean(a));
        return out;
    }

    /** Creates (id null) or updates an address; the editor's errors are silent, so fields are accepted as sent. */
    private JsonElement saveAddress(ApiServer.Req r, String id) {
        boolean first = own(r.user).isEmpty();
        Store.Address a = id == null ? new Store.Address() : ownAddress(r.user, id);
        boolean makeDefault = r.fInt("isDefault") == 1 || (id == null && first);
        a.countyId = r.f("countyId").trim();
        a.details = r.f("details").trim();
        a.postalCode = r.f("postalCode").trim();
        a.linkman = r.f("linkman").trim();
        a.phone = r.f("phone").trim();
        if (id == null) {
            a.id = st.nextId();
            a.mid = r.user.id;
            st.addresses.add(a);
        }
        if (makeDefault) for (Store.Address x : own(r.user)) x.isDefault = x == a;
        else a.isDefault = false;
        return id == null ? addressBean(a) : idBean(a.id);
    }

    private JsonElement deleteAddress(ApiServer.Req r) {
        Store.Address a = ownAddress(r.user, r.arg(0));
        st.addresses.remove(a);
        List<Store.Address> left = own(r.user);
        if (a.isDefault && !left.isEmpty()) left.get(0).isDefault = true;
        return idBean(a.id);
    }

    private JsonElement defaultAddress(ApiServer.Req r) {
        for (Store.Address a : own(r.user)) if (a.isDefault) return addressBean(a);
        return new JsonObject();
    }

    // ---- feedback and images ----

    private JsonElement feedbacks(ApiServer.Req r) {
        List<Store.Feedback> mine = new ArrayList<>();
        for (Store.Feedback f : Store.newestFirst(st.feedback)) if (f.mid == r.user.id) mine.add(f);
        JsonArray out = new JsonArray();
        for (Store.Feedback f : r.page(mine)) {
            List<String> imgs = new ArrayList<>();
            for (String p : f.img.split(",")) if (!p.isEmpty()) imgs.add(abs(r.base, p));
            out.add(obj("category", f.category, "contact", f.contact, "content", f.content, "createTime", time(f.created),
                    "id", String.valueOf(f.id), "img", String.join(",", imgs), "limit", "", "memberName", r.user.name,
                    "memberPhone", r.user.phone, "mid", String.valueOf(f.mid), "page", "", "remark", f.remark, "reply", f.reply,
                    "start", "", "status", f.status, "updateTime", time(f.updated), "imgList", new JsonArray()));
        }
        return out;
    }

    private JsonElement postFeedback(ApiServer.Req r) {
        String content = r.f("content").trim();
        if (r.f("category").trim().isEmpty()) throw new ApiServer.Biz(2, "请选择反馈类型");
        if (content.isEmpty()) throw new ApiServer.Biz(2, "请填写反馈内容");
        List<String> imgs = new ArrayList<>();
        for (String p : r.f("img").split(",")) if (!p.trim().isEmpty()) imgs.add(rel(p));
        Store.Feedback f = new Store.Feedback();
        f.id = st.nextId();
        f.mid = r.user.id;
        f.category = r.f("category").trim();
        f.content = content;
        f.img = String.join(",", imgs);
        f.contact = r.f("contact").trim();
        f.created = f.updated = st.now();
        st.feedback.add(f);
        return idBean(f.id);
    }

    private JsonElement deleteFeedback(ApiServer.Req r) {
        for (Store.Feedback f : st.feedback) {
            if (f.mid == r.user.id && String.valueOf(f.id).equals(r.arg(0))) { st.feedback.remove(f); return idBean(f.id); }
        }
        throw new ApiServer.Biz(3, "反馈不存在");
    }

    /** Keeps the uploaded file in memory and serves it at /img/up/<name>; the size part is ignored. */
    private JsonElement image(ApiServer.Req r) {
        ApiServer.Part p = r.files.get("file");
        if (p == null || p.data.length == 0) throw new ApiServer.Biz(2, "请选择图片");
        String fn = p.filename.toLowerCase();
        int dot = fn.lastIndexOf('.');
        String ext = dot >= 0 && fn.substring(dot).matches("\\.[a-z0-9]{1,5}") ? fn.substring(dot) : ".jpg";
        String name = "u" + st.nextId() + ext;
        st.uploads.put(name, p.data);
        return obj("original", abs(r.base, "/img/up/" + name));
    }

    // ---- team ----

    private JsonElement team(ApiServer.Req r) {
        JsonArray out = new JsonArray();
        for (Store.User x : r.page(Store.newestFirst(st.directs(r.user)))) {
            out.add(obj("name", x.name, "createTime", x.createTime, "status", x.status, "meta", st.meta(x, true)));
        }
        return out;
    }

    // ---- certification: neither SDK can finish here. The fee counts as paid only as far
    // as the app's Alipay answer says (the app asks for a verify token only after "9000"); the token
    // moves the status to "200" and verifyFinish decides. ----

    private JsonElement payVerifyFee(ApiServer.Req r) {
        Store.User u = r.user;
        if (!"100".equals(u.status) && !"400".equals(u.status)) throw new ApiServer.Biz(4, "当前认证状态无需支付");
        u.feeOrdered = true;
        String fee = st.options.get("verify_fee").getAsString();
        // The returned text only has the shape of an Alipay app-pay order string: it has a fixed
        // app_id and no sign or sign_type field, whereas Alipay's app SDK expects an order string
        // signed on the merchant's server, so Alipay would not take it as a real payment order.
        return new JsonPrimitive("app_id=stub&method=alipay.trade.app.pay&out_trade_no=V" + u.id + "T" + st.now()
                + "&total_amount=" + fee + "&subject=verify_fee");
    }

    private JsonElement verifyToken(ApiServer.Req r) {
        if (!"200".equals(r.user.status) && !r.user.feeOrdered) throw new ApiServer.Biz(4, "请先支付认证费用");
        r.user.status = "200";
        r.user.feeOrdered = false;
        return new JsonPrimitive("rp-" + r.user.id + "-" + st.hex(8));
    }

    private JsonElement verifyFinish(ApiServer.Req r) {
        if (!"200".equals(r.user.status)) throw new ApiServer.Biz(4, "当前状态不能完成认证");
        boolean pass = st.rules.verifyPass;
        r.user.status = pass ? "300" : "400";
        return obj("code", pass ? 1 : 0, "msg", pass ? "认证成功" : "认证未通过");
    }
}
