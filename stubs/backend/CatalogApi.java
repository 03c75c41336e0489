// Stand-in servers' catalogue endpoints: categories, colours, banners, home blocks, product lists and details, albums, courses.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.OFF_SALE;
import static backend.Backend.STORE;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class CatalogApi {

    private CatalogApi() {
    }

    private static Catalog cat() {
        return STORE.catalog;
    }

    /** GET category/lists */
    static Map<String, Object> categories(Backend.Req req) {
        return ok("ok", cat().categoriesJson(req.base));
    }

    /** GET color/lists */
    static Map<String, Object> colours(Backend.Req req) {
        List<Object> out = new ArrayList<>();
        for (Catalog.Colour c : cat().colours) {
            out.add(obj("name", c.name, "val", c.val));
        }
        return ok("ok", out);
    }

    /** GET banner/item/lists: id 1 themes, 2 albums, 31 the document tab's row; page, num. */
    static Map<String, Object> bannerItems(Backend.Req req) {
        int id = req.i("id", 0);
        List<Object> items = new ArrayList<>();
        if (id == 1) {
            for (Catalog.Theme t : cat().themes) {
                items.add(cat().themeJson(t, req.base));
            }
        } else if (id == 2) {
            for (Catalog.Album a : cat().albums) {
                items.add(cat().albumItemJson(a, req.base));
            }
        } else if (id == 31) {
            for (Catalog.Banner b : cat().docBanners) {
                items.add(cat().bannerJson(b, req.base));
            }
        } else {
            return fail(NOT_FOUND, "广告位不存在");
        }
        return ok("ok", new ArrayList<>(Backend.page(items, req.i("page", 1), req.i("num", 40))));
    }

    // ---- product lists ---------------------------------------------------------------------

    /** Sort key for order (recTime, useNum, createTime, colNum, broNum) or hot model (use, col, usecol, bro). */
    private static Comparator<Catalog.Product> sorter(String order, String model) {
        Comparator<Catalog.Product> c;
        String key = model != null && !model.isEmpty() ? "model:" + model : (order == null ? "recTime" : order);
        switch (key) {
            case "useNum":
            case "model:use":
                c = Comparator.comparingInt((Catalog.Product p) -> p.useNum).reversed();
                break;
            case "createTime":
                c = Comparator.comparingLong((Catalog.Product p) -> p.createTime).reversed();
                break;
            case "colNum":
            case "model:col":
                c = Comparator.comparingInt((Catalog.Product p) -> p.colNum).reversed();
                break;
            case "broNum":
            case "model:bro":
                c = Comparator.comparingInt((Catalog.Product p) -> p.broNum).reversed();
                break;
            case "model:usecol":
                c = Comparator.comparingInt((Catalog.Product p) -> p.useNum + p.colNum).reversed();
                break;
            default:
                c = Comparator.comparingInt((Catalog.Product p) -> p.recRank);
                break;
        }
        return c.thenComparingInt(p -> p.id);
    }

    /** Products on sale matching the list filters, sorted. */
    static List<Catalog.Product> filter(Backend.Req req) {
        int categoryId = req.i("categoryId", 0);
        int itemId = req.i("categoryItemId", 0);
        int themeId = req.i("bannerItemId", 0);
        int tabId = req.i("tabId", 0);
        String search = req.p("search", "").trim().toLowerCase();
        String colour = req.p("color", "");
        double start = req.d("startPrice", 0);
        double end = req.d("endPrice", 0);
        Catalog.Tab tab = tabId > 0 ? cat().tabById(tabId) : null;
        List<Catalog.Product> out = new ArrayList<>();
        for (Catalog.Product p : cat().onSale()) {
            if (categoryId > 0 && cat().categoryOf(p.categoryItemId) != categoryId) continue;
            if (itemId > 0 && p.categoryItemId != itemId) continue;
            if (themeId > 0 && p.themeId != themeId) continue;
            if (tabId > 0 && (tab == null || !tab.items.contains(p.categoryItemId))) continue;
            if (!search.isEmpty() && !p.title.toLowerCase().contains(search)) continue;
            if (!colour.isEmpty() && !colour.equals(p.colour)) continue;
            if (start > 0 && p.price < start) continue;
            if (end > 0 && p.price > end) continue;
            out.add(p);
        }
        out.sort(sorter(req.p("order"), req.p("model")));
        return out;
    }

    /** GET product/lists: categoryId, categoryItemId, bannerItemId, tabId, search, color, startPrice, endPrice, order or model+type, page, num. */
    static Map<String, Object> productLists(Backend.Req req) {
        List<Catalog.Product> page = Backend.page(filter(req), req.i("page", 1), req.i("num", 20));
        return ok("ok", cat().productsJson(page, req.base));
    }

    private static List<Catalog.Product> top(Comparator<Catalog.Product> order, int n) {
        List<Catalog.Product> all = cat().onSale();
        all.sort(order);
        return new ArrayList<>(all.subList(0, Math.min(n, all.size())));
    }

    private static Map<String, Object> hotGroup(String title, String model, String type, int num, String base) {
        return obj("title", title, "model", model, "type", type, "num", num,
                "data", cat().productsJson(top(sorter(null, model), num), base));
    }

    /** GET product/home/hots: ranking groups; the last one pages on through product/lists. */
    static Map<String, Object> homeHots(Backend.Req req) {
        List<Object> groups = new ArrayList<>();
        groups.add(hotGroup("本月热门", "use", "month", 6, req.base));
        groups.add(hotGroup("收藏最多", "col", "month", 6, req.base));
        groups.add(hotGroup("综合热度", "usecol", "recent", 10, req.base));
        return ok("ok", groups);
    }

    private static List<Object> albumsJson(List<Integer> ids, String base) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) {
            Catalog.Album a = cat().albumById(id);
            if (a != null) {
                out.add(cat().albumItemJson(a, base));
            }
        }
        return out;
    }

    private static List<Integer> allAlbumIds() {
        List<Integer> ids = new ArrayList<>();
        for (Catalog.Album a : cat().albums) {
            ids.add(a.id);
        }
        return ids;
    }

    private static Map<String, Object> productBlock(String title, String order, int categoryId, int show, String base) {
        List<Catalog.Product> list = new ArrayList<>();
        for (Catalog.Product p : top(sorter(order, null), Integer.MAX_VALUE)) {
            if (cat().categoryOf(p.categoryItemId) == categoryId && list.size() < show) {
                list.add(p);
            }
        }
        return obj("title", title, "order", order, "categoryId", categoryId, "num", 20,
                "data", cat().productsJson(list, base));
    }

    /** GET product/home/selects?sys= : tabs, carousel, menu, themes, product blocks, albums, hot block. */
    static Map<String, Object> homeSelects(Backend.Req req) {
        String base = req.base;
        List<Object> tabs = new ArrayList<>();
        for (Catalog.Tab t : cat().tabs) {
            tabs.add(obj("id", t.id, "name", t.name));
        }
        List<Object> banners = new ArrayList<>();
        for (Catalog.Banner b : cat().homeBanners) {
            banners.add(cat().bannerJson(b, base));
        }
        List<Object> menus = new ArrayList<>();
        int i = 0;
        for (Catalog.Menu m : cat().menus) {
            menus.add(obj("name", m.name, "type", m.type, "val", m.val, "icoUrl", Catalog.img(base, "menu", ++i)));
        }
        List<Object> themes = new ArrayList<>();
        for (Catalog.Theme t : cat().themes) {
            themes.add(cat().themeJson(t, base));
        }
        List<Object> products = new ArrayList<>();
        products.add(productBlock("精选推荐", "recTime", 1, 4, base));
        products.add(productBlock("最新上架", "createTime", 1, 4, base));
        products.add(productBlock("专题模板", "useNum", 2, 4, base));
        List<Object> albums = albumsJson(allAlbumIds(), base);
        return ok("ok", obj("tabs", tabs, "bannerItem", banners, "menu", menus,
                "theme", obj("title", "精选主题", "total", themes.size(), "data", themes),
                "products", products,
                "album", obj("title", "精选专辑", "total", albums.size(), "data", albums),
                "albumLists", albums,
                "hot", hotGroup("热门模板", "use", "month", 10, base)));
    }

    /** GET product/tab/lists?id= : a home tab's themes, albums and first products. */
    static Map<String, Object> tabLists(Backend.Req req) {
        Catalog.Tab tab = cat().tabById(req.i("id", 0));
        if (tab == null) {
            return fail(NOT_FOUND, "栏目不存在");
        }
        List<Object> themes = new ArrayList<>();
        for (int id : tab.themes) {
            Catalog.Theme t = cat().themeById(id);
            if (t != null) {
                themes.add(cat().themeJson(t, req.base));
            }
        }
        List<Catalog.Product> products = new ArrayList<>();
        for (Catalog.Product p : top(sorter("recTime", null), Integer.MAX_VALUE)) {
            if (tab.items.contains(p.categoryItemId)) {
                products.add(p);
            }
        }
        return ok("ok", obj("themes", themes, "albumLists", albumsJson(tab.albums, req.base),
                "products", cat().productsJson(Backend.page(products, 1, 20), req.base),
                // the same for TabGoodsFragment (another app version)
                "albums", albumsJson(tab.albums, req.base), "goods", GoodsApi.goodsJson(Backend.page(products, 1, 20), req.base)));
    }

    /** GET product/create/lists: category items, a hot block and a select block that pages on. */
    static Map<String, Object> createLists(Backend.Req req) {
        List<Object> items = new ArrayList<>();
        for (Catalog.Item i : cat().categories.get(0).items) {
            items.add(cat().itemJson(i, req.base));
        }
        Catalog.Category root = cat().categories.get(0);
        List<Catalog.Product> select = new ArrayList<>();
        for (Catalog.Product p : top(sorter("recTime", null), Integer.MAX_VALUE)) {
            if (cat().categoryOf(p.categoryItemId) == root.id) {
                select.add(p);
            }
        }
        return ok("ok", obj("categoryItems", items,
                "hot", obj("title", "热门推荐", "data", cat().productsJson(top(sorter("useNum", null), 4), req.base)),
                "select", obj("title", "精选模板", "num", 10, "order", "recTime", "categoryId", root.id,
                        "data", cat().productsJson(Backend.page(select, 1, 10), req.base))));
    }

    // ---- details -------------------------------------------------------------------------

    /** GET product/details?id=&project= ; off sale → 30003; records a browse for a logged-in user. */
    static Map<String, Object> productDetails(Backend.Req req) {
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
        Map<String, Object> d = cat().productJson(p, base);
        List<Object> images = new ArrayList<>();
        for (int n = 1; n <= Math.min(4, p.pageNum); n++) {
            images.add(Catalog.img(base, "page", p.id + "-" + n));
        }
        d.put("images", images);
        d.put("info", obj("videoAddr", p.video == null ? null : base + p.video, "description", p.description,
                "code", "p" + p.id, "colors", p.colour + "色", "pageNum", p.pageNum));
        d.put("collect", UserApi.collectOf(req.user, 2, p.id));
        List<Object> albums = new ArrayList<>();
        for (Catalog.Album a : cat().albumsWith(p.id)) {
            Map<String, Object> aj = cat().albumItemJson(a, base);
            aj.remove("data");
            albums.add(aj);
        }
        d.put("albums", albums);
        List<Catalog.Product> recommends = new ArrayList<>();
        for (Catalog.Product o : cat().onSale()) {
            if (o.id != p.id && o.categoryItemId == p.categoryItemId) {
                recommends.add(o);
            }
        }
        d.put("recommends", cat().productsJson(recommends, base));
        Catalog.Theme theme = cat().themeById(p.themeId);
        d.put("theme", theme == null ? null : cat().themeJson(theme, base));
        List<Catalog.Product> hots = new ArrayList<>();
        for (Catalog.Product o : top(sorter("useNum", null), 5)) {
            if (o.id != p.id && hots.size() < 4) {
                hots.add(o);
            }
        }
        d.put("hots", cat().productsJson(hots, base));
        return ok("ok", d);
    }

    /** GET product/album/lists?page= : albums with their products, 10 a page. */
    static Map<String, Object> albumLists(Backend.Req req) {
        List<Object> page = new ArrayList<>(Backend.page(albumsJson(allAlbumIds(), req.base), req.i("page", 1), 10));
        return ok("ok", page);
    }

    /** GET product/album/details?id=&project= ; records a browse for a logged-in user. */
    static Map<String, Object> albumDetails(Backend.Req req) {
        Catalog.Album a = cat().albumById(req.i("id", 0));
        if (a == null) {
            return fail(NOT_FOUND, "专辑不存在");
        }
        a.broNum++;
        if (req.user != null) {
            STORE.touch(STORE.browses, req.user.id, 3, a.id);
        }
        return ok("ok", obj("id", a.id, "name", a.name, "code", "a" + a.id,
                "imgUrl", Catalog.img(req.base, "album", a.id), "price", a.price, "colNum", a.colNum,
                "broNum", a.broNum, "isBuy", OrderApi.hasPaid(req.user, 3, a.id),
                "collect", UserApi.collectOf(req.user, 3, a.id),
                "data", cat().productsJson(cat().albumProducts(a), req.base)));
    }

    private static Map<String, Object> courseFor(Catalog.Course c, Store.User u, String base) {
        Map<String, Object> j = cat().courseJson(c, base);
        boolean bought = OrderApi.hasPaid(u, 4, c.id);
        j.put("isBuy", bought);
        j.put("buy", bought);
        return j;
    }

    /** GET course/lists?categoryItemId= (-1 all). */
    static Map<String, Object> courseLists(Backend.Req req) {
        int itemId = req.i("categoryItemId", -1);
        List<Object> out = new ArrayList<>();
        for (Catalog.Course c : cat().courses) {
            if (itemId == -1 || itemId == 0 || c.categoryItemId == itemId) {
                out.add(courseFor(c, req.user, req.base));
            }
        }
        return ok("ok", out);
    }

    /** GET course/details?id= : chapters, collect, isBuy; records a browse for a logged-in user. */
    static Map<String, Object> courseDetails(Backend.Req req) {
        Catalog.Course c = cat().courseById(req.i("id", 0));
        if (c == null) {
            return fail(NOT_FOUND, "课程不存在");
        }
        if (req.user != null) {
            STORE.touch(STORE.browses, req.user.id, 4, c.id);
        }
        Map<String, Object> j = courseFor(c, req.user, req.base);
        j.put("collect", UserApi.collectOf(req.user, 4, c.id));
        j.put("chapters", cat().chaptersJson(c, req.base));
        return ok("ok", j);
    }

    /**
     * GET course/contents/stu?id= : the caller is studying a lesson. A logged-in user's lessons are
     * kept (last studied newest) and counted once per lesson and course; a guest counts each time.
     */
    static Map<String, Object> contentStudy(Backend.Req req) {
        int id = req.i("id", 0);
        Catalog.Content ct = cat().contentById(id);
        if (ct == null) {
            return fail(BAD_PARAM, "课时不存在");
        }
        Catalog.Course c = cat().courseOfContent(id);
        boolean newCourse = true, newLesson = true;
        if (req.user != null) {
            for (Store.Mark m : STORE.marksOf(STORE.studies, req.user.id, c.id)) {
                newCourse = false;
                newLesson &= m.keyId != id;
            }
            STORE.touch(STORE.studies, req.user.id, c.id, id);
        }
        if (newLesson) {
            ct.stuNum++;
        }
        if (newCourse) {
            c.stuNum++;
        }
        return ok("ok", null);
    }
}
