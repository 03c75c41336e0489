// Stand-in servers' state: users, tokens, SMS codes, records, orders, coupons and cloud documents, in memory.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** All mutable state; callers hold its monitor. */
final class Store {

    static final long TOKEN_LIFE = 30L * 24 * 3600;
    static final long SMS_LIFE = 10L * 60;

    static final class User {
        int id;
        String unionid;
        String nickname;
        String avatarUrl;   // path on this server
        String token;
        long expireTime;
        int status = 1;
        String mobile = "";
        String email = "";
        String pwd = "";
        String source;
        long createTime;
        /** VIP record: plan id 0 = never VIP. */
        int vipId;
        long vipEndTime;
        int vipRecord;
        /** VIP downloads counted per day ("yyyy-MM-dd"). */
        String downDay = "";
        int downCount;
    }

    static final class Token {
        int userId;
        long expireTime;
    }

    static final class Sms {
        String code;
        long expireTime;
    }

    /** A collect, browse, use or share record of one item. */
    static final class Mark {
        int id;
        int userId;
        int type;
        int keyId;
        long time;
        int extra;   // share: sharetType
    }

    static final class Order {
        int id;
        String no;
        int type;
        int keyId;
        int status;      // 0 unpaid, 1 paid, 2 cancelled
        int userId;      // 0 = guest (temp) order not yet bound
        String codeId;
        String source;
        String title;
        double price;
        String imgPath;
        int couponId;
        String payWay;
        long createTime;
        long updateTime;
    }

    static final class Coupon {
        int id;
        int userId;
        int type;        // 0 any, 1 VIP, 2 product, 3 album, 4 course
        double faceVal;
        double fullVal;
        String description;
        long vaildTime;  // Unix seconds, 0 = no expiry
        boolean used;
    }

    static final class Feedback {
        int userId;
        String contactUs;
        String description;
        long time;
    }

    // document service
    static final class DocSession {
        String openid;
        String accessToken;
        String refreshToken;
        long expireTime;
    }

    static final class DocFile {
        String fileId;
        String openid;
        String name;
        byte[] bytes;
        long time;
    }

    static final class Upload {
        String ticket;
        String openid;
        String name;
        byte[] bytes;
        String sha1;
        String etag;
    }

    final SecureRandom random = new SecureRandom();

    Catalog catalog = new Catalog();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Integer> wxCodes = new HashMap<>();
    final List<Mark> collects = new ArrayList<>();
    final List<Mark> browses = new ArrayList<>();
    final List<Mark> uses = new ArrayList<>();
    final List<Mark> shares = new ArrayList<>();
    /** Lessons each user studied: type = course id, keyId = lesson id, newest last. */
    final List<Mark> studies = new ArrayList<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, DocSession> docSessions = new HashMap<>();
    final Map<String, String> docCodes = new HashMap<>();
    final Map<String, DocFile> docFiles = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, String> wpsSids = new HashMap<>();
    boolean customerOnline = true;

    int nextUserId = 10001;
    int nextMarkId = 1;
    int nextOrderId = 9001;
    int nextOrderSeq = 1;
    int nextCouponId = 1;
    int nextFileSeq = 1;

    void clear() {
        catalog = new Catalog();
        users.clear();
        tokens.clear();
        sms.clear();
        wxCodes.clear();
        collects.clear();
        browses.clear();
        uses.clear();
        shares.clear();
        studies.clear();
        feedbacks.clear();
        orders.clear();
        coupons.clear();
        docSessions.clear();
        docCodes.clear();
        docFiles.clear();
        uploads.clear();
        wpsSids.clear();
        customerOnline = true;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Backend.hex(b);
    }

    // ---- users ---------------------------------------------------------------------------

    User newUser(String nickname, String source) {
        User u = new User();
        u.id = nextUserId++;
        u.unionid = "u" + randomHex(12);
        u.nickname = nickname;
        u.avatarUrl = "img/avatar/" + u.id + ".png";
        u.source = source;
        u.createTime = Backend.now();
        users.put(u.id, u);
        giveCoupons(u);
        return u;
    }

    /** Each new user gets one coupon of every type. */
    private void giveCoupons(User u) {
        long month = Backend.now() + 30L * 24 * 3600;
        addCoupon(u, 0, 5, 30, "全场通用，满30减5", month);
        addCoupon(u, 1, 20, 100, "开通会员，满100减20", month);
        addCoupon(u, 2, 2, 0, "模板购买立减2元", 0);
        addCoupon(u, 3, 5, 30, "专辑购买，满30减5", month);
        addCoupon(u, 4, 10, 50, "课程购买，满50减10", month);
    }

    private void addCoupon(User u, int type, double face, double full, String desc, long vaildTime) {
        Coupon c = new Coupon();
        c.id = nextCouponId++;
        c.userId = u.id;
        c.type = type;
        c.faceVal = face;
        c.fullVal = full;
        c.description = desc;
        c.vaildTime = vaildTime;
        coupons.put(c.id, c);
    }

    User userByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByUnionid(String unionid) {
        if (unionid == null || unionid.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (unionid.equals(u.unionid)) {
                return u;
            }
        }
        return null;
    }

    /** A new token for the user, valid 30 days; becomes the user's current token. */
    String issueToken(User u) {
        Token t = new Token();
        t.userId = u.id;
        t.expireTime = Backend.now() + TOKEN_LIFE;
        String token = "t" + randomHex(16);
        tokens.put(token, t);
        u.token = token;
        u.expireTime = t.expireTime;
        return token;
    }

    User userOfToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Token t = tokens.get(token);
        if (t == null || t.expireTime <= Backend.now()) {
            return null;
        }
        return users.get(t.userId);
    }

    void endToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    /** Removes the user with everything that belongs to them. */
    void deleteUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(t -> t.userId == u.id);
        wxCodes.values().removeIf(id -> id == u.id);
        for (Mark m : collects) {
            if (m.userId == u.id) {
                catalog.addColNum(m.type, m.keyId, -1);
            }
        }
        collects.removeIf(m -> m.userId == u.id);
        browses.removeIf(m -> m.userId == u.id);
        uses.removeIf(m -> m.userId == u.id);
        coupons.values().removeIf(c -> c.userId == u.id);
        orders.values().removeIf(o -> o.userId == u.id);
    }

    boolean isVip(User u) {
        return u != null && u.vipId != 0 && u.vipEndTime > Backend.now();
    }

    // ---- records -------------------------------------------------------------------------

    Mark findMark(List<Mark> list, int userId, int type, int keyId) {
        for (Mark m : list) {
            if (m.userId == userId && m.type == type && m.keyId == keyId) {
                return m;
            }
        }
        return null;
    }

    Mark addMark(List<Mark> list, int userId, int type, int keyId) {
        Mark m = new Mark();
        m.id = nextMarkId++;
        m.userId = userId;
        m.type = type;
        m.keyId = keyId;
        m.time = Backend.now();
        list.add(m);
        return m;
    }

    /** Browse/use history: one entry per item, moved to the newest on repeat. */
    void touch(List<Mark> list, int userId, int type, int keyId) {
        Iterator<Mark> it = list.iterator();
        while (it.hasNext()) {
            Mark m = it.next();
            if (m.userId == userId && m.type == type && m.keyId == keyId) {
                it.remove();
            }
        }
        addMark(list, userId, type, keyId);
    }

    /** The user's records of a type, newest first. */
    List<Mark> marksOf(List<Mark> list, int userId, int type) {
        List<Mark> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Mark m = list.get(i);
            if (m.userId == userId && m.type == type) {
                out.add(m);
            }
        }
        return out;
    }
}
