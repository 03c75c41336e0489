/*
 * Resolves a Uri to a readable local path in three steps. A file Uri or a Uri with no scheme gives
 * its own path. A content Uri first tries the provider's _data column and, failing that, has its
 * stream copied into cache/picked. queryString is the shared one-row, one-column lookup used for
 * both _data and the display name, and close quietly ends the copy's streams.
 */
package com.telririx.doc.ppt.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked document's Uri into a file path.
 */
public class UriUtils {

    /**
     * A file Uri gives its path. A content Uri gives the file path the provider reports (_data)
     * when that file can be read; otherwise the content is copied into the app's cache folder
     * under its display name and that copy's path is returned. null when nothing can be read.
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a bare path; for example, "/sdcard/a.pdf" gives
        // /sdcard/a.pdf.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String dataPath = queryString(context, uri, "_data");
        // The path is checked for readability because a provider may report a file this app cannot
        // open; in that case the copy is the fallback.
        if (!TextUtils.isEmpty(dataPath) && new File(dataPath).canRead()) {
            return dataPath;
        }
        return copyToCache(context, uri);
    }

    private static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            // Only the first row is read; a null cursor, no rows or a missing column all end with
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // The provider does not know the column.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Only the last path part is used, so the copy stays inside the cache folder.
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (TextUtils.isEmpty(name) || name.equals(".") || name.equals("..")) {
            return null;
        }
        File folder = new File(context.getCacheDir(), "picked");
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // An earlier copy with the same name is overwritten, since FileOutputStream truncates the
        // file.
        File file = new File(folder, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            // Removes a partial copy so that a failed read does not leave a truncated file behind
            // at that path.
            file.delete();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
