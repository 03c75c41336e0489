// Stand-in servers' per-user records: collect, collect/browse/use lists, share records, feedback.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.COLLECTED;
import static backend.Backend.NOT_COLLECTED;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.STORE;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class UserApi {

    private UserApi() {
    }

    static Map<String, Object> collectJson(Store.Mark m) {
        return obj("id", m.id, "type", m.type, "keyId", m.keyId, "createTime", Backend.date(m.time));
    }

    /** The user's collect record of an item as CollectBean, or null. */
    static Object collectOf(Store.User u, int type, int keyId) {
        if (u == null) {
            return null;
        }
        Store.Mark m = STORE.findMark(STORE.collects, u.id, type, keyId);
        return m == null ? null : collectJson(m);
    }

    /** The item a record points at, in the form its list shows, or null when it is gone. */
    static Object itemJson(int type, int keyId, String base) {
        Catalog cat = STORE.catalog;
        if (type == 2 && cat.productById(keyId) != null) {
            return cat.productJson(cat.productById(keyId), base);
        }
        if (type == 3 && cat.albumById(keyId) != null) {
            return cat.albumItemJson(cat.albumById(keyId), base);
        }
        if (type == 4 && cat.courseById(keyId) != null) {
            return cat.courseJson(cat.courseById(keyId), base);
        }
        return null;
    }

    /** The Goods screens (another app version) call a template type 1; a collect never takes a VIP plan. */
    private static int collectType(Backend.Req req) {
        int type = req.i("type", 0);
        return type == 1 ? 2 : type;
    }

    /** GET user/auth/collect: id, type (2 product, 3 album, 4 course; 1 from the Goods screens), del=1 removes. */
    static Map<String, Object> collect(Backend.Req req) {
        int id = req.i("id", 0);
        int type = collectType(req);
        if (type < 2 || type > 4) {
            return fail(BAD_PARAM, "参数错误");
        }
        if (itemJson(type, id, req.base) == null) {
            return fail(NOT_FOUND, "内容不存在");
        }
        Store.Mark m = STORE.findMark(STORE.collects, req.user.id, type, id);
        if (req.i("del", 0) == 1) {
            if (m == null) {
                return fail(NOT_COLLECTED, "尚未收藏");
            }
            STORE.collects.remove(m);
            STORE.catalog.addColNum(type, id, -1);
            return ok("已取消收藏", null);
        }
        if (m != null) {
            return fail(COLLECTED, "已收藏");
        }
        m = STORE.addMark(STORE.collects, req.user.id, type, id);
        STORE.catalog.addColNum(type, id, 1);
        return ok("收藏成功", collectJson(m));
    }

    /** GET user/auth/collect/cancel: id, type (as collect), for the Goods screens; 60012 when not collected. */
    static Map<String, Object> cancelCollect(Backend.Req req) {
        Store.Mark m = STORE.findMark(STORE.collects, req.user.id, collectType(req), req.i("id", 0));
        if (m == null) {
            return fail(Backend.GOODS_NOT_COLLECTED, "尚未收藏");
        }
        STORE.collects.remove(m);
        STORE.catalog.addColNum(m.type, m.keyId, -1);
        return ok("已取消收藏", null);
    }

    private static Map<String, Object> lists(Backend.Req req, List<Store.Mark> records) {
        int type = req.i("type", 2);
        List<Object> items = new ArrayList<>();
        for (Store.Mark m : STORE.marksOf(records, req.user.id, type)) {
            Object item = itemJson(m.type, m.keyId, req.base);
            if (item != null) {
                items.add(item);
            }
        }
        return ok("ok", new ArrayList<>(Backend.page(items, req.i("page", 1), req.i("num", 40))));
    }

    /** GET user/auth/collect/lists: type, page, num; newest first. */
    static Map<String, Object> collectLists(Backend.Req req) {
        return lists(req, STORE.collects);
    }

    /** GET user/auth/browse/lists: type, page, num; newest first. */
    static Map<String, Object> browseLists(Backend.Req req) {
        return lists(req, STORE.browses);
    }

    /** GET user/auth/use/lists: templates the user downloaded. */
    static Map<String, Object> useLists(Backend.Req req) {
        return lists(req, STORE.uses);
    }

    /** GET user/record: table=share, type, sharetType, id; kept with the user when a token is sent. */
    static Map<String, Object> record(Backend.Req req) {
        int type = req.i("type", 0);
        int id = req.i("id", 0);
        if (!"share".equals(req.p("table", "share")) || itemJson(type, id, req.base) == null) {
            return fail(BAD_PARAM, "参数错误");
        }
        Store.Mark m = STORE.addMark(STORE.shares, req.user == null ? 0 : req.user.id, type, id);
        m.extra = req.i("sharetType", 0);
        return ok("ok", null);
    }

    /** POST user/auth/feedback: contactUs, description. */
    static Map<String, Object> feedback(Backend.Req req) {
        String description = req.p("description", "").trim();
        if (description.isEmpty()) {
            return fail(BAD_PARAM, "请填写反馈内容");
        }
        Store.Feedback f = new Store.Feedback();
        f.userId = req.user.id;
        f.contactUs = req.p("contactUs", "");
        f.description = description;
        f.time = Backend.now();
        STORE.feedbacks.add(f);
        return ok("感谢您的反馈", null);
    }
}
