/*
 * Stores and reads app settings as key/value pairs in the private SharedPreferences file named by
 * PROJECT, through pairs of static setters and getters that each work on one fixed key. Each
 * method fetches the preferences from the Context it is given into the shared static field, so no
 * setup call is needed before any method. Setters write with commit, and getters return a built-in
 * default when the key is absent; a few decode stored JSON into bean lists or a DesignBean with
 * Gson. The image-suffix setters prepend "?" so callers pass only the query body, while the
 * getters hand back the full query string.
 */
package com.telririx.bklib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telririx.bklib.R;
import com.telririx.bklib.bean.CategoryBean;
import com.telririx.bklib.bean.ColorBean;
import com.telririx.bklib.bean.DesignBean;
import com.telririx.bklib.bean.TabBean;
import com.telririx.bklib.bean.VipBean;
import com.telririx.bklib.config.TabConfig;

import java.util.List;

/**
 * Holds only static members. The key strings below are the names the values are saved under, so
 * renaming a key leaves values saved under the old name unread, and the getter returns its default
 * instead.
 */
public class SharedUtils {
    /**
     * Every method overwrites this field with the instance from the caller's Context. Android
     * returns one SharedPreferences object per file name within a process, so in practice the
     * field keeps pointing at the same object.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * File name used by every method; changing it points them all at a new, empty file, so every
     * getter falls back to its default.
     */
    private static final String PROJECT = "BAOKUN";
    /**
     * Caches the preferences from the first Context it sees and then returns the cached field; the
     * public methods below call context.getSharedPreferences directly instead.
     */
    private static SharedPreferences getSharedPreferences(Context context){
        if (sharedPreferences == null){
            // Creates the file on first use if it does not exist; MODE_PRIVATE limits access to
            // this app's own uid.
            sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public static void setCodeID( Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("newCodeId",str);
        // commit blocks until the write reaches disk and returns success as a boolean, which is
        // dropped here. Every setter in this class follows the same put-then-commit order, and a
        // getter sees the new value once commit returns.
        edit.commit();
    }
    public static String getCodeID(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns "" rather than null when no code id has been saved.
        return sharedPreferences.getString("newCodeId","");
    }
    public static void setVerCode( Context context,int str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Stored with putInt, so getVerCode must keep reading with getInt; reading this key with
        // another typed getter throws ClassCastException.
        edit.putInt("verCode",str);
        edit.commit();
    }
    public static int getVerCode(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Falls back to UserUtils.appCode when nothing is stored, so a fresh install reports that
        // value until setVerCode runs.
        return sharedPreferences.getInt("verCode",UserUtils.appCode);
    }
    public static void setIcpCode(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("icpCode",str);
        edit.commit();
    }
    public static String getIcpCode(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns this built-in string until setIcpCode stores another; a stored "" is returned as
        // is.
        return sharedPreferences.getString("icpCode","苏ICP备2021018561号-10A");
    }

    //服务器
    // 保存服务器地址
    public static void setBaseUrl(Context context, String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("baseUrl",str);
        edit.commit();
    }
    // 获取服务器地址
    public static String getBaseUrl(Context context){
        // The default comes from the R.string.server_url resource. Java evaluates that argument on
        // every call, so context.getString runs even when a stored value exists and is the one
        // returned.
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        return sharedPreferences.getString("baseUrl",context.getString(R.string.server_url));
    }

    public static void setImgBaseUrl(Context context, String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgBaseUrl",str);
        edit.commit();
    }
    // 获取图片服务器地址
    public static String getImgBaseUrl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns the built-in default until setImgBaseUrl stores a value; the stored string is
        // returned exactly as given, with no check on its form or trailing slash.
        return sharedPreferences.getString("imgBaseUrl","http://www.images.store.example/");
    }
    // 保存用户数据
    public static void setUserInfo(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("userNewInfo",str);
        edit.commit();
    }
    public static String getUserInfo(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Unlike most getters here, this returns null when no user info was saved, so callers must
        // check for null before using the result.
        return sharedPreferences.getString("userNewInfo",null);
    }

    /**
     * Expects a JSON array of TabBean objects, because getTabs decodes the stored text with Gson;
     * text of another shape makes getTabs throw JsonSyntaxException.
     */
    public static void setTabs(Context context, String str) {
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("tabs",str);
        edit.commit();
    }

    public static List<TabBean> getTabs(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        String tabs = sharedPreferences.getString("tabs",null);
        List<TabBean> tabsNew = null;
        // TextUtils.isEmpty is true for both null (missing key) and "", so either case takes the
        // TabConfig branch.
        if (!TextUtils.isEmpty(tabs)){
            // The anonymous TypeToken subclass keeps the List<TabBean> element type at runtime so
            // Gson builds TabBean items; a stored JSON literal null decodes to null here.
            tabsNew = new Gson().fromJson(tabs, new TypeToken<List<TabBean>>() {}.getType());
        }else {
            // Returns the TabConfig.tabs reference itself, not a copy, so a caller that changes
            // the returned fallback list changes TabConfig.tabs too.
            tabsNew = TabConfig.tabs;
        }
        return tabsNew;
    }

    public static void setImgSmallSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The "?" is added before storing, so getImgSmallSuffix returns it ready to append:
        // setImgSmallSuffix(ctx, "a/b") stores "?a/b". A value that already starts with "?"
        // becomes "??a/b", and null becomes "?null" through string concatenation.
        edit.putString("imgSmallSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgSmallSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The default is a query string in the "?imageMogr2/" form with a width of 450;
        // getImgAliSmallSuffix returns the matching "?x-oss-process=" form.
        return sharedPreferences.getString("imgSmallSuffix", "?imageMogr2/thumbnail/450x/format/webp");
    }

    /**
     * Same "?" prefixing as setImgSmallSuffix but under its own key, so each variant of a suffix
     * is set independently and updating one leaves the other unchanged.
     */
    public static void setImgAliSmallSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgAliSmallSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgAliSmallSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Same role as getImgSmallSuffix in the x-oss-process form, resizing to width 480 rather
        // than 450.
        return sharedPreferences.getString("imgAliSmallSuffix", "?x-oss-process=image/resize,w_480/sharpen,100/format,webp");
    }

