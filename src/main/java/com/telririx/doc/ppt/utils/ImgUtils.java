/*
 * Builds image URLs and loads images with Glide. Six getters (list, small, full, cover, cover big
 * and share) append a suffix read from SharedUtils. Each getter chooses between two suffix
 * families: one is used when ".zcool." or ".obj." appears in the URL, the other otherwise.
 * getShareAlbumImgUrl makes the same choice between two literal suffixes. All seven return "" for
 * null or empty input. getOrgiImgUrl and getImgUrl instead keep only the last path segment and put
 * it after the base URL from SharedUtils.
 */
package com.telririx.doc.ppt.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telririx.bklib.utils.SharedUtils;

public class ImgUtils {

    /**
     * Keeps the text after the last '/' and prefixes the base URL, so "h/a/c.jpg" becomes base +
     * "c.jpg". The cut is made at the last '/' anywhere in the string, even one inside a query.
     * Without any '/', lastIndexOf gives -1 and the whole url is kept.
     */
    public static String getOrgiImgUrl(Context context, String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String urlOrgi = SharedUtils.getImgBaseUrl(context) + fileName;
        return urlOrgi;
    }

    /**
     * Same rebasing as getOrgiImgUrl, then appends cutSuffix as given, so "h/a/c.jpg" becomes base
     * + "c.jpg" + cutSuffix.
     */
    public static String getImgUrl(Context context, String url, String cutSuffix) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String urlOrgi = SharedUtils.getImgBaseUrl(context) + fileName + cutSuffix;
        return urlOrgi;
    }

    public static String getListsImgUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return "";

        // indexOf > 0 ignores a marker at index 0, which only matters for a URL that begins with
        // the marker itself.
        if (url.indexOf(".zcool.") > 0 || url.indexOf(".obj.") > 0) {//阿里
            // If the URL already ends with the suffix, it is returned unchanged, so passing an
            // already processed URL through again does not add the suffix a second time.
            if (url.endsWith(SharedUtils.getImgAliListSuffix(context))) {//列表
                return url;
            } else {
                return url + SharedUtils.getImgAliListSuffix(context);
            }
        } else {
            if (url.endsWith(SharedUtils.getImgListSuffix(context))) {
                return url;
            } else {
                return url + SharedUtils.getImgListSuffix(context);
            }
        }
    }

    public static String getSmallImgUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return "";

        // Same two-family choice as in getListsImgUrl, using the small-size suffixes.
        if (url.indexOf(".zcool.") > 0 || url.indexOf(".obj.") > 0) {//阿里
            if (url.endsWith(SharedUtils.getImgAliSmallSuffix(context))) {
                return url;
            } else {
                return url + SharedUtils.getImgAliSmallSuffix(context);
            }
        } else {
            if (url.endsWith(SharedUtils.getImgSmallSuffix(context))) {
                return url;
            } else {
                return url + SharedUtils.getImgSmallSuffix(context);
            }
        }
    }

    public static String getFullImgUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return "";

        // Same choice with the full-size suffixes. A URL already ending in a different family's
        // suffix still gets this one appended.
        if (url.indexOf(".zcool.") > 0 || url.indexOf(".obj.") > 0) {//阿里
            if (url.endsWith(SharedUtils.getImgAliFullSuffix(context))) {
                return url;
            } else {
                return url + SharedUtils.getImgAliFullSuffix(context);
            }
        } else {
            if (url.endsWith(SharedUtils.getImgFullSuffix(context))) {
                return url;
            } else {
                return url + SharedUtils.getImgFullSuffix(context);
            }
        }
    }

    public static String getCoverImgUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return "";

        // Same choice with the cover suffixes.
        if (url.indexOf(".zcool.") > 0 || url.indexOf(".obj.") > 0) {//阿里
            if (url.endsWith(SharedUtils.getImgAliCoverSuffix(context))) {
                return url;
            } else {
                return url + SharedUtils.getImgAliCoverSuffix(context);
            }
        } else {
            if (url.endsWith(SharedUtils.getImgCoverSuffix(context))) {
                return url;
            } else {
                return url + SharedUtils.getImgCoverSuffix(context);
            }
        }
    }

    public static String getCoverBigImgUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return "";

        // Same choice with the big-cover suffixes.
        if (url.indexOf(".zcool.") > 0 || url.indexOf(".obj.") > 0) {//阿里
            if (url.endsWith(SharedUtils.getImgAliCoverBigSuffix(context))) {
                return url;
            } else {
                return url + SharedUtils.getImgAliCoverBigSuffix(context);
            }
        } else {
            if (url.endsWith(SharedUtils.getImgCoverBigSuffix(context))) {
                return url;
            } else {
                return url + SharedUtils.getImgCoverBigSuffix(context);
            }
        }
    }

    public static String getShareImgUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return "";

        // Same choice with the share suffixes.
        if (url.indexOf(".zcool.") > 0 || url.indexOf(".obj.") > 0) {//阿里
            if (url.endsWith(SharedUtils.getImgAliShareSuffix(context))) {
                return url;
            } else {
                return url + SharedUtils.getImgAliShareSuffix(context);
            }
        } else {
            if (url.endsWith(SharedUtils.getImgShareSuffix(context))) {
                return url;
            } else {
                return url + SharedUtils.getImgShareSuffix(context);
            }
        }
    }

    public static String getShareAlbumImgUrl(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return "";

        if (url.indexOf(".zcool.") > 0 || url.indexOf(".obj.") > 0) {//阿里
            // Unlike the other getters, this one uses fixed literal suffixes rather than values
            // from SharedUtils. The endsWith checks still guard against appending the same suffix
            // twice.
            if (url.endsWith("?x-oss-process=image/resize,w_337/crop,x_43,w_251,h_251/sharpen,100/format,webp")) {
                return url;
            } else {
                return url + "?x-oss-process=image/resize,w_337/crop,x_43,w_251,h_251/sharpen,100/format,webp";
            }
        } else {
            if (url.endsWith("?imageMogr2/thumbnail/280x/gravity/North/crop/208x208/format/webp")) {
                return url;
            } else {
                return url + "?imageMogr2/thumbnail/280x/gravity/North/crop/208x208/format/webp";
            }
        }
    }

    /**
     * Does nothing when imageView is null, when url is null or empty, or when options is null.
     * Otherwise Glide loads url into imageView with options applied.
     */
    public static void loadUrl(Context context, String url, RequestOptions options, ImageView imageView) {
        if (imageView == null) return;
        if (!TextUtils.isEmpty(url) && options != null) {
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }
}
