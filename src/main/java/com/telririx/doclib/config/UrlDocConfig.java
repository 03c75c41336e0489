/*
 * Holds compile-time endpoint and scheme constants for the document library, an authorization URL
 * assembled from them, and two host lists built once when the class initializes.
 */
package com.telririx.doclib.config;

import java.util.ArrayList;
import java.util.List;

public class UrlDocConfig {
    //接口域名
    public static final String BASEURL = "https://api.service.example/";
    public static final String APPID = "YOUR_WPS_APP_ID";
    /**
     * A single project key; the endpoints in ApiDocAskService take such a value in their {project}
     * path segment.
     */
    public static final String PROJECT = "suimi.office";
    public static final String SYS = "android";
    public static final String WPSHOME = "/m/";
    public static final String WPSLOGIN = "/v1/mobilelogin";
    public static final String WPSREDIRECTURI = "http://m.portal.example/m/kauth.html";
    /**
     * Built by concatenating APPID and WPSREDIRECTURI; both are constants, so this is itself a
     * compile-time constant that Java inlines, and changing APPID means recompiling classes that
     * use this URL. The redirect URI is inserted as written, and state is the fixed literal STATE.
     */
    public static final String WPSAUTHORIZEURL = "https://openapi.wps.cn/oauthapi/v2/authorize?response_type=code&appid=" + APPID + "&autologin=false&redirect_uri=" + WPSREDIRECTURI + "&scope=user_info,cloud_file,file_selector&state=STATE&login_type=1&switch_account=disabled";
    public static final String WPSLINK = "/office/link";
    public static final String WPSREPORT = "/public/report";
    public static final String WPSMEETING = "/office/meeting/";
    public static final String MQQWPA = "mqqwpa://";
    public static final String CUSTOMER = "customer://";
    public static final String TEL = "tel:";
    public static final String WPSTESTINGLOGINURL = "https://account.kdocs.cn/api/v3/islogin";
    public static final String MARKETBEGIN = "market://";
    public static final String pptxTempUrl = "http://m.files.example/doc/ebe9b60bb1c6d58376cdd83989f324a9.pptx";
    //拦截的域名
    public static final List<String> intercepts = initIntercepts();
    //放行的链接地址
    public static final List<String> adopts = initAdopts();

    //查询文件信息
    public static final String WPS_API_METADATA = "https://drive.kdocs.cn/api/v5/files/fileid/metadata";
    //下载文件
    public static final String WPS_API_DOWNLOAD = "https://drive.kdocs.cn/api/v5/groups/groupid/files/fileid/download";

    /**
     * Returns a new ArrayList with two domain strings; the field holding it is final, but the list
     * itself stays modifiable.
     */
    private static List<String> initIntercepts(){
        List<String> intercepts = new ArrayList<>();
        intercepts.add("kdocs.cn");
        intercepts.add("wps.cn");
        return intercepts;
    }
    /**
     * Returns a new ArrayList of four host or host-and-path strings for the adopts field.
     */
    private static List<String> initAdopts(){
        List<String> adopts = new ArrayList<>();
        adopts.add("openapi.wps.cn/oauthapi/v2/authorize");
        adopts.add("openapi.wps.cn/oauthapi/v2/authorizeapp");
        adopts.add("openapi.wps.cn/view/person/authorize");
        adopts.add("account.wps.cn");
        return adopts;
    }
}
