// Stand-in servers' catalogue: categories, colours, templates, albums, themes, courses, banners, home tabs and VIP plans, built in code.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.Backend.obj;

/** The catalogue with its counters (collect, browse, use, study). Image and video paths are relative to the base URL. */
final class Catalog {

    static final class Category {
        int id;
        String name;
        List<Item> items = new ArrayList<>();
    }

    static final class Item {
        int id;
        String name;
        String bg;
    }

    static final class Colour {
        String name;
        String val;
    }

    static final class Product {
        int id;
        String title;
        double price;
        int isVip;          // 1: price 0 and only for VIP users
        String format = "pptx";
        int pageNum;
        int categoryItemId;
        String colour;
        int themeId;
        String video;
        String description;
        boolean onSale = true;
        long createTime;
        long updateTime;
        int recRank;
        int colNum;
        int broNum;
        int useNum;

        boolean free() {
            return price <= 0 && isVip == 0;
        }
    }

    static final class Album {
        int id;
        String name;
        double price;
        List<Integer> productIds;
        int colNum;
        int broNum;
    }

    static final class Theme {
        int id;
        String name;
    }

    static final class Course {
        int id;
        String name;
        double price;
        int isVip;
        int categoryItemId;
        String lecturer;
        String lecturerBrief;
        String description;
        List<Chapter> chapters = new ArrayList<>();
        int stuNum;
        int colNum;
    }

    static final class Chapter {
        String name;
        List<Content> contents = new ArrayList<>();
    }

    static final class Content {
        int id;
        String name;
        String duration;
        int isFree;
        int stuNum;
    }

    static final class Banner {
        int id;
        int type;
        int keyId;
        String name;
        String url;         // type 9; relative to the base when it does not start with http
    }

    static final class Tab {
        int id;
        String name;
        List<Integer> items;
        List<Integer> themes;
        List<Integer> albums;
    }

    static final class Plan {
        int id;
        String name;
        int vaildTime;      // seconds
        double price;
        double origPrice;
        int num;            // downloads per day
        int auto;
    }

    static final class Menu {
        String name;
        int type;
        String val;
    }

    final List<Category> categories = new ArrayList<>();
    final List<Colour> colours = new ArrayList<>();
    final List<Product> products = new ArrayList<>();
    final List<Album> albums = new ArrayList<>();
    final List<Theme> themes = new ArrayList<>();
    final List<Course> courses = new ArrayList<>();
    final List<Banner> homeBanners = new ArrayList<>();
    final List<Banner> docBanners = new ArrayList<>();
    final List<Tab> tabs = new ArrayList<>();
    final List<Plan> plans = new ArrayList<>();
    final List<Menu> menus = new ArrayList<>();

