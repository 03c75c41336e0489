/*
 * Copies picked media into the app sandbox for the picker. Content URIs get a sandbox copy
 * recorded as the sandbox path, and when the original is requested a second copy becomes the
 * original path. The callback then runs synchronously with the same item and position.
 */
package com.telririx.doclib.engine;

import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.SandboxFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackIndexListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;

public class MeSandboxFileEngine implements SandboxFileEngine {
    @Override
    public void onStartSandboxFileTransform(Context context, boolean isOriginal, int position, LocalMedia media, OnCallbackIndexListener<LocalMedia> callbackIndexListener) {
        // content路径的文件拷贝到沙盒目录下
        if (PictureMimeType.isContent(media.getAvailablePath())) {
            media.setSandboxPath(SandboxTransformUtils.copyPathToSandbox(context, media.getPath(), media.getMimeType()));
        }
        if (isOriginal) {
            // 拷贝原图到沙盒目录下
            String originalPath = SandboxTransformUtils.copyPathToSandbox(context, media.getPath(), media.getMimeType());
            media.setOriginalPath(originalPath);
            // The original flag is true only when the copy produced a non-empty path.
            media.setOriginal(!TextUtils.isEmpty(originalPath));
        }
        callbackIndexListener.onCall(media, position);
    }
}
