/*
 * Keeps the library's settings in the private preferences file named DOC, with one key per setting
 * and a setter and getter for each key. Every shown method opens that file from the context it is
 * given, so values written through one context of the app are read through any other. Setters
 * write with commit(), which finishes the disk write before returning; its success flag is
 * dropped. Getters fall back to a built-in default when a key is absent. The token and the two URL
 * lists are kept as JSON text and parsed with Gson on every read.
 */
package com.telririx.doclib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telririx.doclib.bean.AccessTokenBean;
import com.telririx.doclib.config.UrlDocConfig;

import java.util.List;

public class SharedDocUtils {

    /**
     * Cached handle, filled on the first call to getSharedPreferences and returned unchanged by
     * every later call.
     */
    private static SharedPreferences sharedPreferences;

    //项目保存文件
    private final static String PROJECT = "DOC";


    /**
     * Opens the DOC file once. The context passed on the first call decides the instance, and
     * contexts passed later are not used.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    //==========================================================WPS文档管理参数设置保存==================================================

    /***
     * 设置wps项目编号
     * @param context
     * @param wspProject
     */
    public static void setWpsProject(Context context, String wspProject) {
        // The key is spelled "wspProject" in both this setter and getWpsProject. Changing it in
        // only one place would hide values already stored.
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        editor.putString("wspProject", wspProject);
        editor.commit();
    }

    /***
     * 读取wps项目编号
     * @param context
     * @return
     */
    public static String getWpsProject(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Returns the stored project value, or the fixed default text when none was ever set. A
        // stored empty string is returned as it is, not replaced by the default.
        return mReaderInfoSharedPreferences.getString("wspProject", "YOUR_WPS_PROJECT");
    }


    /***
     * 设置wps授权Token
     * @param context
     * @param wpsToken
     */
    public static void setWpsToken(Context context, String wpsToken) {
        // Stores the text verbatim. getWpsToken parses it as JSON into AccessTokenBean, so callers
        // must pass serialized JSON rather than a bare token.
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        editor.putString("wps_token", wpsToken);
        editor.commit();
    }

    /***
     * 读取wps授权Token
     * @param context
     * @return
     */
    public static AccessTokenBean getWpsToken(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // With an empty default, a missing key and a stored empty string both lead to a null
        // result.
        String tokenJson = mReaderInfoSharedPreferences.getString("wps_token", "");
        AccessTokenBean tokenBean = null;
        if (!TextUtils.isEmpty(tokenJson)) {
            // Gson builds the bean from the stored JSON. Malformed text makes fromJson throw
            // JsonSyntaxException instead of returning null.
            tokenBean = new Gson().fromJson(tokenJson, AccessTokenBean.class);
        }
        return tokenBean;
    }