    // 显示图 列表图
    public static void setImgListSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgListSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgListSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The default crops to 450x540, a 5:6 ratio that matches the 480x576 crop in
        // getImgAliListSuffix (450/540 = 480/576 = 5/6).
        String suffix = sharedPreferences.getString("imgListSuffix", "?imageMogr2/thumbnail/450x/gravity/North/crop/450x540/format/webp");
        // Besides the missing-key default, an empty stored value is also replaced.
        // setImgListSuffix always stores at least "?", so this branch runs only when an empty
        // string is saved under this key.
        if (TextUtils.isEmpty(suffix)){
            suffix = "?imageMogr2/thumbnail/450x/gravity/North/crop/450x540/format/webp";
        }
        return suffix;
    }

    public static void setImgAliListSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgAliListSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgAliListSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The same literal appears here as the getString default and again in the empty fallback
        // below, so both copies must change together.
        String suffix = sharedPreferences.getString("imgAliListSuffix", "?x-oss-process=image/resize,w_480/crop,w_480,h_576/sharpen,100/format,webp");
        if (TextUtils.isEmpty(suffix)){
            suffix = "?x-oss-process=image/resize,w_480/crop,w_480,h_576/sharpen,100/format,webp";
        }
        return suffix;
    }

    // 全屏大图
    public static void setImgFullSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgFullSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgFullSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The default scales to a width of 800 with no crop step, so full images keep their own
        // aspect ratio.
        String suffix = sharedPreferences.getString("imgFullSuffix", "?imageMogr2/thumbnail/800x/format/webp");
        if (TextUtils.isEmpty(suffix)){
            suffix = "?imageMogr2/thumbnail/800x/format/webp";
        }
        return suffix;
    }

    public static void setImgAliFullSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgAliFullSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgAliFullSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Resizes to a width of 950, also with no crop, unlike the list and cover suffixes.
        String suffix = sharedPreferences.getString("imgAliFullSuffix", "?x-oss-process=image/resize,w_950/sharpen,100/format,webp");
        if (TextUtils.isEmpty(suffix)){
            suffix = "?x-oss-process=image/resize,w_950/sharpen,100/format,webp";
        }
        return suffix;
    }

    // 封面图 列表图
    public static void setImgCoverSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgCoverSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgCoverSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Unlike the list and full getters, an empty stored value is returned as is; only a
        // missing key yields the 400x227 crop default.
        return sharedPreferences.getString("imgCoverSuffix", "?imageMogr2/thumbnail/400x/gravity/North/crop/400x227/format/webp");
    }

    public static void setImgAliCoverSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgAliCoverSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgAliCoverSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Crops to 480x270, exactly 16:9 (480/270 = 16/9). The 400x227 crop in getImgCoverSuffix
        // comes to about 1.76:1, close to that ratio but not equal to it.
        return sharedPreferences.getString("imgAliCoverSuffix", "?x-oss-process=image/resize,w_480/crop,w_480,h_270/sharpen,100/format,webp");
    }

    // 封面大图
    public static void setImgCoverBigSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgCoverBigSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgCoverBigSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The default scales to a width of 800 and then crops 800x452 from the top edge (gravity
        // North), so the lower part of a tall source is cut away.
        return sharedPreferences.getString("imgCoverBigSuffix", "?imageMogr2/thumbnail/800x/gravity/North/crop/800x452/format/webp");
    }

    public static void setImgAliCoverBigSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgAliCoverBigSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgAliCoverBigSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Crops to 900x507, about 1.78:1; like the other cover getters, an empty stored value is
        // not replaced.
        return sharedPreferences.getString("imgAliCoverBigSuffix", "?x-oss-process=image/resize,w_900/crop,w_900,h_507/sharpen,100/format,webp");
    }

    // 作品海报图
    public static void setImgShareSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgShareSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgShareSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The default scales to a width of 368 and then takes a 207x207 square anchored at the
        // top, so the result is square whatever the source ratio.
        return sharedPreferences.getString("imgShareSuffix", "?imageMogr2/thumbnail/368x/gravity/North/crop/207x207/format/webp");
    }

    public static void setImgAliShareSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgAliShareSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgAliShareSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Resizes to width 432 and then crops a 243x243 square starting at x_94. Since (432 - 243)
        // / 2 = 94.5, that offset roughly centres the square horizontally.
        return sharedPreferences.getString("imgAliShareSuffix", "?x-oss-process=image/resize,w_432/crop,x_94,w_243,h_243/sharpen,100/format,webp");
    }

    // 小程序码裁剪
    public static void setImgMpShareSuffix(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("imgMpShareSuffix", "?"+str);
        edit.commit();
    }

    public static String getImgMpShareSuffix(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The default crops 650x520, a 5:4 ratio (650/520 = 1.25).
        return sharedPreferences.getString("imgMpShareSuffix", "?imageMogr2/thumbnail/650x/gravity/North/crop/650x520/format/webp");
    }

    // 设置会员页面详细图
    public static void setVipDetailsUrl(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("vipDetailsUrl",str);
        edit.commit();
    }
    // 获取会员页面详细图
    public static String getVipDetailsUrl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns this built-in image link until setVipDetailsUrl stores another; a stored "" is
        // returned unchanged.
        return sharedPreferences.getString("vipDetailsUrl","https://img.zcool.cn/community/0182da624eb9290002c4212cc07c66.png");
    }
    // 保存会员列表
    public static void setVipLists(Context context,String str){
        // Expects a JSON array of VipBean; getVipLists decodes the text on every read, so nothing
        // is parsed or checked at save time.
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("vipNewLists",str);
        edit.commit();
    }
    // 获取会员列表
    public static List<VipBean> getVipLists(Context context){
        // Stays null, not an empty list, when nothing or "" was saved, so callers must check for
        // null before iterating.
        List<VipBean> vipLists = null;
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        String vips = sharedPreferences.getString("vipNewLists", null);
        if (!TextUtils.isEmpty(vips)){
            // Text that is not a JSON array of VipBean makes Gson throw JsonSyntaxException, and a
            // stored literal null decodes to null.
            vipLists = new Gson().fromJson(vips, new TypeToken<List<VipBean>>() {}.getType());
        }
        return vipLists;
    }

    // 保存分类列表
    public static void setCategoryLists(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("categoryNewLists",str);
        edit.commit();
    }
    // 获取分类列表
    public static List<CategoryBean> getCategoryLists(Context context){
        // Same decode pattern as getVipLists: null when the key is unset or empty, otherwise a new
        // List<CategoryBean> built by Gson on each call.
        List<CategoryBean> categoryLists = null;
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        String categorys = sharedPreferences.getString("categoryNewLists", null);
        if (!TextUtils.isEmpty(categorys)){
            // The TypeToken carries the CategoryBean element type so Gson builds typed items
            // rather than generic maps.
            categoryLists = new Gson().fromJson(categorys, new TypeToken<List<CategoryBean>>() {}.getType());
        }
        return categoryLists;
    }

    // 保存颜色列表
    public static void setColorLists(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("colorLists",str);
        edit.commit();
    }
    // 获取颜色列表
    public static List<ColorBean> getColorLists(Context context){
        // Null when unset. The list is rebuilt from JSON on each call, so edits to a returned list
        // are not kept unless the caller writes JSON back with setColorLists.
        List<ColorBean> colorLists = null;
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        String colors = sharedPreferences.getString("colorLists",null);
        if (!TextUtils.isEmpty(colors)){
            colorLists = new Gson().fromJson(colors, new TypeToken<List<ColorBean>>() {}.getType());
        }
        return colorLists;
    }

    // 保存用户协议阅读状态
    public static void setUserAgreement(Context context,boolean isAgreement){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("isUserAgreement",isAgreement);
        edit.commit();
    }

    public static boolean getUserAgreement(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns false until setUserAgreement(ctx, true) has been stored, so a fresh install
        // reads as not agreed.
        return sharedPreferences.getBoolean("isUserAgreement",false);
    }

    // 用户手机号
    public static void setUserMobile(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("userMobile",str);
        edit.commit();
    }

    public static String getUserMobile(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns "" when no mobile number was saved.
        return sharedPreferences.getString("userMobile","");
    }

    // H5 对应URL
    public static void setCustomerUrl(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("customerUrl",str);
        edit.commit();
    }

    public static String getCustomerUrl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns this built-in page link until setCustomerUrl stores another. getCmsgUrl,
        // getBaseWxPayUrl, getHelpUrl and getAppassessUrl follow the same pattern, each with its
        // own key and default.
        return sharedPreferences.getString("customerUrl","http://m.portal.example/m/customer.html");
    }

    // 消息页面 对应URL
    public static void setCmsgUrl(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("cmsgUrl",str);
        edit.commit();
    }

    public static String getCmsgUrl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        return sharedPreferences.getString("cmsgUrl","http://m.portal.example/m/cmsg.html");
    }

    // 未读消息主题
    public static void setUnreadMsg(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("unreadMsg",str);
        edit.commit();
    }

    public static String getUnreadMsg(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns "" when no message subject was saved.
        return sharedPreferences.getString("unreadMsg","");
    }

    // 未读消息数量
    public static void setUnreadMsgNum(Context context,int num){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Stored as an int with no range check, so a negative count is kept as given.
        edit.putInt("unreadMsgNum",num);
        edit.commit();
    }

    public static int getUnreadMsgNum(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns 0 when never set, which cannot be told apart from a stored zero.
        return sharedPreferences.getInt("unreadMsgNum",0);
    }

    // 设置客服logoUrl
    public static void setCustomerLogoUrl(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The key is spelled "customerlogoUrl" with a lower-case l, and getCustomerLogoUrl reads
        // exactly that string; both must stay identical for saved values to be found.
        edit.putString("customerlogoUrl",str);
        edit.commit();
    }
    // 获取客服logoUrl
    public static String getCustomerLogoUrl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        return sharedPreferences.getString("customerlogoUrl","https://img.zcool.cn/community/01eb8261d7b46311013f01cd628716.jpg");
    }
    // 设置LogoUrl
    public static void setAppLogoUrl(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Key "applogoUrl"; getAppLogoUrl reads the same spelling.
        edit.putString("applogoUrl",str);
        edit.commit();
    }
    // 获取LogoUrl
    public static String getAppLogoUrl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        return sharedPreferences.getString("applogoUrl","https://img.alicdn.com/imgextra/i2/1753348658/O1CN01F60ROS2DpQ0xwr3cu_!!1753348658.png");
    }

    // 设置 商品h5 对应URL
    public static void setProductUrl(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("productUrl",str);
        edit.commit();
    }

    public static String getProductUrl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The default holds no query part; the stored string is returned as given.
        return sharedPreferences.getString("productUrl","https://m.store.example/pages/goodsDetails/goodsDetails");
    }

    // 设置 专辑h5 对应URL
    public static void setAlbumUrl(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("albumUrl",str);
        edit.commit();
    }

    public static String getAlbumUrl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        return sharedPreferences.getString("albumUrl","https://m.store.example/pages/albumlists/albumlists");
    }


    // 微信小商户号
    public static void setWxMerchant(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("wxMerchant",str);
        edit.commit();
    }

    public static String getWxMerchant(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // getWxMerchant and getAliMerchant have the same default, so both read the same value
        // until one of them is set.
        return sharedPreferences.getString("wxMerchant","qumi");
    }

    // 支付宝小商户号
    public static void setAliMerchant(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("aliMerchant",str);
        edit.commit();
    }

    public static String getAliMerchant(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        return sharedPreferences.getString("aliMerchant","qumi");
    }

    // 官网微信支付对应URL
    public static void setBaseWxPayUrl(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("baseWxPayUrl",str);
        edit.commit();
    }

    public static String getBaseWxPayUrl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        return sharedPreferences.getString("baseWxPayUrl","http://m.portal.example/m/wxpay.html");
    }

    // 帮助中心对应URL
    public static void setHelpUrl(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("helpUrl",str);
        edit.commit();
    }

    public static String getHelpUrl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        return sharedPreferences.getString("helpUrl","http://m.portal.example/m/pptcopilot/help.html");
    }

    // 应用评价对应URL
    public static void setAppassessUrl(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("appassessUrl",str);
        edit.commit();
    }

    public static String getAppassessUrl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        return sharedPreferences.getString("appassessUrl","http://m.portal.example/m/appassess.html");
    }

    // 保存短域名
    public static void setShareUrl(Context context, String str) {
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("shareUrl",str);
        edit.commit();
    }

    public static String getShareUrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The default holds only a host name with no scheme, unlike the URL defaults elsewhere in
        // this class.
        return sharedPreferences.getString("shareUrl","l.short.example");
    }

    // 保存公众号名称
    public static void setWxName(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Writes key "wxname", while setMpName writes the separate key "mpName", so updating one
        // leaves the other's value unchanged.
        edit.putString("wxname",str);
        edit.commit();
    }

    /**
     * The value is read from the key "wxname" that setWxName writes, with the same default as getMpName.
     */
    public static String getWxName(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        return sharedPreferences.getString("wxname","PPT一键生成");
    }

    // 保存小程序名称
    public static void setWxProject(Context context, String str) {
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("wxProject",str);
        edit.commit();
    }

    public static String getWxProject(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns this built-in name until setWxProject stores another.
        return sharedPreferences.getString("wxProject","PPTCopilot");
    }

    // 保存公众号名称
    public static void setMpName(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Writes "mpName", which getMpName reads; "wxname" is not touched.
        edit.putString("mpName",str);
        edit.commit();
    }
    // 获取公众号名称
    public static String getMpName(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        return sharedPreferences.getString("mpName","PPT一键生成");
    }

    public static void setWxTicket(Context context, String str) {
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Stored and returned as a string with no processing.
        edit.putString("wxTicket",str);
        edit.commit();
    }

    public static String getWxTicket(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns this built-in string until setWxTicket stores one; the value is passed through
        // untouched.
        return sharedPreferences.getString("wxTicket","gQG48TwAAAAAAAAAAS5odHRwOi8vd2VpeGluLnFxLmNvbS9xLzAyYVBKRGgzTUlkMjQxMDAwMDAwN3kAAgRW7o9jAwQAAAAA");
    }


    // 保存根文件夹ID
    public static void setRootFolderID(Context context,long str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Saved with putLong, so getRootFolderID must keep using getLong; reading this key with
        // getInt or another typed getter throws ClassCastException.
        edit.putLong("rootFolderID",str);
        edit.commit();
    }
    // 获取根文件夹ID
    public static long getRootFolderID(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns 0 when unset, so a saved id of 0 cannot be told apart from no id at all.
        return sharedPreferences.getLong("rootFolderID",0);
    }

    // 保存回收站文件夹ID
    public static void setRecycleFolderID(Context context,long str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("recycleFolderID",str);
        edit.commit();
    }
    // 获取回收站文件夹ID
    public static long getRecycleFolderID(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Same 0 default as getRootFolderID, with the same ambiguity between unset and a saved
        // zero.
        return sharedPreferences.getLong("recycleFolderID",0);
    }

    // 保存基准内容主键
    public static void setBasePathID(Context context,long str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("basePathID",str);
        edit.commit();
    }
    // 获取基准内容主键
    public static long getBasePathID(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns 0 when unset; like the other long IDs, it must be read with getLong.
        return sharedPreferences.getLong("basePathID",0);

    }

    /**
     * 练习 流程
     * */
    public static void setExerciseCode(Context context,int str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Stored as an int under "exerciseCode"; getExerciseCode reads it back.
        edit.putInt("exerciseCode",str);
        edit.commit();
    }
    public static int getExerciseCode(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Defaults to 1, not 0, so this returns 1 before any setExerciseCode call.
        return sharedPreferences.getInt("exerciseCode",1);
    }
    /*
    * 设计 流程
    * */
    public static void setDesignImgs(Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Expects JSON for a DesignBean. getDesignImgs decodes it with no empty check, so storing
        // "" is read back as is instead of the built-in default, and Gson turns that empty text
        // into null.
        edit.putString("designImgs",str);
        edit.commit();
    }

    public static DesignBean getDesignImgs(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The default is a JSON object with three arrays, "pptx", "docx" and "xlsx", holding 11, 8
        // and 7 image links, used only while the key is missing.
        String design = sharedPreferences.getString("designImgs","{\n" +
                "            \"pptx\": [\n" +
                "                \"https://img.zcool.cn/community/0189b662318c7211013e8953d46256.jpg\",\n" +
                "                \"https://img.zcool.cn/community/0169d962318c8511013f785bcd24f6.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01480f62318c9b11013e8953c3fdac.jpg\",\n" +
                "                \"https://img.zcool.cn/community/0192f662318cb111013e8953f4faa6.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01902e62318cce11013e895343ec57.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01a28262318ce911013f785b2eab1b.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01cbfc62318d0511013e8953fda09f.jpg\",\n" +
                "                \"https://img.zcool.cn/community/019afa62318d0811013e8953cf862b.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01c7e362318d0b11013f785be7d614.jpg\",\n" +
                "                \"https://img.alicdn.com/imgextra/i1/1753348658/O1CN01zwN2qX2DpQ5K5MgXO_!!1753348658.jpg\",\n" +
                "                \"https://img.zcool.cn/community/015ee662318d1311013f785b00ff9f.jpg\"\n" +
                "            ],\n" +
                "            \"docx\": [\n" +
                "                \"https://img.zcool.cn/community/011e786231903811013e89535fbf4a.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01cebb6231903a11013e8953d111a3.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01b3bd6231903c11013f785b3d6aff.jpg\",\n" +
                "                \"https://img.zcool.cn/community/0104e16231904011013e8953af8f99.jpg\",\n" +
                "                \"https://img.zcool.cn/community/012bd66231904311013e89535e5c22.jpg\",\n" +
                "                \"https://img.zcool.cn/community/0139226231904511013f785baebe8a.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01d2216231904811013e8953db4ec0.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01d0176231904b11013f785b515a01.jpg\"\n" +
                "            ],\n" +
                "            \"xlsx\": [\n" +
                "                \"https://img.zcool.cn/community/01b445623192c011013e89534adca6.jpg\",\n" +
                "                \"https://img.zcool.cn/community/019213623192c211013f785b0c6bc3.jpg\",\n" +
                "                \"https://img.zcool.cn/community/010074623192c411013f785be0ce81.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01be45623192c611013e8953efc588.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01cc63623192c811013e89538bfc64.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01dff6623192ca11013f785b43a90b.jpg\",\n" +
                "                \"https://img.zcool.cn/community/01324c623192cc11013f785bc78726.jpg\"\n" +
                "            ]\n" +
                "        }");

        // Decodes on every call, so each caller gets a new DesignBean; malformed stored JSON
        // throws JsonSyntaxException here.
        return new Gson().fromJson(design,DesignBean.class);

    }

    // 1 表示启用，其它值表示关闭
    public static void setPayWap(Context context,int str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Only 1 maps to true: setPayWap(ctx, 1) stores true, while 0, 2 or -1 all store false.
        edit.putBoolean("payWap",str == 1);
        edit.commit();
    }

    public static Boolean getPayWap(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The return type is a boxed Boolean, but getBoolean returns a primitive defaulting to
        // false, so the result is never null.
        return sharedPreferences.getBoolean("payWap",false);
    }

    public static void setPrivacy(Context context,boolean boo) {
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("isPrivacy",boo);
        edit.commit();
    }

    public static boolean getPrivacy(Context context) {
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns false until setPrivacy(ctx, true) has been stored.
        return sharedPreferences.getBoolean("isPrivacy",false);
    }

    public static void setPermission(Context context, String name, boolean boo) {
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Builds one key per name: setPermission(ctx, "camera", true) stores "permission_camera".
        // A null name yields "permission_null" through concatenation, and distinct names always
        // give distinct keys.
        edit.putBoolean("permission_"+name, boo);
        edit.commit();
    }

    public static boolean getPermission(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Must be given the same name string that setPermission used; names never set read false.
        return sharedPreferences.getBoolean("permission_"+name, false);
    }

    // 配置公众号ID
    public static void setMpID(Context context, String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("mpId",str);
        edit.commit();
    }
    public static String getMpID( Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns the literal "YOUR_MP_ID" until setMpID stores a value.
        return sharedPreferences.getString("mpId","YOUR_MP_ID");
    }

    public static void setWxFollow( Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("wxFollowImgs",str);
        edit.commit();
    }

    public static String getWxFollow(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns "" when nothing was saved under "wxFollowImgs".
        return sharedPreferences.getString("wxFollowImgs","");
    }

    public static void setOpenlink( Context context,String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("openlink",str);
        edit.commit();
    }

    public static String getOpenlink(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns this built-in page link until setOpenlink stores another.
        return sharedPreferences.getString("openlink","http://m.portal.example/mp/pptcopilot.html");
    }

    // 设置商品的小程序路径
    public static void setProductPath(Context context, String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("productPath",str);
        edit.commit();
    }
    // 获取商品的小程序路径
    public static String getProductPath(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The default is a relative path with no leading slash; stored values are returned as
        // given.
        return sharedPreferences.getString("productPath","pages/goods-details/index");
    }

    // 设置专辑的小程序路径
    public static void setAlbumPath(Context context, String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("albumPath",str);
        edit.commit();
    }
    // 获取专辑的小程序路径
    public static String getAlbumPath(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Same pattern as getProductPath, with its own key "albumPath".
        return sharedPreferences.getString("albumPath","pages/album-lists/index");
    }

    // 设置企业微信CorpId
    public static void setWxCorpId(Context context, String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("wxCorpId",str);
        edit.commit();
    }
    // 获取企业微信CorpId
    public static String getWxCorpId(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns the literal "YOUR_CORP_ID" until setWxCorpId stores a value.
        return sharedPreferences.getString("wxCorpId","YOUR_CORP_ID");
    }


    // 设置企业微信客服
    public static void setWxCurl(Context context, String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("wxCurl",str);
        edit.commit();
    }
    // 获取企业微信客服
    public static String getWxCurl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // The default link ends in the literal YOUR_KF_ID until setWxCurl stores another.
        return sharedPreferences.getString("wxCurl","https://work.weixin.qq.com/kfid/YOUR_KF_ID");
    }

    // 设置公众号、个人号
    public static void setWxAccount(Context context, String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("wxAccount",str);
        edit.commit();
    }
    // 获取公众号、个人号
    public static String getWxAccount(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns this built-in account name until setWxAccount stores another.
        return sharedPreferences.getString("wxAccount","demoaccount");
    }

    // 设置公众号、个人号的二维码地址
    public static void setWxAccountQrcodeUrl(Context context, String str){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("wxAccountQrcodeUrl",str);
        edit.commit();
    }
    // 获取公众号、个人号的二维码地址
    public static String getWxAccountQrcodeUrl(Context context){
        sharedPreferences = context.getSharedPreferences(PROJECT,Context.MODE_PRIVATE);
        // Returns this built-in image link until setWxAccountQrcodeUrl stores another; it is not
        // derived from the value of getWxAccount.
        return sharedPreferences.getString("wxAccountQrcodeUrl","http://m.portal.example/qrcode/demoaccount.jpg");
    }
}
