/*
 * Small helpers for files and file names: reading a whole file into a String, writing a String
 * over a file, and taking a name or extension from a URL or path. The I/O methods swallow every
 * failure. Reading then returns an empty string, writing simply stops, and both close their stream
 * in finally.
 */
package com.elririo.sdk.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * 读取文件内容为String
     *
     * @param file 文件路径
     * @return 文件内容
     */
    public static String readFileToString(File file) {
        FileInputStream inputStream = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            inputStream = new FileInputStream(file);
            // Reads in 1 KB chunks into an in-memory buffer, so the whole file is held in memory
            // at once.
            byte[] data = new byte[1024];
            int read = 0;
            while ((read = inputStream.read(data)) != -1) {
                bos.write(data, 0, read);
            }
            // Decodes with the platform default charset, the same charset writeStringToFile uses
            // to encode.
            return new String(bos.toByteArray());
        } catch (Exception e) {
            // 读取失败时返回空字符串
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    // 忽略关闭异常
                }
            }
        }

        return "";
    }

    /**
     * 写入文件内容
     *
     * @param file    输入文件
     * @param content 文件内容
     */
    public static void writeStringToFile(File file, String content) {
        FileOutputStream outputStream = null;
        try {
            // Truncates any existing content. A failure partway through can leave the file partly
            // written.
            outputStream = new FileOutputStream(file);
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            // 写入失败时忽略
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e2) {
                    // 忽略关闭异常
                }
            }
        }
    }

    /**
     * 截取文件名，长度最多为100
     *
     * @param fileUrl 文件地址
     * @return 文件名
     */
    public static String getFileName(String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return "";
        }
        int len = fileUrl.indexOf("?");
        if (len > -1) {
            fileUrl = fileUrl.substring(0, len);
        }
        String name = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        // Keeps the last 100 characters, so the extension survives the truncation.
        if (name.length() > 100) {
            name = name.substring(name.length() - 100);
        }
        return name;
    }


    public static String getFileExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Returns the extension with its leading dot, taken from the last dot. "app.apk" gives
        // ".apk" and "a.tar.gz" gives ".gz". A name with no dot gives an empty string.
        int index = name.lastIndexOf(".");
        if (index != -1) {
            return name.substring(index);
        }
        return "";
    }
}
