package com.solnofen.Gold.util.io;

import java.io.File;

/**
 * Include some operations on files.
 * 
 *
 */
public class GdFile {
    /**
     * Find if it is a file.
     * 
     * @param path
     * @return
     */
    public static boolean isFileExist(String path) {
        // Null and directories both give false; only an existing regular file gives true.
        if(path == null|| !new File(path).isFile()) {
            return false;
        } else {
            return true;
        }
    }
}
