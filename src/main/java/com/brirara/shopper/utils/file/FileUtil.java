package com.brirara.shopper.utils.file;

/**
 * 文件路径工具
 */
public class FileUtil {

    /**
     * 路径中最后一个 "/" 之后的文件名
     */
    public static String getFileNameFromPath(String filePath) {
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }
}
