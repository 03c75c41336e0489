// Stand-in servers' static side: placeholder images (solid PNGs made in code), template files, video placeholders, the pay page and the plain web pages the config names.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.Backend.STORE;
import static backend.Backend.esc;

final class Files {

    static final Path TEMPLATE = Paths.get("src/main/assets/doc/pptx_empty.pptx");

    /** Colour and size of the placeholder image of each kind (the first path segment under img/). */
    private static final Map<String, int[]> KINDS = new HashMap<>();

    static {
        KINDS.put("product", new int[]{0x4F8EF7, 320, 180});
        KINDS.put("page", new int[]{0x9DB8E8, 320, 180});
        KINDS.put("album", new int[]{0xF7A14F, 320, 180});
        KINDS.put("theme", new int[]{0x57C27A, 240, 120});
        KINDS.put("banner", new int[]{0xE8597A, 375, 150});
        KINDS.put("course", new int[]{0x8E6CE0, 320, 180});
        KINDS.put("lecturer", new int[]{0xB0876A, 96, 96});
        KINDS.put("avatar", new int[]{0xC7CCD6, 96, 96});
        KINDS.put("icon", new int[]{0xFF7358, 64, 64});
        KINDS.put("menu", new int[]{0xFD3456, 64, 64});
        KINDS.put("vip", new int[]{0xD4A852, 320, 120});
        KINDS.put("design", new int[]{0x5AB0C9, 320, 180});
        KINDS.put("follow", new int[]{0x2BAE66, 200, 200});
        KINDS.put("logo", new int[]{0xFD3456, 96, 96});
    }

    private static final Map<String, byte[]> PNGS = new HashMap<>();

    private Files() {
    }

    static Backend.Reply serve(Backend.Req req, String path) {
        if (path.startsWith("img/")) {
            String rest = path.substring(4);
            int slash = rest.indexOf('/');
            String kind = slash > 0 ? rest.substring(0, slash) : "";
            return Backend.Reply.of(200, "image/png", image(kind));
        }
        if (path.startsWith("files/template/")) {
            return template(path.substring("files/template/".length()));
        }
        if (path.startsWith("video/") && path.endsWith(".mp4")) {
            return Backend.Reply.of(200, "video/mp4", videoPlaceholder());
        }
        if (path.equals("pay/page")) {
            return payPage(req);
        }
        if (path.equals("pay/wx")) {
            String url = req.p("payUrl", "");
            return Backend.Reply.html("微信支付", url.isEmpty() ? "<p>缺少支付地址</p>"
                    : "<p><a href=\"" + esc(url) + "\">继续支付</a></p>");
        }
        if (path.startsWith("h5/") || path.startsWith("s/")) {
            return page(req, path);
        }
        return null;
    }

    // ---- images --------------------------------------------------------------------------

    static byte[] image(String kind) {
        byte[] png = PNGS.get(kind);
        if (png == null) {
            int[] k = KINDS.getOrDefault(kind, new int[]{0xBDBDBD, 64, 64});
            png = png(k[1], k[2], k[0]);
            PNGS.put(kind, png);
        }
        return png;
    }