    Catalog() {
        Category ppt = category(1, "PPT模板");
        item(ppt, 1, "工作汇报", "FFE9E3");
        item(ppt, 2, "商务路演", "E3F0FF");
        item(ppt, 3, "教育课件", "E6F7EC");
        item(ppt, 4, "个人简历", "FFF4DC");
        item(ppt, 5, "节日庆典", "F3E8FF");
        Category topic = category(2, "专题模板");
        item(topic, 6, "年终总结", "FFE3E3");
        item(topic, 7, "毕业答辩", "E3F7FF");
        Category course = category(3, "办公课程");
        item(course, 50, "PPT", "FFEDE0");
        item(course, 51, "Word", "E0ECFF");
        item(course, 52, "Excel", "E0F5E9");
        item(course, 53, "PS", "EDE0FF");

        colour("红", "#E53935");
        colour("橙", "#FB8C00");
        colour("绿", "#43A047");
        colour("蓝", "#1E88E5");
        colour("紫", "#8E24AA");
        colour("黑", "#212121");
        colour("白", "#F5F5F5");

        theme(11, "商务汇报");
        theme(12, "创业融资");
        theme(13, "教育教学");
        theme(14, "求职简历");
        theme(15, "节日活动");

        product(101, "年度工作总结汇报", 0, 0, 1, "红", 11, 24);
        product(102, "季度业绩分析报告", 0, 1, 1, "蓝", 11, 18);
        product(103, "简约商务计划书", 19.9, 0, 2, "蓝", 12, 22);
        product(104, "创业项目路演", 29.9, 0, 2, "黑", 12, 26);
        product(105, "小学语文公开课课件", 0, 0, 3, "绿", 13, 16);
        product(106, "物理实验教学课件", 9.9, 0, 3, "橙", 13, 20);
        product(107, "清新个人简历", 0, 1, 4, "绿", 14, 8);
        product(108, "求职竞聘自我介绍", 9.9, 0, 4, "蓝", 14, 12);
        product(109, "春节联欢活动策划", 19.9, 0, 5, "红", 15, 18);
        product(110, "中秋节主题班会", 0, 0, 5, "橙", 15, 14);
        product(111, "品牌发布会", 39.9, 0, 2, "紫", 12, 30);
        product(112, "部门述职报告", 0, 1, 1, "黑", 11, 20);
        product(113, "年终总结表彰大会", 19.9, 0, 6, "红", 0, 25);
        product(114, "年终颁奖典礼", 29.9, 0, 6, "橙", 0, 28);
        product(115, "毕业论文答辩", 9.9, 0, 7, "蓝", 0, 22);
        product(116, "开题报告答辩", 0, 1, 7, "绿", 0, 18);
        product(117, "公司介绍宣传", 19.9, 0, 2, "蓝", 12, 20);
        product(118, "企业培训课件", 9.9, 0, 3, "紫", 13, 24);
        product(119, "工作计划汇报", 9.9, 0, 1, "白", 11, 16);
        product(120, "市场调研报告", 19.9, 0, 1, "蓝", 11, 20).onSale = false;
        productById(101).video = "video/product-101.mp4";
        productById(104).video = "video/product-104.mp4";

        album(301, "年终总结合集", 29.9, 101, 102, 112, 113, 114);
        album(302, "商务路演精选", 59.9, 103, 104, 111, 117);
        album(303, "教学课件专辑", 14.9, 105, 106, 115, 118);
        album(304, "求职简历专辑", 6.9, 107, 108);

        Course c1 = course(201, "PPT入门到精通", 0, 0, 50, "王老师", "十年演示设计经验，专注职场PPT");
        chapter(c1, "第一章 基础操作", content(2011, "认识界面", "06:30", 1), content(2012, "幻灯片版式", "08:15", 1));
        chapter(c1, "第二章 动画与切换", content(2013, "动画入门", "10:02", 1));
        Course c2 = course(202, "Word排版技巧", 0, 1, 51, "李老师", "资深文档排版讲师");
        chapter(c2, "第一章 样式与目录", content(2021, "样式的用法", "07:40", 1), content(2022, "自动目录", "09:12", 0));
        chapter(c2, "第二章 长文档", content(2023, "分节与页眉", "11:05", 0));
        Course c3 = course(203, "Excel函数实战", 29.9, 0, 52, "赵老师", "财务数据分析师");
        chapter(c3, "第一章 常用函数", content(2031, "求和与计数", "08:00", 1), content(2032, "VLOOKUP", "12:30", 0));
        chapter(c3, "第二章 数据透视", content(2033, "透视表入门", "13:20", 1));
        Course c4 = course(204, "PS修图基础", 19.9, 0, 53, "陈老师", "平面设计师");
        chapter(c4, "第一章 工具", content(2041, "选区与图层", "09:45", 1), content(2042, "修复画笔", "10:10", 0));

        homeBanners.add(banner(401, 1, 0, "开通会员 畅享全部模板", null));
        homeBanners.add(banner(402, 2, 104, "创业项目路演", null));
        homeBanners.add(banner(403, 3, 302, "商务路演精选", null));
        homeBanners.add(banner(404, 4, 203, "Excel函数实战", null));
        homeBanners.add(banner(405, 6, 2, "专题模板", null));
        homeBanners.add(banner(406, 8, 11, "商务汇报", null));
        homeBanners.add(banner(407, 9, 0, "使用帮助", "h5/help"));
        docBanners.add(banner(501, 8, 13, "教育教学", null));
        docBanners.add(banner(502, 4, 201, "PPT入门到精通", null));
        docBanners.add(banner(503, 1, 0, "会员专享", null));
        docBanners.add(banner(504, 9, 0, "使用帮助", "h5/help"));

        tab(1, "职场办公", Arrays.asList(1, 2, 6), Arrays.asList(11, 12), Arrays.asList(301, 302));
        tab(2, "教育学习", Arrays.asList(3, 7), Arrays.asList(13), Arrays.asList(303));
        tab(3, "求职节日", Arrays.asList(4, 5), Arrays.asList(14, 15), Arrays.asList(304));

        plan(1, "月度会员", 30 * 86400, 19.9, 39.9, 5, 0);
        plan(2, "季度会员", 90 * 86400, 49.9, 99, 10, 0);
        plan(3, "年度会员", 365 * 86400, 99, 198, 20, 15);
        plan(4, "终身会员", 1576800000, 199, 398, 30, 0);

        menu("PPT模板", 2, "1");
        menu("专题模板", 2, "2");
        menu("PPT定制", 3, "pptx");
        menu("文档定制", 3, "docx");
    }

    // ---- building ------------------------------------------------------------------------

    private Category category(int id, String name) {
        Category c = new Category();
        c.id = id;
        c.name = name;
        categories.add(c);
        return c;
    }

    private void item(Category c, int id, String name, String bg) {
        Item i = new Item();
        i.id = id;
        i.name = name;
        i.bg = bg;
        c.items.add(i);
    }

