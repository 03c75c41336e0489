// Stand-in servers' endpoints for the Goods screens (another version of the app): the same catalogue, in that version's shape and parameter names.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.NOT_FOUND;
import static backend.Backend.OFF_SALE;
import static backend.Backend.STORE;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

/** A goods is a catalogue product; "gold" is its price in tenths of a yuan. */
final class GoodsApi {

    private GoodsApi() {
    }

    private static Catalog cat() {
        return STORE.catalog;
    }

    static Map<String, Object> goodsJson(Catalog.Product p, String base) {
        return obj("id", p.id, "title", p.title, "imgUrl", Catalog.img(base, "product", p.id),
                "browseNum", p.broNum, "downNum", p.useNum, "collectNum", p.colNum);
    }

    static List<Object> goodsJson(List<Catalog.Product> list, String base) {
        List<Object> out = new ArrayList<>();
        for (Catalog.Product p : list) {
            out.add(goodsJson(p, base));
        }
        return out;
    }

    /** The Goods screens' list order names, as product/lists names them. */
    private static void translateOrder(Backend.Req req) {
        String order = req.query.get("order");
        if (order == null) {
            return;
        }
        switch (order) {
            case "recommendTime": order = "recTime"; break;
            case "downNum": order = "useNum"; break;
            case "collectNum": order = "colNum"; break;
            case "browseNum": order = "broNum"; break;
            default: break;
        }
        req.query.put("order", order);
    }

    private static Map<String, Object> page(Backend.Req req) {
        translateOrder(req);
        List<Catalog.Product> page = Backend.page(CatalogApi.filter(req), req.i("page", 1), req.i("num", 40));
        return ok("ok", goodsJson(page, req.base));
    }

    /** GET goods/lists: categoryId, categoryItemId, bannerItemId, search, goodsColor (name), startGold, endGold, order, page, num. */
    static Map<String, Object> lists(Backend.Req req) {
        if (req.query.containsKey("goodsColor")) {
            req.query.put("color", req.query.get("goodsColor"));
        }
        if (req.query.containsKey("startGold")) {
            req.query.put("startPrice", String.valueOf(req.d("startGold", 0) / 10));
        }
        if (req.query.containsKey("endGold")) {
            req.query.put("endPrice", String.valueOf(req.d("endGold", 0) / 10));
        }
        return page(req);
    }

    /** GET goods/tab/lists: id (home tab), order, page, num. */
    static Map<String, Object> tabLists(Backend.Req req) {
        if (cat().tabById(req.i("id", 0)) == null) {
            return fail(NOT_FOUND, "栏目不存在");
        }
        req.query.put("tabId", req.query.get("id"));
        return page(req);
    }

    /**
     * GET goods/hots/lists: hotsType (1 downloads, 2 collections, 3 browses), page, num; data.num is
     * the count on this page. day and type do not narrow it: the catalogue keeps running totals of
     * one kind of goods.
     */
    static Map<String, Object> hotsLists(Backend.Req req) {
        String[] models = {"use", "col", "bro"};
        int hotsType = req.i("hotsType", 1);
        req.query.put("model", hotsType >= 1 && hotsType <= 3 ? models[hotsType - 1] : "usecol");
        List<Catalog.Product> page = Backend.page(CatalogApi.filter(req), req.i("page", 1), req.i("num", 40));
        return ok("ok", obj("num", page.size(), "data", goodsJson(page, req.base)));
    }

    /** GET goods/hots/selects/lists: page, num; the home selects' hot ranking (downloads). */
    static Map<String, Object> hotsSelectsLists(Backend.Req req) {
        req.query.put("model", "use");
        return page(req);
    }

    /** GET goods/details?id= ; off sale → 30003; records a browse for a logged-in user. */
    static Map<String, Object> details(Backend.Req req) {
        Catalog.Product p = cat().productById(req.i("id", 0));
        if (p == null) {
            return fail(NOT_FOUND, "商品不存在");
        }
        if (!p.onSale) {
            return fail(OFF_SALE, "商品已下架");
        }
        p.broNum++;
        if (req.user != null) {
            STORE.touch(STORE.browses, req.user.id, 2, p.id);
        }
        String base = req.base;
        Map<String, Object> d = goodsJson(p, base);
        List<Object> images = new ArrayList<>();
        for (int n = 1; n <= Math.min(4, p.pageNum); n++) {
            images.add(obj("imgUrl", Catalog.img(base, "page", p.id + "-" + n)));
        }
        List<Object> albums = new ArrayList<>();
        for (Catalog.Album a : cat().albumsWith(p.id)) {
            Map<String, Object> aj = cat().albumItemJson(a, base);
            aj.remove("data");
            aj.put("collectNum", a.colNum);
            albums.add(aj);
        }
        List<Catalog.Product> recommends = new ArrayList<>();
        List<Catalog.Product> hots = new ArrayList<>();
        for (Catalog.Product o : cat().onSale()) {
            if (o.id != p.id && o.categoryItemId == p.categoryItemId) {
                recommends.add(o);
            }
        }
        List<Catalog.Product> byUse = cat().onSale();
        byUse.sort((a, b) -> b.useNum != a.useNum ? b.useNum - a.useNum : a.id - b.id);
        for (Catalog.Product o : byUse) {
            if (o.id != p.id && hots.size() < 4) {
                hots.add(o);
            }
        }
        Catalog.Theme theme = cat().themeById(p.themeId);
        d.put("description", p.description);
        d.put("categoryItemId", p.categoryItemId);
        d.put("collect", UserApi.collectOf(req.user, 2, p.id) != null);
        d.put("gold", (int) Math.round(p.price * 10));
        d.put("goodsColor", p.colour);
        d.put("goodsScale", "16:9");
        d.put("goodsSize", p.format);
        d.put("pageNum", p.pageNum);
        d.put("updateTime", Backend.date(p.updateTime));
        d.put("images", images);
        d.put("video", p.video == null ? null : obj("videoAddr", base + p.video));
        d.put("theme", theme == null ? null : obj("id", theme.id, "name", theme.name,
                "imgLongUrl", Catalog.img(base, "theme", theme.id + "-wide")));
        d.put("albums", albums);
        d.put("recommends", goodsJson(recommends, base));
        d.put("hots", goodsJson(hots, base));
        return ok("ok", d);
    }
}
