// Stand-in for the document service proxy (conf/v1/kdoc/{project}/...) and its cloud side: tokens, files, uploads, links, downloads, in memory.
package backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.STORE;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class DocService {

    static final int DOC_AUTH = 40003;
    static final long ACCESS_LIFE = 7200;

    private DocService() {
    }

    private static Map<String, Object> tokenJson(Store.DocSession s) {
        return obj("access_token", s.accessToken, "refresh_token", s.refreshToken, "openid", s.openid,
                "appid", ConfigApi.WPS_APPID, "expires_in", ACCESS_LIFE, "stamptime", Backend.now());
    }

    private static Store.DocSession session(Backend.Req req) {
        Store.DocSession s = STORE.docSessions.get(req.p("access_token", ""));
        return s == null || s.expireTime <= Backend.now() ? null : s;
    }

    private static Store.DocFile ownFile(Store.DocSession s, String fileId) {
        Store.DocFile f = fileId == null ? null : STORE.docFiles.get(fileId);
        return f == null || !f.openid.equals(s.openid) ? null : f;
    }

    private static Store.DocSession newSession(String openid, String refreshToken) {
        Store.DocSession s = new Store.DocSession();
        s.openid = openid;
        s.accessToken = "at" + STORE.randomHex(16);
        s.refreshToken = refreshToken != null ? refreshToken : "rt" + STORE.randomHex(16);
        s.expireTime = Backend.now() + ACCESS_LIFE;
        STORE.docSessions.put(s.accessToken, s);
        return s;
    }

    private static Store.DocFile newFile(String openid, String name, byte[] bytes) {
        Store.DocFile f = new Store.DocFile();
        f.fileId = "f" + (STORE.nextFileSeq++) + STORE.randomHex(4);
        f.openid = openid;
        f.name = name;
        f.bytes = bytes;
        f.time = Backend.now();
        STORE.docFiles.put(f.fileId, f);
        return f;
    }

    /** conf/v1/kdoc/{project}/... */
    static Map<String, Object> api(Backend.Req req, String rest) {
        int slash = rest.indexOf('/');
        if (slash <= 0) {
            return fail(NOT_FOUND, "接口不存在");
        }
        String op = rest.substring(slash + 1);
        if (op.equals("token")) {
            // The sign-in page that hands out codes belongs to the document service; here a code
            // stands for one cloud account.
            String code = req.p("code", "");
            if (code.isEmpty()) {
                return fail(BAD_PARAM, "授权码为空");
            }
            String openid = STORE.docCodes.get(code);
            if (openid == null) {
                openid = "o" + STORE.randomHex(10);
                STORE.docCodes.put(code, openid);
            }
            return ok("ok", tokenJson(newSession(openid, null)));
        }
        if (op.equals("refresh/token")) {
            String refresh = req.p("refresh_token", "");
            Store.DocSession old = null;
            for (Store.DocSession s : STORE.docSessions.values()) {
                if (s.refreshToken.equals(refresh)) {
                    old = s;
                }
            }
            if (old == null || refresh.isEmpty()) {
                return fail(DOC_AUTH, "refresh_token无效");
            }
            STORE.docSessions.values().removeIf(s -> s.refreshToken.equals(refresh));
            return ok("ok", tokenJson(newSession(old.openid, refresh)));
        }
        Store.DocSession s = session(req);
        if (s == null) {
            return fail(DOC_AUTH, "access_token无效");
        }
        switch (op) {
            case "file/create": {
                String name = req.p("file_name", "");
                if (name.isEmpty()) {
                    return fail(BAD_PARAM, "文件名为空");
                }
                if ("true".equals(req.p("add_name_index"))) {
                    name = freeName(s.openid, name);
                }
                byte[] bytes = name.toLowerCase().endsWith(".pptx") ? Files.templateBytes() : new byte[0];
                return ok("ok", obj("open_fileid", newFile(s.openid, name, bytes).fileId));
            }
            case "file/upload/request": {
                Store.Upload u = new Store.Upload();
                u.ticket = STORE.randomHex(12);
                u.openid = s.openid;
                u.name = req.p("name", "");
                u.sha1 = req.p("sha1", "");
                STORE.uploads.put(u.ticket, u);
                return ok("ok", obj("uploadinfo", obj(
                        "headers", obj("Content-Type", "application/octet-stream"),
                        "put_auth", obj("upload_url", req.base + "kdoc/upload/" + u.ticket))));
            }
            case "file/upload/commit": {
                String sha1 = req.p("sha1", "");
                String etag = req.p("etag", "");
                Store.Upload done = null;
                for (Store.Upload u : STORE.uploads.values()) {
                    if (u.openid.equals(s.openid) && u.bytes != null && u.sha1.equals(sha1) && u.etag.equals(etag)) {
                        done = u;
                    }
                }
                if (done == null) {
                    return fail(BAD_PARAM, "上传内容不存在");
                }
                STORE.uploads.remove(done.ticket);
                String name = req.p("name", done.name);
                return ok("ok", obj("open_fileid", newFile(s.openid, name, done.bytes).fileId));
            }
            case "file/link": {
                Store.DocFile f = ownFile(s, req.p("open_fileid"));
                if (f == null) {
                    return fail(NOT_FOUND, "文件不存在");
                }
                return ok("ok", obj("link_url", req.base + "kdoc/edit/" + f.fileId));
            }
            case "file/download/url": {
                Store.DocFile f = ownFile(s, req.p("open_fileid"));
                if (f == null) {
                    return fail(NOT_FOUND, "文件不存在");
                }
                return ok("ok", obj("url", req.base + "kdoc/download/" + f.fileId + "/" + enc(f.name)));
            }
            case "file/delete": {
                List<String> deleted = new ArrayList<>();
                for (String id : req.p("open_fileids", "").split(",")) {
                    if (ownFile(s, id.trim()) != null) {
                        STORE.docFiles.remove(id.trim());
                        deleted.add(id.trim());
                    }
                }
                return ok("ok", obj("open_fileids", deleted));
            }
            default:
                return fail(NOT_FOUND, "接口不存在");
        }
    }

    /** "a.pptx" → "a(1).pptx", "a(2).pptx"... while the name is taken. */
    private static String freeName(String openid, String name) {
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        String candidate = name;
        for (int n = 1; taken(openid, candidate); n++) {
            candidate = stem + "(" + n + ")" + ext;
        }
        return candidate;
    }

    private static boolean taken(String openid, String name) {
        for (Store.DocFile f : STORE.docFiles.values()) {
            if (f.openid.equals(openid) && f.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String cookie(Backend.Req req, String name) {
        String header = req.header("Cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** kdoc/... : upload PUT, downloads, the editor link page, the sign-in check, the sign-in redirect page. */
    static Backend.Reply files(Backend.Req req, String rest) {
        if (rest.startsWith("upload/")) {
            Store.Upload u = STORE.uploads.get(rest.substring("upload/".length()));
            if (u == null || !"PUT".equals(req.method)) {
                return Backend.Reply.notFound();
            }
            String sha1 = Backend.hex(Backend.digest("SHA-1", req.body));
            if (!u.sha1.isEmpty() && !u.sha1.equalsIgnoreCase(sha1)) {
                Backend.Reply r = Backend.Reply.json(obj("result", "error", "msg", "sha1 mismatch"));
                r.status = 400;
                return r;
            }
            u.bytes = req.body;
            u.sha1 = sha1;
            u.etag = Backend.hex(Backend.digest("MD5", req.body));
            Backend.Reply r = Backend.Reply.json(obj("result", "ok", "newfilename", sha1, "size", req.body.length));
            r.headers.put("ETag", "\"" + u.etag + "\"");
            return r;
        }
        if (rest.startsWith("download/")) {
            String id = rest.substring("download/".length());
            if (id.indexOf('/') > 0) {
                id = id.substring(0, id.indexOf('/'));
            }
            Store.DocFile f = STORE.docFiles.get(id);
            if (f == null) {
                return Backend.Reply.notFound();
            }
            return Backend.Reply.of(200, Files.typeOf(f.name), f.bytes);
        }
        if (rest.startsWith("edit/")) {
            Store.DocFile f = STORE.docFiles.get(rest.substring("edit/".length()));
            if (f == null) {
                return Backend.Reply.notFound();
            }
            // The editor page signs its owner in to the cloud side, as the real one does with a session cookie.
            String sid = STORE.wpsSids.get(f.openid);
            if (sid == null) {
                sid = "sid" + STORE.randomHex(12);
                STORE.wpsSids.put(f.openid, sid);
            }
            Backend.Reply r = Backend.Reply.html(f.name, "<p>大小：" + f.bytes.length + " 字节</p>"
                    + "<p>更新时间：" + Backend.date(f.time) + "</p>"
                    + "<p><a href=\"" + req.base + "kdoc/download/" + f.fileId + "/" + enc(f.name) + "\">下载</a></p>");
            r.headers.put("Set-Cookie", "wps_sid=" + sid + "; Path=/");
            return r;
        }
        if (rest.equals("islogin")) {
            String sid = cookie(req, "wps_sid");
            boolean in = sid != null && STORE.wpsSids.containsValue(sid);
            return Backend.Reply.json(in ? obj("result", "ok", "is_plus", false) : obj("result", "userNotLogin"));
        }
        if (rest.equals("auth")) {
            return Backend.Reply.html("授权完成", "<p>授权码：" + Backend.esc(req.p("code", "")) + "</p>");
        }
        return Backend.Reply.notFound();
    }
}
