// Replacement for utilcode 1.x (com.blankj.utilcode.utils), written from the app's calls:
// deletes what lies in a cache folder (the folder itself stays).
package com.blankj.utilcode.utils;

import java.io.File;

public class CleanUtils {

    /** Empties the app's internal cache folder (of the context given to Utils.init). */
    public static boolean cleanInternalCache() {
        return deleteFilesInDir(Utils.getContext().getCacheDir());
    }

    public static boolean cleanCustomCache(File dir) {
        return deleteFilesInDir(dir);
    }

    private static boolean deleteFilesInDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        boolean deleted = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleted &= deleteFilesInDir(file) && file.delete();
                } else {
                    deleted &= file.delete();
                }
            }
        }
        return deleted;
    }
}
