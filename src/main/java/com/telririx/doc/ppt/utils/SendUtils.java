package com.telririx.doc.ppt.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendUtils {

    public static void sendAll(Context context, File file) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("application/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for that authority.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.provider", file);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        context.startActivity(Intent.createChooser(sharingIntent, "分享一下"));
    }

    //获取打开文档的ContentType
    private static String getMimeType(String filePath) {
        // The match is case-insensitive, so "A.PDF" gives "application/pdf". A null or empty path,
        // and any unlisted extension, fall back to the .docx type.
        if (TextUtils.isEmpty(filePath)) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (filePath.toLowerCase().endsWith(".docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (filePath.toLowerCase().endsWith(".doc")) {
            return "application/msword";
        } else if (filePath.toLowerCase().endsWith(".xlsx")) {
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        } else if (filePath.toLowerCase().endsWith(".xls")) {
            return "application/vnd.ms-excel";
        } else if (filePath.toLowerCase().endsWith(".pptx")) {
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        } else if (filePath.toLowerCase().endsWith(".ppt")) {
            return "application/vnd.ms-powerpoint";
        } else if (filePath.toLowerCase().endsWith(".pdf")) {
            return "application/pdf";
        } else if (filePath.toLowerCase().endsWith(".txt")) {
            return "text/plain";
        } else {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        }
    }

    //打开其他文档
    public static void openOtherDoc(Context context, String filePath) {
        // Builds a VIEW intent for the file, typed by its extension. Any exception, such as a
        // NullPointerException from a null path or no app able to open the type, is caught and
        // ignored.
        try {
            File file = new File(filePath);
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String type = getMimeType(filePath);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The grant flags give the receiving app access to the content URI set on this
                // intent.
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.provider", file);
                viewIntent.setDataAndType(contentUri, type);
            } else {
                viewIntent.setDataAndType(Uri.fromFile(file), type);
            }
            context.startActivity(viewIntent);
        } catch (Exception e) {

        }
    }

    //分享其他文档(文档、表格、PDF、TXT)、图片
    public static void sendDocSahre(Context context, File docFile) {
        // Shares docFile only through a fixed list of packages. When some of them offer one of
        // four known activities, the choice is narrowed to those activities. Errors are swallowed,
        // and nothing starts if no listed app matches.
        try {
            String imgType = "application/*";
            String name = docFile.getName();

            if (name.toLowerCase().endsWith("jpg")
                    || name.toLowerCase().endsWith("jpeg")
                    || name.toLowerCase().endsWith("png")) {//是图片
                imgType = "image/*";
            }

            // targetedShareIntents collects one intent for every allowed match.
            // targetedShareIntents1 keeps only the preferred activities. index records where the
            // LaunchComposeActivity intent sits in targetedShareIntents1, and -1 means it is
            // absent.
            final List<Intent> targetedShareIntents = new ArrayList<>();
            final List<Intent> targetedShareIntents1 = new ArrayList<>();
            int index = -1;
            final Intent imgIntent = new Intent();
            imgIntent.setAction(Intent.ACTION_SEND);
            imgIntent.setType(imgType);

            PackageManager packageManager = context.getPackageManager();
            // Finds every activity that accepts ACTION_SEND with this MIME type; the loop below
            // filters these matches by package name.
            List<ResolveInfo> matches = packageManager.queryIntentActivities(imgIntent, 0);

            if (matches != null && matches.size() > 0) {
//      遍历所有支持分享的平台
                for (ResolveInfo resolveInfo : matches) {
                    if ("com.tencent.mobileqq".equals(resolveInfo.activityInfo.packageName)   // qq
                            || "com.tencent.tim".equals(resolveInfo.activityInfo.packageName) // tim
                            || "com.tencent.qqlite".equals(resolveInfo.activityInfo.packageName)  // qq
                            || "com.tencent.mm".equals(resolveInfo.activityInfo.packageName) //微信
                            || "com.tencent.eim".equals(resolveInfo.activityInfo.packageName) // eim
                            || "com.alibaba.android.rimet".equals(resolveInfo.activityInfo.packageName) // 钉钉
                            || "com.netease.mail".equals(resolveInfo.activityInfo.packageName) // 网易邮箱大师
                            || "com.tencent.androidqqmail".equals(resolveInfo.activityInfo.packageName) // QQ邮箱
                            || "com.netease.mobimail".equals(resolveInfo.activityInfo.packageName) // 网易云邮箱
                            || "com.alibaba.cloudmail".equals(resolveInfo.activityInfo.packageName) // 阿里邮箱
                    ) {
                        Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//在Android 7.0上Android强制执行StrictMode的FileUriExposedException异常
                            // getFileUri also grants read access to this package. It returns null
                            // when the file is missing, which leaves EXTRA_STREAM null.
                            Uri contentUri = getFileUri(context, docFile, resolveInfo.activityInfo.packageName);
                            targetedShareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        } else {
                            targetedShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(docFile));
                        }
                        targetedShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        targetedShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        targetedShareIntent.setType(imgType);
                        // An explicit component sends each intent to that exact activity, not
                        // through intent resolution.
                        targetedShareIntent.setComponent(new ComponentName(
                                resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));

                        if (resolveInfo.activityInfo.name.equals("com.tencent.mm.ui.tools.ShareImgUI")
                                || resolveInfo.activityInfo.name.equals("com.netease.mobimail.activity.LaunchComposeActivity")
                                || resolveInfo.activityInfo.name.equals("com.tencent.mobileqq.activity.JumpActivity")
                                || resolveInfo.activityInfo.name.equals("com.alibaba.android.rimet.biz.BokuiActivity")) {//微信、网易邮箱、QQ、钉钉
                            // index is read before add, so it equals the position the intent is
                            // about to take.
                            if (resolveInfo.activityInfo.name.contains(".LaunchComposeActivity")) {
                                index = targetedShareIntents1.size();
                            }
                            targetedShareIntents1.add(targetedShareIntent);
                        }
                        targetedShareIntents.add(targetedShareIntent);
                    }
                }
            }

            // With four or more preferred entries that include LaunchComposeActivity, that entry
            // is dropped; four becomes three. With three or fewer, it is kept.
            if (targetedShareIntents1.size() > 3 && index > -1) {//支持的平台大于3个(要有网易邮箱)， 去掉网易邮箱
                targetedShareIntents1.remove(index);
            }

            // Any preferred entry replaces the whole allowed list. Otherwise every allowed match
            // stays.
            if (targetedShareIntents1.size() != 0) {//微信、QQ、钉钉去掉其他的分享平台
                targetedShareIntents.clear();
                targetedShareIntents.addAll(targetedShareIntents1);
            }
            if (targetedShareIntents.size() > 0) {
                // The first intent becomes the chooser's main target, and the rest are passed as
                // EXTRA_INITIAL_INTENTS, so the chooser shows them as extra options.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "选择分享打开方式");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.startActivity(chooserIntent);
            }
        } catch (Exception e) {

        }
    }

    //在Android 7.0上Android强制执行StrictMode的FileUriExposedException异常
    public static Uri getFileUri(Context context, File file, String packageName) {
        // Returns null for a null or missing file. Otherwise it builds the content URI and grants
        // read access, but not write, to the given package.
        if (file != null && file.exists()) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.provider", file);
            context.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return contentUri;
        }
        return null;
    }
}