    /** A w×h PNG of one RGB colour. */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            int row = y * (1 + 3 * w);
            raw[row] = 0;   // filter: none
            for (int x = 0; x < w; x++) {
                raw[row + 1 + 3 * x] = (byte) (rgb >> 16);
                raw[row + 2 + 3 * x] = (byte) (rgb >> 8);
                raw[row + 3 + 3 * x] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;    // bit depth
        ihdr[9] = 2;    // truecolour
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    /** Only an "ftyp" box: a placeholder, no playable frames. */
    static byte[] videoPlaceholder() {
        return new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    }

    // ---- templates -----------------------------------------------------------------------

    /** The app's empty pptx when the working directory holds it, else a small zip of an empty package. */
    static byte[] templateBytes() {
        try {
            if (java.nio.file.Files.isRegularFile(TEMPLATE)) {
                return java.nio.file.Files.readAllBytes(TEMPLATE);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                        + "<Default Extension=\"xml\" ContentType=\"application/xml\"/></Types>")
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String typeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".pptx")) return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        if (n.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (n.endsWith(".xlsx")) return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        if (n.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    /** files/template/blank.pptx, or "&lt;product id&gt;.&lt;format&gt;" of a catalogue product. */
    private static Backend.Reply template(String name) {
        if (!name.equals("blank.pptx")) {
            int dot = name.indexOf('.');
            Catalog.Product p = null;
            try {
                p = dot > 0 ? STORE.catalog.productById(Integer.parseInt(name.substring(0, dot))) : null;
            } catch (NumberFormatException ignored) {
                // not a product file name
            }
            if (p == null || !name.substring(dot + 1).equals(p.format)) {
                return Backend.Reply.notFound();
            }
        }
        return Backend.Reply.of(200, typeOf(name), templateBytes());
    }

    // ---- pages ---------------------------------------------------------------------------

    /** The pay page an order's pay info links to: it shows the order; paying is the payment service's part. */
    private static Backend.Reply payPage(Backend.Req req) {
        String no = req.p("no", "");
        Store.Order order = null;
        for (Store.Order o : STORE.orders.values()) {
            if (o.no.equals(no)) {
                order = o;
            }
        }
        if (order == null) {
            return Backend.Reply.html("订单不存在", "<p>" + esc(no) + "</p>");
        }
        Store.Coupon c = STORE.coupons.get(order.couponId);
        double pay = c == null ? order.price : Math.max(0.01, Math.round((order.price - c.faceVal) * 100) / 100.0);
        String status = order.status == 1 ? "已支付" : order.status == 2 ? "已取消" : "待支付";
        return Backend.Reply.html("订单支付", "<p>订单号：" + esc(order.no) + "</p><p>" + esc(order.title) + "</p>"
                + "<p>应付：¥" + pay + "</p><p>支付方式：" + ("ali".equals(req.p("way")) ? "支付宝" : "微信")
                + "</p><p>状态：" + status + "</p>");
    }

    /** Product, album, share, help and customer-service pages. */
    private static Backend.Reply page(Backend.Req req, String path) {
        Catalog cat = STORE.catalog;
        if (path.startsWith("s/")) {
            String code = path.substring(2);
            try {
                if (code.startsWith("p")) {
                    return productPage(cat.productById(Integer.parseInt(code.substring(1))));
                }
                if (code.startsWith("a")) {
                    return albumPage(cat.albumById(Integer.parseInt(code.substring(1))));
                }
            } catch (NumberFormatException ignored) {
                // unknown share code
            }
            return Backend.Reply.notFound();
        }
        switch (path) {
            case "h5/product":
                return productPage(cat.productById(req.i("id", 0)));
            case "h5/album":
                return albumPage(cat.albumById(req.i("id", 0)));
            case "h5/help":
                return Backend.Reply.html("使用帮助", "<p>选择模板后点击“使用模板”即可下载到“我的文档”中编辑。</p>"
                        + "<p>会员每天可下载的模板次数以所购套餐为准。</p>");
            case "h5/cmsg":
                // the unread-message notifier: the chat service behind it is outside, so it reports nothing
                return Backend.Reply.html("未读消息", "");
            case "h5/customer":
            case "h5/customer-wx":
                return Backend.Reply.html("在线客服", "<p>您好" + esc(req.p("name", "")) + "，客服"
                        + (STORE.customerOnline ? "在线" : "暂时不在线，请留言") + "。</p>");
            case "h5/appassess":
                return Backend.Reply.html("应用评价", "<p>" + esc(req.p("name", "")) + "</p>");
            case "h5/mp":
                return Backend.Reply.html("关注公众号", "<p>关注公众号获取更多模板。</p>");
            default:
                return Backend.Reply.notFound();
        }
    }

    private static Backend.Reply productPage(Catalog.Product p) {
        if (p == null) {
            return Backend.Reply.notFound();
        }
        return Backend.Reply.html(p.title, "<p>" + esc(p.description) + "</p><p>"
                + (p.price > 0 ? "¥" + p.price : p.isVip == 1 ? "会员免费" : "免费") + "</p>"
                + (p.onSale ? "" : "<p>已下架</p>"));
    }

    private static Backend.Reply albumPage(Catalog.Album a) {
        if (a == null) {
            return Backend.Reply.notFound();
        }
        StringBuilder sb = new StringBuilder("<p>¥" + a.price + "</p><ul>");
        for (Catalog.Product p : STORE.catalog.albumProducts(a)) {
            sb.append("<li>").append(esc(p.title)).append("</li>");
        }
        return Backend.Reply.html(a.name, sb.append("</ul>").toString());
    }
}
