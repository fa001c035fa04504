// Replacement for utilcode 1.x (com.blankj.utilcode.utils), written from the app's calls:
// file helpers (size of a folder as text, create-if-missing, path to File, extension).
package com.blankj.utilcode.utils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FileUtils {

    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().length() == 0 ? null : new File(filePath);
    }

    /** True when the file exists as a file or was created, with its missing parent folders. */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The total size of the files under dir as text, e.g. "1.25MB"; "" when dir is no folder. */
    public static String getDirSize(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return "";
        }
        long size = getDirLength(dir);
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.getDefault(), "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    private static long getDirLength(File dir) {
        long length = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                length += file.isDirectory() ? getDirLength(file) : file.length();
            }
        }
        return length;
    }

    /** The text after the file name's last dot, or "" when the name has none. */
    public static String getFileExtension(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }
}
