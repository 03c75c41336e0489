/*
 * Compresses the images in a picked media list with Luban and writes the results back into each
 * LocalMedia, then calls the listener with that same list. Each item's available path becomes a
 * Uri. Luban compresses only local image paths, skipping files under its 80 KB threshold, and
 * names outputs with a CMP_ prefix. It reports results per index: success records the compressed
 * file on the item and failure clears those fields. The listener fires when the callback for the
 * last index arrives.
 */
package com.telririx.doclib.engine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.SdkVersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 压缩引擎
 */
public class ImageCompressEngine implements CompressEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<LocalMedia> list, OnCallbackListener<ArrayList<LocalMedia>> listener) {
        List<Uri> sources = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LocalMedia media = list.get(i);
            String availablePath = media.getAvailablePath();
            // Content and http paths are already URI strings, so they are parsed; anything else is
            // treated as a filesystem path and wrapped as a file Uri.
            Uri uri = PictureMimeType.isContent(availablePath) || PictureMimeType.isHasHttp(availablePath) ?
                    Uri.parse(availablePath) : Uri.fromFile(new File(availablePath));
            sources.add(uri);
        }
        // One Uri is added per item, so this is true only for an empty list; the listener is still
        // called, so the caller gets a callback for that case too.
        if (sources.size() == 0) {
            listener.onCall(list);
            return;
        }
        Luban.with(context)
                .load(sources)
                .ignoreBy(80)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Remote images are left uncompressed even when the path looks like an
                        // image.
                        return PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path);
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        //获取文件后缀
                        int indexOf = filePath.lastIndexOf(".");
                        // Example: /dcim/a.png gives .png, while a path without any dot falls back
                        // to .jpg.
                        String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                        //生成文件名
                        String fileNme = DateUtils.getCreateFileName("CMP_") + postfix;
                        return fileNme;
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int index, File compressFile) {
                        LocalMedia media1 = list.get(index);
                        if (compressFile.exists() && !TextUtils.isEmpty(compressFile.getAbsolutePath())) {
                            media1.setCompressed(true);
                            media1.setCompressPath(compressFile.getAbsolutePath());
                            // On Android 10 and above the sandbox path points to the compressed
                            // file; on older versions it is cleared.
                            media1.setSandboxPath(SdkVersionUtils.isQ() ? media1.getCompressPath() : null);
                        }
                        if (index == list.size() - 1) {
                            // 最后一张处理完后回调
                            listener.onCall(list);
                        }
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // An index of -1 cannot address the list, so such an error changes no item
                        // and does not trigger the listener.
                        if (index != -1) {
                            LocalMedia media = list.get(index);
                            media.setCompressed(false);
                            media.setCompressPath(null);
                            media.setSandboxPath(null);
                            if (index == list.size() - 1) {
                                listener.onCall(list);
                            }
                        }

                    }
                }).launch();
    }
}