    /***
     * 设置wps授权appId
     * @param context
     * @param wpsAppId
     */
    public static void setWpsAppId(Context context, String wpsAppId) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // The key is "wspAppId" even though the parameter is wpsAppId. getWpsAppId reads that same
        // key.
        editor.putString("wspAppId", wpsAppId);
        editor.commit();
    }

    /***
     * 读取wps授权appId
     * @param context
     * @return
     */
    public static String getWpsAppId(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Falls back to a fixed default text until setWpsAppId has been called.
        return mReaderInfoSharedPreferences.getString("wspAppId", "YOUR_WPS_APP_ID");
    }


    /**
     * 设置pptx渲染时，填充空页地址
     * @param context
     * @param tempUrl
     */
    public static void setPptxTempUrl(Context context, String tempUrl) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // Key "pptxTempUrl". When it is unset, getPptxTempUrl returns a fixed full address of a
        // .pptx file.
        editor.putString("pptxTempUrl", tempUrl);
        editor.commit();
    }

    /***
     * 读取pptx渲染时，填充空页地址
     * @param context
     * @return
     */
    public static String getPptxTempUrl(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return mReaderInfoSharedPreferences.getString("pptxTempUrl", "http://files.example/doc/ebe9b60bb1c6d58376cdd83989f324a9.pptx");
    }


    /**
     * 设置后台跳转回应用的网页地址
     * @param context
     * @param tempUrl
     */
    public static void setWpsRedirectUrl(Context context, String tempUrl) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // Key "wpsRedirectUrl". Its default in the getter is a full web address, unlike the
        // path-only defaults of the URI getters below.
        editor.putString("wpsRedirectUrl", tempUrl);
        editor.commit();
    }

    /***
     * 读取后台跳转回应用的网页地址
     * @param context
     * @return
     */
    public static String getWpsRedirectUrl(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return mReaderInfoSharedPreferences.getString("wpsRedirectUrl", "http://app.example/m/kauth.html");
    }


    /**
     * 设置后台跳转回应用的带参数地址
     * @param context
     * @param baseUri
     */
    public static void setWpsBackUri(Context context, String baseUri) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // The methods are named BackUri but the key is "wpsBaseUri". Both this setter and
        // getWpsBackUri use that key.
        editor.putString("wpsBaseUri", baseUri);
        editor.commit();
    }

    /***
     * 读取后台跳转回应用的带参数地址
     * @param context
     * @return
     */
    public static String getWpsBackUri(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Defaults to the path fragment "/m/", not a full address.
        return mReaderInfoSharedPreferences.getString("wpsBaseUri", "/m/");
    }

    /**
     * 设置WPS跳转园报地址
     * @param context
     * @param wpsReportUri
     */
    public static void setWpsReportUri(Context context, String wpsReportUri) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // Key "wpsReportUri". When it is unset, the getter returns "/public/report".
        editor.putString("wpsReportUri", wpsReportUri);
        editor.commit();
    }

    /***
     * 读取WPS跳转园报地址
     * @param context
     * @return
     */
    public static String getWpsReportUri(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return mReaderInfoSharedPreferences.getString("wpsReportUri", "/public/report");
    }

    /**
     * 设置WPS跳转会议地址
     * @param context
     * @param wpsMeetingUri
     */
    public static void setWpsMeetingUri(Context context, String wpsMeetingUri) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // Key "wpsMeetingUri". Its default "/office/meeting/" ends with a slash, while the link
        // default "/office/link" does not.
        editor.putString("wpsMeetingUri", wpsMeetingUri);
        editor.commit();
    }

    /***
     * 读取WPS跳转会议地址
     * @param context
     * @return
     */
    public static String getWpsMeetingUri(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return mReaderInfoSharedPreferences.getString("wpsMeetingUri", "/office/meeting/");
    }

    /**
     * 设置WPS跳转链接地址
     * @param context
     * @param wpsLinkUri
     */
    public static void setWpsLinkUri(Context context, String wpsLinkUri) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // Key "wpsLinkUri". The getter's default is "/office/link".
        editor.putString("wpsLinkUri", wpsLinkUri);
        editor.commit();
    }

    /***
     * 读取WPS跳转链接地址
     * @param context
     * @return
     */
    public static String getWpsLinkUri(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return mReaderInfoSharedPreferences.getString("wpsLinkUri", "/office/link");
    }

    /**
     * 设置WPS跳转账户地址
     * @param context
     * @param wpsAccountUri
     */
    public static void setWpsAccountUri(Context context, String wpsAccountUri) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // Key "wpsAccountUri". The getter's default is "/v1/mobilelogin".
        editor.putString("wpsAccountUri", wpsAccountUri);
        editor.commit();
    }

    /***
     * 读取WPS跳转账户地址
     * @param context
     * @return
     */
    public static String getWpsAccountUri(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return mReaderInfoSharedPreferences.getString("wpsAccountUri", "/v1/mobilelogin");
    }

    /**
     * 设置拦截地址
     * @param context
     * @param intercepts
     */
    public static void setWpsIntercepts(Context context, String intercepts) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // Expects a JSON array of strings, for example ["/a","/b"], which getWpsIntercepts decodes
        // back into a two-element list. Plain text that is not a JSON array makes the getter's
        // parse fail.
        editor.putString("wpsIntercepts", intercepts);
        editor.commit();
    }

    /***
     * 读取拦截地址
     * @param context
     * @return
     */
    public static List<String> getWpsIntercepts(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String strIntercepts = mReaderInfoSharedPreferences.getString("wpsIntercepts", "");
        List<String> listIntercepts = null;
        if (!TextUtils.isEmpty(strIntercepts)) {
            // The anonymous TypeToken subclass keeps the List<String> type at runtime, which Gson
            // needs to build a list of strings.
            listIntercepts = new Gson().fromJson(strIntercepts, new TypeToken<List<String>>() {
            }.getType());
        } else {
            // When nothing is stored, the UrlDocConfig.intercepts list object itself is returned,
            // so changes a caller makes to it change that field.
            listIntercepts = UrlDocConfig.intercepts;
        }
        return listIntercepts;
    }

    /**
     * 设置直链接地址
     * @param context
     * @param adopts
     */
    public static void setWpsAdopts(Context context, String adopts) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // Same JSON-array format as setWpsIntercepts, stored under "wpsAdopts".
        editor.putString("wpsAdopts", adopts);
        editor.commit();
    }

    /***
     * 读取直链接地址
     * @param context
     * @return
     */
    public static List<String> getWpsAdopts(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        String stradopts = mReaderInfoSharedPreferences.getString("wpsAdopts", "");
        List<String> listAdopts = null;
        if (!TextUtils.isEmpty(stradopts)) {
            listAdopts = new Gson().fromJson(stradopts, new TypeToken<List<String>>() {
            }.getType());
        } else {
            // As with intercepts, an empty or missing value returns the UrlDocConfig.adopts list
            // object itself.
            listAdopts = UrlDocConfig.adopts;
        }
        return listAdopts;
    }


    /***
     * 设置wps文档SID
     * @param context
     * @param wpsSid
     */
    public static void setWpsSid(Context context, String wpsSid) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // Key "wps_sid", with an underscore, like "wps_token".
        editor.putString("wps_sid", wpsSid);
        editor.commit();
    }

    /***
     * 读取wps文档SID
     * @param context
     * @return
     */
    public static String getWpsSid(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Unlike the other string getters, this defaults to null, so callers must handle null when
        // no SID has been stored.
        return mReaderInfoSharedPreferences.getString("wps_sid", null);
    }

    /**
     * 设置wps测试验证接口地址
     * @param context
     * @param testingLoginUrl
     */
    public static void setWpsTestingLoginUrl(Context context, String testingLoginUrl) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // Key "wpsTestingLoginUrl". When it is unset, the getter returns a fixed full https
        // address.
        editor.putString("wpsTestingLoginUrl", testingLoginUrl);
        editor.commit();
    }

    /***
     * 读取wps测试验证接口地址
     * @param context
     * @return
     */
    public static String getWpsTestingLoginUrl(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        return mReaderInfoSharedPreferences.getString("wpsTestingLoginUrl", "https://account.kdocs.cn/api/v3/islogin");
    }


    /**
     * 设置wps最大显示页面
     * @param context
     * @param wpsMaxPage
     */
    public static void setWpsMaxPage(Context context, int wpsMaxPage) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // Stored with putInt. Reading this key through getString would throw ClassCastException,
        // so it must only be read as an int.
        editor.putInt("wpsMaxPage", wpsMaxPage);
        editor.commit();
    }

    /***
     * 读取wps最大显示页面
     * @param context
     * @return
     */
    public static int getWpsMaxPage(Context context) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // Returns 15 when no maximum has been set.
        return mReaderInfoSharedPreferences.getInt("wpsMaxPage", 15);
    }
    //====================================================WPS相关保存参数结束===================================================

    public static void setPermission(Context context, String permission, boolean open) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mReaderInfoSharedPreferences.edit();
        // The key is "permission_" followed by the name. For example, setPermission(ctx, "camera",
        // true) stores permission_camera = true, and getPermission must be given the same name.
        editor.putBoolean("permission_" + permission, open);
        editor.commit();
    }

    public static boolean getPermission(Context context, String permission) {
        SharedPreferences mReaderInfoSharedPreferences = context.getSharedPreferences(PROJECT, Context.MODE_PRIVATE);
        // A permission that was never recorded reads as false.
        return mReaderInfoSharedPreferences.getBoolean("permission_" + permission, false);
    }
}
