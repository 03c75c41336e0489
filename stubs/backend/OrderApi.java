// Stand-in servers' billing side: VIP plans, orders, pay info and query, coupons, and the template use/download rule. Orders stay unpaid unless a test calls Backend.markPaid.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.BAD_SIGN;
import static backend.Backend.COUPON_REFUSED;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.OFF_SALE;
import static backend.Backend.ORDER_REFUSED;
import static backend.Backend.STORE;
import static backend.Backend.TOKEN_INVALID;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class OrderApi {

    private OrderApi() {
    }

    private static Catalog cat() {
        return STORE.catalog;
    }

    /** GET vip/lists?type= : every plan. */
    static Map<String, Object> vipLists(Backend.Req req) {
        List<Object> out = new ArrayList<>();
        for (Catalog.Plan p : cat().plans) {
            out.add(cat().planJson(p));
        }
        return ok("ok", out);
    }

    // ---- coupons -------------------------------------------------------------------------

    static Map<String, Object> couponJson(Store.Coupon c) {
        return obj("id", c.id, "type", c.type, "faceVal", c.faceVal, "fullVal", c.fullVal,
                "description", c.description, "vaildTime", c.vaildTime, "status", couponStatus(c));
    }

    /** 0 usable, 1 used, 2 expired. */
    static int couponStatus(Store.Coupon c) {
        if (c.used) {
            return 1;
        }
        return c.vaildTime > 0 && c.vaildTime <= Backend.now() ? 2 : 0;
    }

    static boolean fits(Store.Coupon c, int orderType, double price) {
        return couponStatus(c) == 0 && (c.type == 0 || c.type == orderType)
                && ((c.fullVal > 0 && c.fullVal <= price) || (c.fullVal <= 0 && c.faceVal < price));
    }

    /** GET user/auth/coupon/lists: status (0 usable, 1 used, 2 expired), types "2,0". */
    static Map<String, Object> couponLists(Backend.Req req) {
        int status = req.i("status", 0);
        String types = req.p("types", "");
        List<String> wanted = types.isEmpty() ? null : java.util.Arrays.asList(types.split(","));
        List<Object> out = new ArrayList<>();
        for (Store.Coupon c : STORE.coupons.values()) {
            if (c.userId != req.user.id || couponStatus(c) != status) continue;
            if (wanted != null && !wanted.contains(String.valueOf(c.type))) continue;
            out.add(couponJson(c));
        }
        return ok("ok", out);
    }

    // ---- orders --------------------------------------------------------------------------

    static Map<String, Object> orderJson(Store.Order o, String base) {
        String img = base + o.imgPath;
        Store.Coupon coupon = o.couponId == 0 ? null : STORE.coupons.get(o.couponId);
        List<Object> usable = new ArrayList<>();
        if (o.userId != 0 && o.status != 1) {
            for (Store.Coupon c : STORE.coupons.values()) {
                if (c.userId == o.userId && fits(c, o.type, o.price)) {
                    usable.add(couponJson(c));
                }
            }
        }
        double pay = coupon == null ? o.price : Math.max(0.01, Math.round((o.price - coupon.faceVal) * 100) / 100.0);
        return obj("id", o.id, "no", o.no, "type", o.type, "keyId", o.keyId, "status", o.status,
                "title", o.title, "price", o.price, "imgUrl", img,
                "info", obj("title", o.title, "price", o.price, "imgUrl", img),
                "isCoupon", coupon != null || !usable.isEmpty(), "coupon", coupon == null ? null : couponJson(coupon),
                "couponId", o.couponId, "coupons", usable, "payPrice", pay, "payWay", o.payWay,
                "codeId", o.codeId, "createTime", Backend.date(o.createTime), "updateTime", Backend.date(o.updateTime));
    }

    static boolean hasPaid(Store.User u, int type, int keyId) {
        return paidOrder(u, type, keyId) != null;
    }

    static Store.Order paidOrder(Store.User u, int type, int keyId) {
        if (u == null) {
            return null;
        }
        for (Store.Order o : STORE.orders.values()) {
            if (o.userId == u.id && o.status == 1 && o.type == type && o.keyId == keyId) {
                return o;
            }
        }
        return null;
    }

    /** POST order/auth/create and temp/order/create: id, type (1 VIP, 2 product, 3 album, 4 course), source, codeId. */
    static Map<String, Object> create(Backend.Req req, boolean temp) {
        int type = req.i("type", 0);
        int id = req.i("id", 0);
        Store.Order o = new Store.Order();
        if (type == 1) {
            Catalog.Plan plan = cat().planById(id);
            if (plan == null) {
                return fail(NOT_FOUND, "会员套餐不存在");
            }
            o.title = plan.name;
            o.price = plan.price;
            o.imgPath = "img/vip/" + plan.id + ".png";
        } else if (type == 2) {
            Catalog.Product p = cat().productById(id);
            if (p == null) {
                return fail(NOT_FOUND, "商品不存在");
            }
            if (!p.onSale) {
                return fail(OFF_SALE, "商品已下架");
            }
            if (p.price <= 0) {
                return fail(ORDER_REFUSED, "该模板无需购买");
            }
            o.title = p.title;
            o.price = p.price;
            o.imgPath = "img/product/" + p.id + ".png";
        } else if (type == 3) {
            Catalog.Album a = cat().albumById(id);
            if (a == null) {
                return fail(NOT_FOUND, "专辑不存在");
            }
            o.title = a.name;
            o.price = a.price;
            o.imgPath = "img/album/" + a.id + ".png";
        } else if (type == 4) {
            Catalog.Course c = cat().courseById(id);
            if (c == null) {
                return fail(NOT_FOUND, "课程不存在");
            }
            if (c.price <= 0) {
                return fail(ORDER_REFUSED, "该课程无需购买");
            }
            o.title = c.name;
            o.price = c.price;
            o.imgPath = "img/course/" + c.id + ".png";
        } else {
            return fail(BAD_PARAM, "订单类型错误");
        }
        if (!temp && type != 1 && hasPaid(req.user, type, id)) {
            return fail(ORDER_REFUSED, "您已购买过该内容");
        }
        long now = Backend.now();
        o.id = STORE.nextOrderId++;
        o.no = (temp ? "T" : "P") + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(now * 1000L))
                + String.format("%06d", STORE.nextOrderSeq++);
        o.type = type;
        o.keyId = id;
        o.userId = temp ? 0 : req.user.id;
        o.codeId = req.p("codeId", "");
        o.source = req.p("source", "");
        o.createTime = now;
        o.updateTime = now;
        STORE.orders.put(o.id, o);
        return ok("订单创建成功", orderJson(o, req.base));
    }

    /** An order the request may see, or the refusal as a reply. */
    private static Object visible(Backend.Req req, int id, String no) {
        Store.Order o = STORE.orders.get(id);
        if (o == null || (no != null && !no.isEmpty() && !no.equals(o.no))) {
            return fail(NOT_FOUND, "订单不存在");
        }
        if (o.userId != 0) {
            if (req.user == null) {
                return fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            if (req.user.id != o.userId) {
                return fail(NOT_FOUND, "订单不存在");
            }
        }
        return o;
    }

    /** GET order/auth/details?id= and temp/order/details?id= */
    static Map<String, Object> details(Backend.Req req, boolean temp) {
        Store.Order o = STORE.orders.get(req.i("id", 0));
        boolean seen;
        if (o == null) {
            seen = false;
        } else if (temp) {
            seen = o.no.startsWith("T") && (o.userId == 0 || (req.user != null && req.user.id == o.userId));
        } else {
            seen = o.userId == req.user.id;
        }
        if (!seen) {
            return fail(NOT_FOUND, "订单不存在");
        }
        return ok("ok", orderJson(o, req.base));
    }

    /** GET pay/{payWay}/{merchant}/info: id, no, tradeType (MWEB/APP), project, couponId. The pay page lives on this server. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> payInfo(Backend.Req req, String payWay, String merchant) {
        if (!payWay.equals("wx") && !payWay.equals("ali")) {
            return fail(BAD_PARAM, "不支持的支付方式");
        }
        Object v = visible(req, req.i("id", 0), req.p("no"));
        if (v instanceof Map) {
            return (Map<String, Object>) v;
        }
        Store.Order o = (Store.Order) v;
        if (o.status == 1) {
            return fail(ORDER_REFUSED, "订单已支付");
        }
        int couponId = req.i("couponId", 0);
        if (couponId != 0) {
            Store.Coupon c = STORE.coupons.get(couponId);
            if (c == null || o.userId == 0 || c.userId != o.userId || !fits(c, o.type, o.price)) {
                return fail(COUPON_REFUSED, "优惠券不可用");
            }
            for (Store.Order other : STORE.orders.values()) {
                if (other != o && other.couponId == couponId && other.status == 0) {
                    other.couponId = 0;
                }
            }
        }
        o.status = 0;   // a cancelled order paid again is unpaid once more
        o.couponId = couponId;
        o.payWay = payWay;
        o.updateTime = Backend.now();
        String timestamp = String.valueOf(Backend.now());
        // A WeChat APP trade is paid in the WeChat app: no pay page link, only the app-pay fields.
        String h5 = payWay.equals("wx") && "APP".equals(req.p("tradeType")) ? ""
                : req.base + "pay/page?no=" + o.no + "&way=" + payWay;
        Map<String, Object> data = obj("h5_url", h5, "prepayid", "", "partnerid", "", "packageValue", "",
                "noncestr", "", "timestamp", timestamp, "sign", "");
        if (payWay.equals("wx")) {
            // The prepay id here is made up from random hex rather than taken from WeChat Pay's
            // unified order, and the sign is the uppercased Backend.md5 digest of noncestr,
            // package, partnerid, prepayid and timestamp only; WeChat Pay's APP signature also
            // includes appid and ends with &key= and the merchant's API key, so the WeChat SDK
            // would refuse these fields.
            String prepay = "wx" + STORE.randomHex(12);
            String nonce = STORE.randomHex(8);
            data.put("prepayid", prepay);
            data.put("partnerid", merchant);
            data.put("packageValue", "Sign=WXPay");
            data.put("noncestr", nonce);
            data.put("sign", Backend.md5("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + merchant
                    + "&prepayid=" + prepay + "&timestamp=" + timestamp).toUpperCase());
        }
        return ok("ok", data);
    }

    /** GET pay/{payWay}/{merchant}/query: id, no → the order; a paid VIP order carries userVip. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> payQuery(Backend.Req req, String payWay, String merchant) {
        Object v = visible(req, req.i("id", 0), req.p("no"));
        if (v instanceof Map) {
            return (Map<String, Object>) v;
        }
        Store.Order o = (Store.Order) v;
        Map<String, Object> j = orderJson(o, req.base);
        Store.User owner = STORE.users.get(o.userId);
        j.put("userVip", o.status == 1 && o.type == 1 && owner != null ? AccountApi.vipJson(owner) : null);
        return ok(o.status == 1 ? "支付成功" : "订单未支付", j);
    }

    /** GET user/auth/order/lists: status (absent = all), page, num; newest first. */
    static Map<String, Object> orderLists(Backend.Req req) {
        String status = req.p("status", "");
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order o : STORE.orders.values()) {
            if (o.userId == req.user.id && (status.isEmpty() || String.valueOf(o.status).equals(status))) {
                mine.add(0, o);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Store.Order o : Backend.page(mine, req.i("page", 1), req.i("num", 30))) {
            out.add(orderJson(o, req.base));
        }
        return ok("ok", out);
    }

    /** GET order/auth/cancel?id= : an unpaid order becomes cancelled and frees its coupon. */
    static Map<String, Object> cancel(Backend.Req req) {
        Store.Order o = STORE.orders.get(req.i("id", 0));
        if (o == null || o.userId != req.user.id) {
            return fail(NOT_FOUND, "订单不存在");
        }
        if (o.status != 0) {
            return fail(ORDER_REFUSED, o.status == 1 ? "订单已支付，无法取消" : "订单已取消");
        }
        o.status = 2;
        o.couponId = 0;
        o.updateTime = Backend.now();
        return ok("订单已取消", orderJson(o, req.base));
    }

    /** Billing (tests only): an unpaid order becomes paid; its coupon is spent and its user gets what it bought. */
    static boolean markPaid(String orderNo) {
        for (Store.Order o : STORE.orders.values()) {
            if (o.no.equals(orderNo)) {
                if (o.status != 0) {
                    return false;
                }
                o.status = 1;
                o.updateTime = Backend.now();
                Store.Coupon c = STORE.coupons.get(o.couponId);
                if (c != null) {
                    c.used = true;
                }
                grant(o);
                return true;
            }
        }
        return false;
    }

    /** A paid VIP order extends its user's VIP by the plan's time; bought items are read from paid orders. */
    private static void grant(Store.Order o) {
        Store.User u = STORE.users.get(o.userId);
        if (u == null || o.type != 1) {
            return;
        }
        Catalog.Plan plan = cat().planById(o.keyId);
        long from = STORE.isVip(u) ? u.vipEndTime : Backend.now();
        u.vipId = plan.id;
        u.vipEndTime = from + plan.vaildTime;
    }

    /** After a login with the device's codeId, that device's guest orders become the user's. */
    static void bindGuestOrders(Store.User u, String codeId) {
        if (codeId == null || codeId.isEmpty()) {
            return;
        }
        for (Store.Order o : STORE.orders.values()) {
            if (o.userId == 0 && codeId.equals(o.codeId)) {
                o.userId = u.id;
                if (o.status == 1) {
                    grant(o);
                }
            }
        }
    }

    // ---- template use --------------------------------------------------------------------

    /** The use rule of one product for one user. */
    private static final class Decision {
        boolean allowed;
        boolean free;
        Store.Order order;
        Catalog.Plan plan;      // the user's plan while VIP
        boolean viaVip;
        int expireDay;
    }

    private static String today() {
        return Backend.date(Backend.now()).substring(0, 10);
    }

    private static int downloadsToday(Store.User u) {
        return today().equals(u.downDay) ? u.downCount : 0;
    }

    /** Free product, or a paid order for it (or an album holding it), or VIP with downloads left today. */
    private static Decision decide(Store.User u, Catalog.Product p) {
        Decision d = new Decision();
        if (STORE.isVip(u)) {
            d.plan = cat().planById(u.vipId);
            d.expireDay = (int) ((u.vipEndTime - Backend.now() + 86399) / 86400);
        }
        if (p.free()) {
            d.allowed = true;
            d.free = true;
            return d;
        }
        if (p.price > 0) {
            d.order = paidOrder(u, 2, p.id);
            for (Catalog.Album a : cat().albumsWith(p.id)) {
                if (d.order == null) {
                    d.order = paidOrder(u, 3, a.id);
                }
            }
            if (d.order != null) {
                d.allowed = true;
                return d;
            }
        }
        if (d.plan != null && downloadsToday(u) < d.plan.num) {
            d.allowed = true;
            d.viaVip = true;
        }
        return d;
    }

    private static Map<String, Object> applyJson(Store.User u, Decision d) {
        Object free = null;
        if (d.free) {
            // freeNum: how many free templates this user has taken so far
            int n = 0;
            for (Store.Mark m : STORE.uses) {
                Catalog.Product p = cat().productById(m.keyId);
                if (m.userId == u.id && m.type == 2 && p != null && p.free()) {
                    n++;
                }
            }
            free = obj("freeNum", n);
        }
        Object order = d.order == null ? null : obj("id", d.order.id, "no", d.order.no, "type", d.order.type,
                "keyId", d.order.keyId, "status", d.order.status);
        Object vip = null;
        if (d.plan != null && (d.viaVip || !d.allowed)) {
            Map<String, Object> pj = cat().planJson(d.plan);
            pj.put("useNum", downloadsToday(u));
            pj.put("day", d.expireDay);
            vip = pj;
        }
        return obj("isApply", d.allowed, "apply", d.allowed, "expireDay", d.expireDay,
                "free", free, "order", order, "vip", vip);
    }

    private static Object product(Backend.Req req) {
        Catalog.Product p = cat().productById(req.i("id", 0));
        if (p == null) {
            return fail(NOT_FOUND, "商品不存在");
        }
        if (!p.onSale) {
            return fail(OFF_SALE, "商品已下架");
        }
        return p;
    }

    /** GET product/auth/apply?id= : may the user take this template. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> apply(Backend.Req req) {
        Object v = product(req);
        if (v instanceof Map) {
            return (Map<String, Object>) v;
        }
        Decision d = decide(req.user, (Catalog.Product) v);
        return ok(d.allowed ? "ok" : "当前账号无模板使用权", applyJson(req.user, d));
    }

    /**
     * GET product/auth/down/addr?id=&project= (signed over [project, id]): repeats the rule; when
     * allowed, records the use, counts a VIP download and answers the template URL Base64-encoded.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> downAddr(Backend.Req req) {
        Map<String, Object> refused = Backend.checkState(req, req.p("project"), req.p("id", ""));
        if (refused != null) {
            return refused;
        }
        return take(req, "");
    }

    /**
     * GET goods/auth/down?id= (the Goods screens; signed over sys|timestamp|user id|id): as
     * down/addr, the address being sys|timestamp|url Base64-encoded.
     */
    static Map<String, Object> goodsDown(Backend.Req req) {
        String sys = req.header("sys") == null ? "" : req.header("sys");
        String timestamp = req.header("timestamp") == null ? "" : req.header("timestamp");
        String state = req.header("state");
        if (state != null && !state.isEmpty()
                && !Backend.state(sys, timestamp, String.valueOf(req.user.id), req.p("id", "")).equalsIgnoreCase(state)) {
            return fail(BAD_SIGN, "签名错误");
        }
        return take(req, sys + "|" + timestamp + "|");
    }

    /** The use rule; when allowed, records the use, counts a VIP download and answers prefix + URL Base64-encoded. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> take(Backend.Req req, String prefix) {
        Object v = product(req);
        if (v instanceof Map) {
            return (Map<String, Object>) v;
        }
        Catalog.Product p = (Catalog.Product) v;
        Store.User u = req.user;
        Decision d = decide(u, p);
        String addr = null;
        if (d.allowed) {
            STORE.touch(STORE.uses, u.id, 2, p.id);
            p.useNum++;
            if (d.viaVip) {
                if (!today().equals(u.downDay)) {
                    u.downDay = today();
                    u.downCount = 0;
                }
                u.downCount++;
                u.vipRecord++;
            }
            String url = req.base + "files/template/" + p.id + "." + p.format;
            addr = Base64.getEncoder().encodeToString((prefix + url).getBytes(StandardCharsets.UTF_8));
        }
        return ok(d.allowed ? "ok" : "当前账号无模板使用权", obj("apply", applyJson(u, d), "downAddr", addr));
    }
}
