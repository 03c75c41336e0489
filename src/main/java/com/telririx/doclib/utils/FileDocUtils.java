/*
 * Static helpers for local document files: naming new documents from their extension and the
 * clock, checking and creating folders, deleting files or whole trees, copying streams and bitmaps
 * to disk, and hashing files with SHA-1. The stream writers all lead into writeFile(File,
 * InputStream, boolean), which creates the parent folder through makeDirs and getFolderName before
 * it opens the output. That writer closes the input stream it is given, so callers such as
 * copyFile hand their stream over to it.
 */
package com.telririx.doclib.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileDocUtils {

    /**
     * One shared formatter that yields a 14-digit timestamp, from year to second, with no
     * separators.
     */
    public static SimpleDateFormat dxformatter = new SimpleDateFormat("yyyyMMddHHmmss");

    public static String getDocName(String suffix) {
        // The prefix and the timestamp are joined directly. "pdf" gives "PDF" followed by 14
        // digits, and an unknown suffix gives the digits alone. Two calls in the same second for
        // the same type give the same name.
        return getDocPrefix(suffix) + dxformatter.format(new Date(System.currentTimeMillis()));
    }

    public static String getDocPrefix(String suffix) {
        String aa = "";
        // Matching is case-insensitive, so "XLSX" and "xls" map to the same label. A null suffix
        // throws NullPointerException here.
        if (suffix.toLowerCase().equals("xlsx") || suffix.toLowerCase().equals("xls")) {
            aa = "工作表";
        } else if (suffix.toLowerCase().equals("docx") || suffix.toLowerCase().equals("doc")) {
            aa = "文档";
        } else if (suffix.toLowerCase().equals("pptx") || suffix.toLowerCase().equals("ppt")) {
            aa = "演示";
        } else if (suffix.toLowerCase().equals("pdf")) {
            aa = "PDF";
        } else if (suffix.toLowerCase().equals("png") || suffix.toLowerCase().equals("jpg") || suffix.toLowerCase().equals("jpeg")) {
            aa = "图片";
        }
        return aa;
    }

    /**
     * 判断文件夹是否存在
     *
     * @param folderName
     * @return
     */
    public static boolean isFolderExist(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }
        File file = new File(folderName);
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return false;
    }

    /**
     * 创建文件所在的文件夹
     *
     * @param fileName 文件全名 比如：/sdcard/app/down/config.txt
     * @return
     */
    public static boolean makeDirs(String fileName) {
        // Takes a file path, not a folder: "/sdcard/app/down/config.txt" creates
        // "/sdcard/app/down". A name with no separator yields "", and the method returns false
        // without creating anything.
        String folderName = getFolderName(fileName);
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        File folder = new File(folderName);
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
    }


    /**
     * 取文件路径中最后一个分隔符之前的文件夹部分
     *
     * @param folderPath
     * @return
     */
    public static String getFolderName(String folderPath) {

        if (TextUtils.isEmpty(folderPath)) {
            return folderPath;
        }

        // Cuts at the last platform separator. "/sdcard/app/down/config.txt" has it at index 16,
        // giving "/sdcard/app/down", while "config.txt" gives "".
        int filePosi = folderPath.lastIndexOf(File.separator);
        return (filePosi == -1) ? "" : (folderPath.substring(0, filePosi));
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath
     * @return
     */
    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return true;
        }
        return false;
    }

    //删除文件夹和文件夹里面的文件
    public static void deleteFile(File dir) {
        // Deletes depth-first, because File.delete fails on a non-empty directory, so children
        // must go before their folder.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            dir.delete();
        } else {
            if (dir.exists()) dir.delete();
        }
    }

    /**
     * 删除文件和目录
     *
     * @param strPath
     * @return
     */
    public static boolean deleteFile(String strPath) {
        // An empty path and a missing file both count as already deleted.
        if (TextUtils.isEmpty(strPath)) {
            return true;
        }

        File file = new File(strPath);
        if (!file.exists()) {
            return true;
        }

        if (file.isFile()) {
            // 为文件时调用删除文件方法
            return file.delete();
        }

        if (!file.isDirectory()) {
            return false;
        }

        // 为目录时调用删除目录方法
        File[] files = file.listFiles();
        // The results of deleting each child are ignored. If any child survives, the final delete
        // of this folder fails, and its false result reports that.
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteFile(f.getAbsolutePath());
            }
        }

        return file.delete();
    }

    /**
     * 复制文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        FileInputStream fis = null;
        try {
            // A missing source becomes an unchecked RuntimeException rather than a false return.
            fis = new FileInputStream(oldPath);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }
        return writeFile(newPath, fis);
    }

    /**
     * 将二进制写入到文件中
     *
     * @param newPath
     * @param is
     * @return
     */
    public static boolean writeFile(String newPath, InputStream is) {
        return writeFile(newPath, is, false);
    }

    /**
     * 将二进制以追加方式写入到文件中
     *
     * @param newPath
     * @param is
     * @param append  true表示追加方式写文件，false表重写文件方式
     * @return
     */
    public static boolean writeFile(String newPath, InputStream is, boolean append) {
        File file = null;
        if (newPath != null) {
            file = new File(newPath);
        }
        return writeFile(file, is, append);
    }

    public static boolean writeFile(String newPath, Bitmap bmp) {
        File file = new File(newPath);
        // Passing the absolute path guarantees a separator, so makeDirs creates the parent folder.
        makeDirs(file.getAbsolutePath());
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Always encodes JPEG at quality 100, whatever extension newPath has.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将二进制流写入文件中
     *
     * @param file
     * @param is
     * @param append
     * @return true : 写入成功
     * false: 失败
     */
    public static boolean writeFile(File file, InputStream is, boolean append) {
        FileOutputStream fos = null;
        makeDirs(file.getAbsolutePath());
        try {
            // When append is true, bytes are added after the existing content; when false, the
            // file is truncated first.
            fos = new FileOutputStream(file, append);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            // Failures are rethrown unchecked, so this method never returns false.
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (fos != null) {
                try {
                    // Closes the caller's input stream as well, so that stream cannot be reused
                    // after the call.
                    fos.close();
                    is.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
        return true;
    }

    /**
     * 获取一个文件的SHA1信息
     *
     * @param file
     * @return
     */
    public static String getFileSHA1(File file) {
        FileInputStream input = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            input = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] digestBytes = digest.digest();
            // The 20-byte SHA-1 digest becomes 40 lowercase hex characters. Read or algorithm
            // failures fall through to the null return.
            return byteArrayToHexString(digestBytes);
        } catch (IOException e) {

        } catch (NoSuchAlgorithmException e) {
        } finally {
            silentlyClose(input);
        }
        return null;
    }

    public static String byteArrayToHexString(byte[] input) {
        if (input == null) {
            return null;
        }
        StringBuilder hexStr = new StringBuilder(input.length * 2);
        for (int inputByte = 0; inputByte < input.length; inputByte++) {
            // Masking with 0xFF maps a signed byte to 0..255, so byte -1 becomes 255 and prints
            // "ff".
            int inputisplus = input[inputByte] & 0xFF;
            // Pads one-digit values so that each byte takes two characters, for example byte 10
            // becomes "0a".
            if (inputisplus < 16) {
                hexStr.append('0');
            }
            hexStr.append(Integer.toHexString(inputisplus));
        }
        return hexStr.toString();
    }

    public static void silentlyClose(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
