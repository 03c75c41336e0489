/*
 * Copies an input stream into a file in 2 KB chunks, overwriting any existing content. The input
 * stream is left open for the caller to close.
 */
package com.telririx.doclib.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;

public class AssetsUtils implements Serializable {

    //解析文件流写入到磁盘
    public static void writeBytesToFile(InputStream is, File file) {
        FileOutputStream fos = null;
        int BUFFER_SIZE = 2048;
        try {
            byte[] buf = new byte[BUFFER_SIZE];
            int len = 0;
            fos = new FileOutputStream(file);
            // Stops when read returns -1 at the end of the stream.
            while ((len = is.read(buf)) > -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
        } catch (Exception e) {

        }
    }
}
