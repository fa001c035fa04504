package com.brirara.shopper.utils.file;

import java.io.File;

/**
 * 附件文件的检查与删除
 */
public class AttachmentStore {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void delete(String path) {
        if (isFileExist(path)) {
            new File(path).delete();
        }
    }
}
