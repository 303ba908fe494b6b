/*
 * Measures and clears a cache directory. getCacheSize sums file lengths through recursive
 * listFiles calls and formats the byte total as a short text. deleteFolderFile removes a tree
 * depth first. The two share no state and can be called in any order.
 */
package com.ixrelor.moneytree.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的计算与清除
 */
public class DataCleanManager {

    /**
     * 目录（或文件）的总大小，格式如 "0K"、"12.5KB"、"3.2MB"
     */
    public static String getCacheSize(File file) throws Exception {
        // Example: a folder holding 1536 bytes gives 1.5 kilobytes, which is rounded to two places
        // as "1.50KB".
        return getFormatSize(getFolderSize(file));
    }

    /**
     * 删除目录下的全部文件和子目录；deleteThisPath 为 true 时连同该目录本身一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children are always deleted with deleteThisPath true, so each subdirectory
                    // is emptied before its own delete; File.delete cannot remove a non-empty
                    // directory.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        // When the path is a plain file and deleteThisPath is false, the call does nothing.
        if (deleteThisPath) {
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a regular file or an unreadable path, so the file's own
        // length is used; a missing path has length 0.
        if (files == null) {
            return file.length();
        }
        for (File child : files) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes reports "0K", not a byte count.
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Each unit step divides by 1024 and rounds half up to two decimals, so 1048575 bytes
            // shows as "1024.00KB".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