    private void colour(String name, String val) {
        Colour c = new Colour();
        c.name = name;
        c.val = val;
        colours.add(c);
    }

    private void theme(int id, String name) {
        Theme t = new Theme();
        t.id = id;
        t.name = name;
        themes.add(t);
    }

    private Product product(int id, String title, double price, int isVip, int itemId, String colour, int themeId, int pages) {
        Product p = new Product();
        p.id = id;
        p.title = title;
        p.price = price;
        p.isVip = isVip;
        p.categoryItemId = itemId;
        p.colour = colour;
        p.themeId = themeId;
        p.pageNum = pages;
        p.description = title + "，共" + pages + "页，" + colour + "色主调，16:9宽屏，内容可自由编辑。";
        long day = 86400L;
        p.createTime = 1704067200L + (id - 100) * 7 * day;   // 2024-01-01 onwards, weekly
        p.updateTime = p.createTime + 3 * day;
        p.recRank = (id * 37) % 23;
        p.colNum = (id * 7) % 40;
        p.broNum = 100 + (id * 37) % 500;
        p.useNum = (id * 13) % 90;
        products.add(p);
        return p;
    }

    private void album(int id, String name, double price, Integer... productIds) {
        Album a = new Album();
        a.id = id;
        a.name = name;
        a.price = price;
        a.productIds = Arrays.asList(productIds);
        a.colNum = id % 17;
        a.broNum = 50 + (id * 11) % 200;
        albums.add(a);
    }

    private Course course(int id, String name, double price, int isVip, int itemId, String lecturer, String brief) {
        Course c = new Course();
        c.id = id;
        c.name = name;
        c.price = price;
        c.isVip = isVip;
        c.categoryItemId = itemId;
        c.lecturer = lecturer;
        c.lecturerBrief = brief;
        c.description = name + "：从零开始，边看边练。";
        c.stuNum = 100 + id % 50;
        c.colNum = id % 13;
        courses.add(c);
        return c;
    }

    private void chapter(Course c, String name, Content... contents) {
        Chapter ch = new Chapter();
        ch.name = name;
        ch.contents.addAll(Arrays.asList(contents));
        c.chapters.add(ch);
    }

    private Content content(int id, String name, String duration, int isFree) {
        Content c = new Content();
        c.id = id;
        c.name = name;
        c.duration = duration;
        c.isFree = isFree;
        c.stuNum = id % 40;
        return c;
    }

    private Banner banner(int id, int type, int keyId, String name, String url) {
        Banner b = new Banner();
        b.id = id;
        b.type = type;
        b.keyId = keyId;
        b.name = name;
        b.url = url;
        return b;
    }

    private void tab(int id, String name, List<Integer> items, List<Integer> themeIds, List<Integer> albumIds) {
        Tab t = new Tab();
        t.id = id;
        t.name = name;
        t.items = items;
        t.themes = themeIds;
        t.albums = albumIds;
        tabs.add(t);
    }

    private void plan(int id, String name, int vaildTime, double price, double origPrice, int num, int auto) {
        Plan p = new Plan();
        p.id = id;
        p.name = name;
        p.vaildTime = vaildTime;
        p.price = price;
        p.origPrice = origPrice;
        p.num = num;
        p.auto = auto;
        plans.add(p);
    }

    private void menu(String name, int type, String val) {
        Menu m = new Menu();
        m.name = name;
        m.type = type;
        m.val = val;
        menus.add(m);
    }

    // ---- lookups -------------------------------------------------------------------------

