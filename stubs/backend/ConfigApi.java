// Stand-in for the config service: project info (every URL on this server) and the customer-service online check.
package backend;

import java.util.Arrays;
import java.util.Map;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.STORE;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

final class ConfigApi {

    static final String WPS_PROJECT = "pptdocs";
    static final String WPS_APPID = "local-doc-app";
    static final String MERCHANT = "local";

    private ConfigApi() {
    }

    /** GET config/v1/project/info?project= : the AppInfoBean shape. */
    static Map<String, Object> projectInfo(Backend.Req req) {
        if (req.p("project", "").isEmpty()) {
            return fail(BAD_PARAM, "缺少项目参数");
        }
        String b = req.base;
        Map<String, Object> suffixes = obj("small", "size=small", "list", "size=list", "full", "size=full",
                "cover", "size=cover", "bigCover", "size=bigcover", "share", "size=share", "mpShare", "size=mpshare",
                "aliSmall", "size=small", "aliList", "size=list", "aliFull", "size=full", "aliCover", "size=cover",
                "aliBigCover", "size=bigcover", "aliShare", "size=share");
        Map<String, Object> wx = obj("merchant", MERCHANT, "mpName", "PPT设计助手", "name", "PPT设计助手",
                "project", "pptdesign", "mpId", "gh_local0001", "ticket", obj("android", "local-follow-ticket"),
                "openlink", b + "h5/mp", "productPath", "pages/product/index", "albumPath", "pages/album/index",
                "payWap", 1,
                "follow", obj("searchImgUrl", Catalog.img(b, "follow", "search"),
                        "followImgUrl", Catalog.img(b, "follow", "follow")));
        Map<String, Object> customer = obj("customerUrl", b + "h5/customer", "cmsgUrl", b + "h5/cmsg",
                "customerlogoUrl", Catalog.img(b, "logo", "customer"), "wxCorpId", "local-corp",
                "wxCustomerUrl", b + "h5/customer-wx", "wxAccount", "ppt-helper",
                "wxAccountQrcodeUrl", Catalog.img(b, "follow", "qrcode"));
        Map<String, Object> link = obj("shareUrl", b + "s", "productUrl", b + "h5/product", "albumUrl", b + "h5/album",
                "appassessUrl", b + "h5/appassess", "baseWxPayUrl", b + "pay/wx", "helpUrl", b + "h5/help",
                "imgBaseUrl", b + "img/", "vipDetailsUrl", Catalog.img(b, "vip", "details"));
        Map<String, Object> kdoc = obj("name", WPS_PROJECT, "appid", WPS_APPID, "redirectUri", b + "kdoc/auth",
                "testingLoginUrl", b + "kdoc/islogin", "template", obj("pptx", b + "files/template/blank.pptx"),
                "intercepts", Arrays.asList("kdocs.cn", "wps.cn"),
                "adopts", Arrays.asList("openapi.wps.cn/oauthapi/v2/authorize", "openapi.wps.cn/oauthapi/v2/authorizeapp",
                        "openapi.wps.cn/view/person/authorize", "account.wps.cn"),
                "backUri", "/m/", "reportUri", "/public/report", "meetingUri", "/office/meeting/",
                "loginUri", "/v1/mobilelogin", "linkUri", "/office/link", "maxPage", 15);
        Map<String, Object> design = obj(
                "pptx", Arrays.asList(Catalog.img(b, "design", "pptx-1"), Catalog.img(b, "design", "pptx-2")),
                "docx", Arrays.asList(Catalog.img(b, "design", "docx-1"), Catalog.img(b, "design", "docx-2")),
                "xlsx", Arrays.asList(Catalog.img(b, "design", "xlsx-1"), Catalog.img(b, "design", "xlsx-2")));
        Map<String, Object> version = obj("code", 107, "exercise", 1, "invite", 0,
                "logoUrl", Catalog.img(b, "logo", "app"), "extLogoUrl", Catalog.img(b, "logo", "ext"),
                "op", 0, "vo", 0, "hr", 0, "hw", 107, "mi", 0, "qq", 0);
        return ok("ok", obj("repair", 1, "repairDesc", "", "repairTime", "", "mustUp", 0, "upDesc", "",
                "baseUrls", obj("baokun", "", "telririx", "", "kuiruan", "", "hanjing", b, "naoqiang", ""),
                "icps", obj("baokun", "", "hanjing", ""),
                "imgSuffixs", suffixes, "wx", wx, "ali", obj("merchant", MERCHANT), "customer", customer,
                "link", link, "kdoc", kdoc,
                "obs", obj("ossImgStyle", "", "vioImgStyle", "", "confidence", 0.0, "categories", ""),
                "design", design, "version", version));
    }

    /** GET config/v1/qiyu/online: list[0].status 1 while customer service is online. */
    static Map<String, Object> customerOnline(Backend.Req req) {
        return ok("ok", obj("code", 200, "message", "success",
                "list", Arrays.asList(obj("status", STORE.customerOnline ? 1 : 0))));
    }
}
