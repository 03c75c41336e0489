/*
 * Adds folder creation and whole-file text reading and writing to the helpers inherited from
 * FileDocUtils. Each method reports failure through its return value (false or null) instead of
 * throwing IOException, and closes its stream in finally. readFile loads the entire file into
 * memory, so it suits small files only.
 */
package com.telririx.bklib.utils;

import com.telririx.doclib.utils.FileDocUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * File helpers: the ones of FileDocUtils plus folder creation and text read/write.
 */
public class FileUtils extends FileDocUtils {

    /**
     * Creates the folder itself (and its missing parents). Returns true when it exists afterwards.
     */
    public static boolean makeFolders(String folderPath) {
        if (folderPath == null || folderPath.isEmpty()) {
            return false;
        }
        File folder = new File(folderPath);
        // The existence check runs first, so an existing folder returns true without calling
        // mkdirs. If a plain file already has that path, mkdirs fails and the result is false.
        return (folder.exists() && folder.isDirectory()) || folder.mkdirs();
    }

    /**
     * Reads a whole text file. Returns null when the file is missing or cannot be read.
     */
    public static StringBuilder readFile(String filePath, String charsetName) {
        if (!isFileExist(filePath)) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            // charsetName must name a supported charset; Charset.forName rejects any other name
            // with an unchecked exception, which is not an IOException.
            return new StringBuilder(new String(bos.toByteArray(), Charset.forName(charsetName)));
        } catch (IOException e) {
            return null;
        } finally {
            silentlyClose(is);
        }
    }

    /**
     * Writes text as UTF-8, appending or replacing the file, and creates the parent folders first.
     * Returns false when writing fails.
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        if (filePath == null || content == null) {
            return false;
        }
        // The parent folders must exist before FileOutputStream opens the path; otherwise the open
        // throws and the method returns false.
        makeDirs(filePath);
        Writer writer = null;
        try {
            // With append false an existing file is truncated first; with true the text is added
            // after the current end, with no separator.
            writer = new OutputStreamWriter(new FileOutputStream(filePath, append), "UTF-8");
            writer.write(content);
            writer.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            silentlyClose(writer);
        }
    }
}