    Product productById(int id) {
        for (Product p : products) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    Album albumById(int id) {
        for (Album a : albums) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Theme themeById(int id) {
        for (Theme t : themes) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    Course courseById(int id) {
        for (Course c : courses) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Content contentById(int id) {
        for (Course c : courses) {
            for (Chapter ch : c.chapters) {
                for (Content ct : ch.contents) {
                    if (ct.id == id) {
                        return ct;
                    }
                }
            }
        }
        return null;
    }

    Course courseOfContent(int contentId) {
        for (Course c : courses) {
            for (Chapter ch : c.chapters) {
                for (Content ct : ch.contents) {
                    if (ct.id == contentId) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    Tab tabById(int id) {
        for (Tab t : tabs) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    Plan planById(int id) {
        for (Plan p : plans) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** Parent category of a category item, 0 if none. */
    int categoryOf(int itemId) {
        for (Category c : categories) {
            for (Item i : c.items) {
                if (i.id == itemId) {
                    return c.id;
                }
            }
        }
        return 0;
    }

    /** Products on sale, in catalogue order. */
    List<Product> onSale() {
        List<Product> out = new ArrayList<>();
        for (Product p : products) {
            if (p.onSale) {
                out.add(p);
            }
        }
        return out;
    }

    List<Album> albumsWith(int productId) {
        List<Album> out = new ArrayList<>();
        for (Album a : albums) {
            if (a.productIds.contains(productId)) {
                out.add(a);
            }
        }
        return out;
    }

    /** Collect counter of a product (2), album (3) or course (4). */
    void addColNum(int type, int keyId, int delta) {
        if (type == 2 && productById(keyId) != null) {
            productById(keyId).colNum = Math.max(0, productById(keyId).colNum + delta);
        } else if (type == 3 && albumById(keyId) != null) {
            albumById(keyId).colNum = Math.max(0, albumById(keyId).colNum + delta);
        } else if (type == 4 && courseById(keyId) != null) {
            courseById(keyId).colNum = Math.max(0, courseById(keyId).colNum + delta);
        }
    }

    // ---- JSON ----------------------------------------------------------------------------

    static String img(String base, String kind, Object name) {
        return base + "img/" + kind + "/" + name + ".png";
    }

    Map<String, Object> productJson(Product p, String base) {
        return obj("id", p.id, "title", p.title, "imgUrl", img(base, "product", p.id), "price", p.price,
                "isVip", p.isVip, "format", p.format, "colNum", p.colNum, "broNum", p.broNum, "useNum", p.useNum,
                "categoryItemId", p.categoryItemId, "createTime", Backend.date(p.createTime),
                "updateTime", Backend.date(p.updateTime));
    }

    List<Object> productsJson(List<Product> list, String base) {
        List<Object> out = new ArrayList<>();
        for (Product p : list) {
            out.add(productJson(p, base));
        }
        return out;
    }

    List<Product> albumProducts(Album a) {
        List<Product> out = new ArrayList<>();
        for (int id : a.productIds) {
            Product p = productById(id);
            if (p != null && p.onSale) {
                out.add(p);
            }
        }
        return out;
    }

    /** An album in banner-item form (lists, product details, collect/browse lists). */
    Map<String, Object> albumItemJson(Album a, String base) {
        List<Product> ps = albumProducts(a);
        return obj("id", a.id, "keyId", a.id, "type", 3, "name", a.name + "(" + ps.size() + ")",
                "imgUrl", img(base, "album", a.id), "extImgUrl", img(base, "album", a.id + "-wide"),
                "price", a.price, "colNum", a.colNum, "broNum", a.broNum, "data", productsJson(ps, base));
    }

    Map<String, Object> themeJson(Theme t, String base) {
        return obj("id", t.id, "keyId", t.id, "type", 8, "name", t.name, "imgUrl", img(base, "theme", t.id),
                "extImgUrl", img(base, "theme", t.id + "-wide"));
    }

    Map<String, Object> bannerJson(Banner b, String base) {
        String url = b.url == null ? null : (b.url.startsWith("http") ? b.url : base + b.url);
        return obj("id", b.id, "keyId", b.keyId, "type", b.type, "name", b.name,
                "imgUrl", img(base, "banner", b.id), "extImgUrl", img(base, "banner", b.id + "-wide"), "url", url);
    }

    Map<String, Object> courseJson(Course c, String base) {
        return obj("id", c.id, "name", c.name, "imgUrl", img(base, "course", c.id), "price", c.price,
                "isVip", c.isVip, "stuNum", c.stuNum, "colNum", c.colNum, "categoryItemId", c.categoryItemId,
                "description", c.description,
                "lecturer", obj("name", c.lecturer, "brief", c.lecturerBrief, "imgUrl", img(base, "lecturer", c.id)));
    }

    List<Object> chaptersJson(Course c, String base) {
        List<Object> out = new ArrayList<>();
        for (Chapter ch : c.chapters) {
            List<Object> contents = new ArrayList<>();
            for (Content ct : ch.contents) {
                contents.add(obj("id", ct.id, "name", ct.name, "videoAddr", base + "video/course-" + ct.id + ".mp4",
                        "duration", ct.duration, "isFree", ct.isFree, "stuNum", ct.stuNum));
            }
            out.add(obj("name", ch.name, "contents", contents));
        }
        return out;
    }

    Map<String, Object> planJson(Plan p) {
        return obj("id", p.id, "name", p.name, "vaildTime", p.vaildTime, "price", p.price,
                "origPrice", p.origPrice, "num", p.num, "auto", p.auto);
    }

    Map<String, Object> itemJson(Item i, String base) {
        return obj("id", i.id, "name", i.name, "iconUrl", img(base, "icon", i.id), "iconBgColor", i.bg);
    }

    List<Object> categoriesJson(String base) {
        List<Object> out = new ArrayList<>();
        for (Category c : categories) {
            List<Object> items = new ArrayList<>();
            for (Item i : c.items) {
                items.add(itemJson(i, base));
            }
            out.add(obj("id", c.id, "name", c.name, "items", items));
        }
        return out;
    }
}
