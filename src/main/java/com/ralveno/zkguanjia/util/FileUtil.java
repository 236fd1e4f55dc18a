/*
 * Checks whether a file named name plus a .doc suffix exists inside the directory path.
 */
package com.ralveno.zkguanjia.util;

import java.io.File;

/**
 * 文件
 */
public class FileUtil {

    public static boolean isFileExists(String path, String name) {
        File file = new File(path + "/" + name + ".doc");
        return file.exists();
    }

}
